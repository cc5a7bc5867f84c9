/*
 * Serializable bean gathering one in-process operation: a WorkItemDTO, a shipment date, boxed
 * flags and amounts, account and partner data, an AnticipatedPaymentDTO, an array of DjaiDTO and a
 * string array of tariff positions. Each of the four Boolean fields has both an isX and a getX
 * accessor returning the same field, and all setters store the references they are given.
 */
package coop.bancocredicoop.pabibd.dto;

import java.util.Date;
import coop.bancocredicoop.dto.WorkItemDTO;
import coop.bancocredicoop.tesin.dto.DjaiDTO;
import coop.bancocredicoop.tesin.dto.AnticipatedPaymentDTO;
import coop.bancocredicoop.people.dto.PartnerDataResponseDTO;
import coop.bancocredicoop.people.dto.AccountDataDTO;
import java.io.Serializable;

public class PABIInProcessDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Mutable Date stored and returned by reference, so changing it after setShipmentDate also
    * changes this object.
    */
   private Date shipmentDate;

   private WorkItemDTO workItem;

   /**
    * Boxed Boolean with three states, null, true and false; unboxing one, as in an if condition,
    * throws NullPointerException when it is null.
    */
   private Boolean activatedInInternetBank;
   private Boolean authorizeWithDenouncedOperations;
   private String instanceName;
   /**
    * The Double and Short fields are boxed and may be null, and no rounding or range check is done
    * here.
    */
   private Double operationCost;
   private Boolean overdraftAuthorized;
   private Boolean overdraftNotDoable;
   private Double paymentOrderAmount;
   private Short paymentOrderCurrency;
   private AccountDataDTO accountData;
   private PartnerDataResponseDTO partnerData;
   private AnticipatedPaymentDTO anticipatedPayment;
   private String paymentOrderNumber;
   /**
    * Integer id that may be null when no value was set, unlike a primitive.
    */
   private Integer internetBankOperationId;
   private String proformaInvoiceFile;
   /**
    * Arrays are kept and returned as the same instance, so callers share and can change the
    * contents; null and empty arrays are both accepted.
    */
   private DjaiDTO[] djaiList;
   /**
    * espeNoDJAI and exceNoDJAI are independent fields, and nothing here checks them against
    * djaiList.
    */
   private String espeNoDJAI;
   private Short exceNoDJAI;
   private String[] tariffPosition;
   private String typeGood;

   /**
    * The isX form returns a Boolean wrapper, and bean introspection recognises is-prefixed getters
    * only for primitive boolean, so getActivatedInInternetBank is the one it maps as the
    * property's read method.
    */
   public Boolean isActivatedInInternetBank()
   {
      return activatedInInternetBank;
   }

   /**
    * Returns the same field as isActivatedInInternetBank, so the two never disagree.
    */
   public Boolean getActivatedInInternetBank()
   {
      return activatedInInternetBank;
   }

   public void setActivatedInInternetBank( Boolean activatedInInternetBank )
   {
      this.activatedInInternetBank = activatedInInternetBank;
   }

   public Boolean isAuthorizeWithDenouncedOperations()
   {
      return authorizeWithDenouncedOperations;
   }

   public Boolean getAuthorizeWithDenouncedOperations()
   {
      return authorizeWithDenouncedOperations;
   }

   public void setAuthorizeWithDenouncedOperations( Boolean authorizeWithDenouncedOperations )
   {
      this.authorizeWithDenouncedOperations = authorizeWithDenouncedOperations;
   }

   public String getInstanceName()
   {
      return instanceName;
   }

   public void setInstanceName( String instanceName )
   {
      this.instanceName = instanceName;
   }

   public Double getOperationCost()
   {
      return operationCost;
   }

   public void setOperationCost( Double operationCost )
   {
      this.operationCost = operationCost;
   }

   public Boolean isOverdraftAuthorized()
   {
      return overdraftAuthorized;
   }

   public Boolean getOverdraftAuthorized()
   {
      return overdraftAuthorized;
   }

   public void setOverdraftAuthorized( Boolean overdraftAuthorized )
   {
      this.overdraftAuthorized = overdraftAuthorized;
   }

   public Boolean isOverdraftNotDoable()
   {
      return overdraftNotDoable;
   }

   public Boolean getOverdraftNotDoable()
   {
      return overdraftNotDoable;
   }

   public void setOverdraftNotDoable( Boolean overdraftNotDoable )
   {
      this.overdraftNotDoable = overdraftNotDoable;
   }

   public Double getPaymentOrderAmount()
   {
      return paymentOrderAmount;
   }

   public void setPaymentOrderAmount( Double paymentOrderAmount )
   {
      // Accepts null, which clears the amount.
      this.paymentOrderAmount = paymentOrderAmount;
   }

   public Short getPaymentOrderCurrency()
   {
      return paymentOrderCurrency;
   }

   public void setPaymentOrderCurrency( Short paymentOrderCurrency )
   {
      this.paymentOrderCurrency = paymentOrderCurrency;
   }

   public AccountDataDTO getAccountData()
   {
      return accountData;
   }

   public void setAccountData( AccountDataDTO accountData )
   {
      this.accountData = accountData;
   }

   public PartnerDataResponseDTO getPartnerData()
   {
      return partnerData;
   }

   public void setPartnerData( PartnerDataResponseDTO partnerData )
   {
      this.partnerData = partnerData;
   }

   public AnticipatedPaymentDTO getAnticipatedPayment()
   {
      return anticipatedPayment;
   }

   public void setAnticipatedPayment( AnticipatedPaymentDTO anticipatedPayment )
   {
      this.anticipatedPayment = anticipatedPayment;
   }

   public String getPaymentOrderNumber()
   {
      return paymentOrderNumber;
   }

   public void setPaymentOrderNumber( String paymentOrderNumber )
   {
      this.paymentOrderNumber = paymentOrderNumber;
   }

   public Integer getInternetBankOperationId()
   {
      return internetBankOperationId;
   }

   public void setInternetBankOperationId( Integer internetBankOperationId )
   {
      this.internetBankOperationId = internetBankOperationId;
   }

   public String getProformaInvoiceFile()
   {
      return proformaInvoiceFile;
   }

   public void setProformaInvoiceFile( String proformaInvoiceFile )
   {
      this.proformaInvoiceFile = proformaInvoiceFile;
   }

   /**
    * Returns the stored array itself, not a copy.
    */
   public DjaiDTO[] getDjaiList()
   {
      return djaiList;
   }

   public void setDjaiList( DjaiDTO[] djaiList )
   {
      this.djaiList = djaiList;
   }

   public String getEspeNoDJAI()
   {
      return espeNoDJAI;
   }

   public void setEspeNoDJAI( String espeNoDJAI )
   {
      this.espeNoDJAI = espeNoDJAI;
   }

   public Short getExceNoDJAI()
   {
      return exceNoDJAI;
   }

   public void setExceNoDJAI( Short exceNoDJAI )
   {
      this.exceNoDJAI = exceNoDJAI;
   }

   /**
    * Hands out the internal array, so writes into it change this object's state.
    */
   public String[] getTariffPosition()
   {
      return tariffPosition;
   }

   public void setTariffPosition( String[] tariffPosition )
   {
      this.tariffPosition = tariffPosition;
   }

   public String getTypeGood()
   {
      return typeGood;
   }

   public void setTypeGood( String typeGood )
   {
      this.typeGood = typeGood;
   }

   /**
    * Returns the WorkItemDTO reference held by this object, which is null unless it was set.
    */
   public WorkItemDTO getWorkItem()
   {
      return workItem;
   }

   public void setWorkItem( WorkItemDTO workItem )
   {
      this.workItem = workItem;
   }

   public Date getShipmentDate()
   {
      return shipmentDate;
   }

   public void setShipmentDate( Date shipmentDate )
   {
      this.shipmentDate = shipmentDate;
   }
}
