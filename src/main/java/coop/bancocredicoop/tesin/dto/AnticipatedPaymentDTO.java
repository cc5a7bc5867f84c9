/*
 * Carries one payment request as nullable fields grouped by role. It covers the requester, the
 * beneficiary, the account bank, an intermediary bank, and the operation's currency code and
 * amount. It also holds free-text observation and broker information, a nested
 * AnticipatedPaymentAdditionalInfoDTO and an AnticipatedPaymentId. Accessors read and write fields
 * directly with no checks or copies, so calls may come in any order and unset fields stay null.
 * The two nested objects are held by reference, so changes made through their getters show up in
 * this DTO.
 */
package coop.bancocredicoop.tesin.dto;

import java.io.Serializable;

public class AnticipatedPaymentDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private String accountingDestinationHouse;
   private String requesterName;
   private String requesterAddress;
   /**
    * requesterCountry is a String while beneficiaryCountry and beneficiaryBankCountry are Short,
    * so country values cannot pass between the requester and beneficiary sides without conversion.
    */
   private String requesterCountry;

   /**
    * The requester account number is an Integer, which caps it at 2147483647 and drops leading
    * zeros; beneficiaryAccountNumber and the bank account numbers are Strings kept verbatim.
    */
   private Integer requestAccountNumber;
   /**
    * Composite id object held by reference; a caller that edits the object returned by getId
    * changes this DTO's id too.
    */
   private AnticipatedPaymentId id;
   /**
    * Account type and branch are Short codes limited to -32768..32767; nothing checks them against
    * a list of valid codes.
    */
   private Short requesterAccountType;
   private Short requesterBranchAccount;
   private String requesterCity;
   /**
    * The amount carries no currency of its own, so reading operationAmount correctly needs this
    * code too; neither field is checked against the other.
    */
   private Short operationCurrencyType;
   /**
    * A Double, so NaN, infinities and negatives pass through; unboxing it while null throws
    * NullPointerException.
    */
   private Double operationAmount;
   private String beneficiaryAccountNumber;
   private String beneficiaryName;
   private String beneficiaryAddress;
   private String beneficiaryCity;
   private Short beneficiaryCountry;
   /**
    * Account bank data is split over a BIC code, an account number, an information option and
    * three text lines declared in the order 3, 1, 2. Declaration order is irrelevant; only the
    * names tie each text line to its accessor.
    */
   private String accountBankText3;
   private String accountBankInformationOption;
   private String accountBankBicCode;
   private String accountBankAccountNumber;
   private String accountBankText1;
   private String beneficiaryBankAddress;
   private String accountBankText2;
   private Short beneficiaryBankCountry;
   /**
    * No length limit is applied here; any text a String can hold is stored.
    */
   private String generalObservation;
   /**
    * The intermediary bank mirrors the account bank with an information option, BIC code, three
    * text lines and an account number; nothing here requires one form to be filled instead of
    * another.
    */
   private String intermediaryBankInformationOption;
   private String intermediaryBankBicCode;
   private String intermediaryBankText1;
   private String intermediaryBankText2;
   private String intermediaryBankText3;
   private String intermediaryBankAccountNumber;
   /**
    * Nested DTO that starts null, so getAdditionalInformation().getExpensesInChargeOf() throws
    * NullPointerException until setAdditionalInformation has been given an object.
    */
   private AnticipatedPaymentAdditionalInfoDTO additionalInformation;
   private String brokerInformation;

   public Integer getRequestAccountNumber()
   {
      return requestAccountNumber;
   }

   public void setRequestAccountNumber( Integer requestAccountNumber )
   {
      this.requestAccountNumber = requestAccountNumber;
   }

   /**
    * Returns the live id object, not a copy. AnticipatedPaymentId does not override equals, so two
    * DTOs with equal document data still have ids that differ under equals.
    */
   public AnticipatedPaymentId getId()
   {
      return id;
   }

   public void setId( AnticipatedPaymentId id )
   {
      this.id = id;
   }

   public Short getRequesterAccountType()
   {
      return requesterAccountType;
   }

   public void setRequesterAccountType( Short requesterAccountType )
   {
      this.requesterAccountType = requesterAccountType;
   }

   public Short getRequesterBranchAccount()
   {
      return requesterBranchAccount;
   }

   public void setRequesterBranchAccount( Short requesterBranchAccount )
   {
      this.requesterBranchAccount = requesterBranchAccount;
   }

   public String getRequesterCity()
   {
      return requesterCity;
   }

   public void setRequesterCity( String requesterCity )
   {
      this.requesterCity = requesterCity;
   }

   public Short getOperationCurrencyType()
   {
      return operationCurrencyType;
   }

   public void setOperationCurrencyType( Short operationCurrencyType )
   {
      this.operationCurrencyType = operationCurrencyType;
   }

   public Double getOperationAmount()
   {
      return operationAmount;
   }

   /**
    * Stores any Double, including null, NaN, negative or infinite values; no rounding to a
    * currency scale is done.
    */
   public void setOperationAmount( Double operationAmount )
   {
      this.operationAmount = operationAmount;
   }

   public String getBeneficiaryAccountNumber()
   {
      return beneficiaryAccountNumber;
   }

   public void setBeneficiaryAccountNumber( String beneficiaryAccountNumber )
   {
      this.beneficiaryAccountNumber = beneficiaryAccountNumber;
   }

   public String getBeneficiaryName()
   {
      return beneficiaryName;
   }

   public void setBeneficiaryName( String beneficiaryName )
   {
      this.beneficiaryName = beneficiaryName;
   }

   public String getBeneficiaryAddress()
   {
      return beneficiaryAddress;
   }

   public void setBeneficiaryAddress( String beneficiaryAddress )
   {
      this.beneficiaryAddress = beneficiaryAddress;
   }

   public String getBeneficiaryCity()
   {
      return beneficiaryCity;
   }

   public void setBeneficiaryCity( String beneficiaryCity )
   {
      this.beneficiaryCity = beneficiaryCity;
   }

   public Short getBeneficiaryCountry()
   {
      return beneficiaryCountry;
   }

   public void setBeneficiaryCountry( Short beneficiaryCountry )
   {
      this.beneficiaryCountry = beneficiaryCountry;
   }

   public String getAccountBankText3()
   {
      return accountBankText3;
   }

   public void setAccountBankText3( String accountBankText3 )
   {
      this.accountBankText3 = accountBankText3;
   }

   public String getAccountBankInformationOption()
   {
      return accountBankInformationOption;
   }

   public void setAccountBankInformationOption( String accountBankInformationOption )
   {
      this.accountBankInformationOption = accountBankInformationOption;
   }

   public String getAccountBankBicCode()
   {
      return accountBankBicCode;
   }

   public void setAccountBankBicCode( String accountBankBicCode )
   {
      this.accountBankBicCode = accountBankBicCode;
   }

   public String getAccountBankAccountNumber()
   {
      return accountBankAccountNumber;
   }

   public void setAccountBankAccountNumber( String accountBankAccountNumber )
   {
      this.accountBankAccountNumber = accountBankAccountNumber;
   }

   public String getAccountBankText1()
   {
      return accountBankText1;
   }

   public void setAccountBankText1( String accountBankText1 )
   {
      this.accountBankText1 = accountBankText1;
   }

   public String getBeneficiaryBankAddress()
   {
      return beneficiaryBankAddress;
   }

   public void setBeneficiaryBankAddress( String beneficiaryBankAddress )
   {
      this.beneficiaryBankAddress = beneficiaryBankAddress;
   }

   public String getAccountBankText2()
   {
      return accountBankText2;
   }

   public void setAccountBankText2( String accountBankText2 )
   {
      this.accountBankText2 = accountBankText2;
   }

   public Short getBeneficiaryBankCountry()
   {
      return beneficiaryBankCountry;
   }

   public void setBeneficiaryBankCountry( Short beneficiaryBankCountry )
   {
      this.beneficiaryBankCountry = beneficiaryBankCountry;
   }

   public String getGeneralObservation()
   {
      return generalObservation;
   }

   public void setGeneralObservation( String generalObservation )
   {
      this.generalObservation = generalObservation;
   }

   public String getIntermediaryBankInformationOption()
   {
      return intermediaryBankInformationOption;
   }

   public void setIntermediaryBankInformationOption( String intermediaryBankInformationOption )
   {
      this.intermediaryBankInformationOption = intermediaryBankInformationOption;
   }

   public String getIntermediaryBankBicCode()
   {
      return intermediaryBankBicCode;
   }

   public void setIntermediaryBankBicCode( String intermediaryBankBicCode )
   {
      this.intermediaryBankBicCode = intermediaryBankBicCode;
   }

   public String getIntermediaryBankText1()
   {
      return intermediaryBankText1;
   }

   public void setIntermediaryBankText1( String intermediaryBankText1 )
   {
      this.intermediaryBankText1 = intermediaryBankText1;
   }

   public String getIntermediaryBankText2()
   {
      return intermediaryBankText2;
   }

   public void setIntermediaryBankText2( String intermediaryBankText2 )
   {
      this.intermediaryBankText2 = intermediaryBankText2;
   }

   public String getIntermediaryBankText3()
   {
      return intermediaryBankText3;
   }

   public void setIntermediaryBankText3( String intermediaryBankText3 )
   {
      this.intermediaryBankText3 = intermediaryBankText3;
   }

   public String getIntermediaryBankAccountNumber()
   {
      return intermediaryBankAccountNumber;
   }

   public void setIntermediaryBankAccountNumber( String intermediaryBankAccountNumber )
   {
      this.intermediaryBankAccountNumber = intermediaryBankAccountNumber;
   }

   public AnticipatedPaymentAdditionalInfoDTO getAdditionalInformation()
   {
      return additionalInformation;
   }

   /**
    * Keeps the caller's object itself, so later changes the caller makes to it are visible here;
    * passing null clears the nested data.
    */
   public void setAdditionalInformation( AnticipatedPaymentAdditionalInfoDTO additionalInformation )
   {
      this.additionalInformation = additionalInformation;
   }

   public String getBrokerInformation()
   {
      return brokerInformation;
   }

   public void setBrokerInformation( String brokerInformation )
   {
      this.brokerInformation = brokerInformation;
   }

   public String getAccountingDestinationHouse()
   {
      return accountingDestinationHouse;
   }

   public void setAccountingDestinationHouse( String accountingDestinationHouse )
   {
      this.accountingDestinationHouse = accountingDestinationHouse;
   }

   public String getRequesterName()
   {
      return requesterName;
   }

   /**
    * Stores the name exactly as given; it is held apart from beneficiaryName, and neither field is
    * derived from the other.
    */
   public void setRequesterName( String requesterName )
   {
      this.requesterName = requesterName;
   }

   public String getRequesterAddress()
   {
      return requesterAddress;
   }

   public void setRequesterAddress( String requesterAddress )
   {
      this.requesterAddress = requesterAddress;
   }

   public String getRequesterCountry()
   {
      return requesterCountry;
   }

   public void setRequesterCountry( String requesterCountry )
   {
      this.requesterCountry = requesterCountry;
   }
}
