/*
 * Answer to RdocFacade.isPendienteDeActivacion: the pendiente flag plus a ResponseDTO status
 * block.
 */
package coop.bancocredicoop.gdp.rdoc.facade;

import java.io.Serializable;

public class PendienteActivacionServiceResponseDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private ResponseDTO response;
   /**
    * Defaults to false when unset, which matches a real not-pending answer, so response's error
    * flag is what tells the two apart.
    */
   private boolean pendiente;

   public ResponseDTO getResponse()
   {
      return response;
   }

   public void setResponse( ResponseDTO response )
   {
      this.response = response;
   }

   public boolean isPendiente()
   {
      return pendiente;
   }

   public void setPendiente( boolean pendiente )
   {
      this.pendiente = pendiente;
   }
}
