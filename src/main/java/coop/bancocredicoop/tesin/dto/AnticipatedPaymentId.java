/*
 * Pairs a Short document type with a String document number to identify an AnticipatedPaymentDTO.
 * It does not override equals or hashCode, so two ids with equal values are distinct HashMap keys
 * and compare unequal.
 */
package coop.bancocredicoop.tesin.dto;

import java.io.Serializable;

public class AnticipatedPaymentId implements Serializable {

   private static final long serialVersionUID = 1L;

   private String clientDocumentNumber;

   private Short clientDocumentType;

   public Short getClientDocumentType()
   {
      return clientDocumentType;
   }

   public void setClientDocumentType( Short clientDocumentType )
   {
      this.clientDocumentType = clientDocumentType;
   }

   public String getClientDocumentNumber()
   {
      return clientDocumentNumber;
   }

   public void setClientDocumentNumber( String clientDocumentNumber )
   {
      this.clientDocumentNumber = clientDocumentNumber;
   }
}
