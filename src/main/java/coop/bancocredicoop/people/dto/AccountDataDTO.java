/*
 * Serializable bean describing one account through text identifiers, boxed integer codes and
 * counters, text and integer date fields, and product text. Accessors are plain field reads and
 * writes, with no parsing, validation or link between related fields.
 */
package coop.bancocredicoop.people.dto;

import java.io.Serializable;

public class AccountDataDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * system, bankCode, branchNumber and accountNumber are separate parts; accountNumber is a
    * String, so leading zeros survive, as they would not in an integer field.
    */
   private String system;
   private String bankCode;
   /**
    * Boxed Integer fields may be null when the source leaves them out, and unboxing such a null
    * throws NullPointerException.
    */
   private Integer branchNumber;
   private String accountNumber;
   /**
    * currency is an Integer code with no range check.
    */
   private Integer currency;
   private Integer signerNumber;
   private String stateCode;
   /**
    * creationDate and removalDate are Strings while accountCreationDate and accountRemovalDate
    * below are Integers; both pairs exist side by side, and nothing here converts or compares one
    * to the other.
    */
   private String creationDate;
   private String removalDate;
   /**
    * operation and accountOperation are likewise two separate Integers with no link enforced.
    */
   private Integer operation;
   private String bcaPhone;
   /**
    * Free text, with no code set checked.
    */
   private String automaticDebit;
   private String denomination;
   /**
    * An Integer date keeps no separators or time zone, and its encoding is whatever the caller
    * uses.
    */
   private Integer accountCreationDate;
   private Integer accountRemovalDate;
   private Integer accountOperation;
   /**
    * Kept as a String, so its content is not parsed.
    */
   private String creditCardPlastic;
   /**
    * An Integer cannot hold fractional values, and null marks absence.
    */
   private Integer available;
   /**
    * product and productType are independent Strings.
    */
   private String product;
   private String productType;

   public String getSystem()
   {
      return system;
   }

   public void setSystem( String system )
   {
      this.system = system;
   }

   public String getBankCode()
   {
      return bankCode;
   }

   public void setBankCode( String bankCode )
   {
      this.bankCode = bankCode;
   }

   public Integer getBranchNumber()
   {
      return branchNumber;
   }

   public void setBranchNumber( Integer branchNumber )
   {
      this.branchNumber = branchNumber;
   }

   /**
    * Returns the String as stored, including any padding or leading zeros.
    */
   public String getAccountNumber()
   {
      return accountNumber;
   }

   public void setAccountNumber( String accountNumber )
   {
      this.accountNumber = accountNumber;
   }

   public Integer getCurrency()
   {
      return currency;
   }

   public void setCurrency( Integer currency )
   {
      this.currency = currency;
   }

   public Integer getSignerNumber()
   {
      return signerNumber;
   }

   public void setSignerNumber( Integer signerNumber )
   {
      this.signerNumber = signerNumber;
   }

   public String getStateCode()
   {
      return stateCode;
   }

   public void setStateCode( String stateCode )
   {
      this.stateCode = stateCode;
   }

   public String getCreationDate()
   {
      return creationDate;
   }

   public void setCreationDate( String creationDate )
   {
      this.creationDate = creationDate;
   }

   public String getRemovalDate()
   {
      return removalDate;
   }

   public void setRemovalDate( String removalDate )
   {
      this.removalDate = removalDate;
   }

   public Integer getOperation()
   {
      return operation;
   }

   public void setOperation( Integer operation )
   {
      this.operation = operation;
   }

   public String getBcaPhone()
   {
      return bcaPhone;
   }

   public void setBcaPhone( String bcaPhone )
   {
      this.bcaPhone = bcaPhone;
   }

   public String getAutomaticDebit()
   {
      return automaticDebit;
   }

   public void setAutomaticDebit( String automaticDebit )
   {
      this.automaticDebit = automaticDebit;
   }

   public String getDenomination()
   {
      return denomination;
   }

   public void setDenomination( String denomination )
   {
      this.denomination = denomination;
   }

   public Integer getAccountCreationDate()
   {
      return accountCreationDate;
   }

   public void setAccountCreationDate( Integer accountCreationDate )
   {
      this.accountCreationDate = accountCreationDate;
   }

   public Integer getAccountRemovalDate()
   {
      return accountRemovalDate;
   }

   public void setAccountRemovalDate( Integer accountRemovalDate )
   {
      this.accountRemovalDate = accountRemovalDate;
   }

   public Integer getAccountOperation()
   {
      return accountOperation;
   }

   public void setAccountOperation( Integer accountOperation )
   {
      this.accountOperation = accountOperation;
   }

   public String getCreditCardPlastic()
   {
      return creditCardPlastic;
   }

   public void setCreditCardPlastic( String creditCardPlastic )
   {
      this.creditCardPlastic = creditCardPlastic;
   }

   public Integer getAvailable()
   {
      return available;
   }

   public void setAvailable( Integer available )
   {
      this.available = available;
   }

   public String getProduct()
   {
      return product;
   }

   public void setProduct( String product )
   {
      this.product = product;
   }

   public String getProductType()
   {
      return productType;
   }

   public void setProductType( String productType )
   {
      this.productType = productType;
   }
}
