/*
 * Returned by OpagFacade.getEstadoInstancia: a ResponseDTO with the call's status plus a Short
 * estado code.
 */
package coop.bancocredicoop.gdp.opag.facade;

import java.io.Serializable;

public class EstadoInstanciaServiceResponseDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private ResponseDTO response;
   /**
    * When comparing with the Short constants of OpagConstantes, use equals, since == tests
    * identity.
    */
   private Short estado;

   public ResponseDTO getResponse()
   {
      return response;
   }

   public void setResponse( ResponseDTO response )
   {
      this.response = response;
   }

   public Short getEstado()
   {
      return estado;
   }

   public void setEstado( Short estado )
   {
      this.estado = estado;
   }
}
