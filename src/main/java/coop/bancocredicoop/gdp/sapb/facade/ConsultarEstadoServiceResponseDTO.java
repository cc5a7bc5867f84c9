/*
 * Serializable result that pairs a ResponseDTO status with an Integer estado code.
 */
package coop.bancocredicoop.gdp.sapb.facade;

import java.io.Serializable;

public class ConsultarEstadoServiceResponseDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private ResponseDTO response;
   /**
    * Boxed, so a result without a state code carries null instead of 0.
    */
   private Integer estado;

   public ResponseDTO getResponse()
   {
      return response;
   }

   public void setResponse( ResponseDTO response )
   {
      this.response = response;
   }

   public Integer getEstado()
   {
      return estado;
   }

   public void setEstado( Integer estado )
   {
      this.estado = estado;
   }
}
