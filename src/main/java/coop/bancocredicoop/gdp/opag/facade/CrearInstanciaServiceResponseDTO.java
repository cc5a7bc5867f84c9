/*
 * Returned by OpagFacade.crearInstancia: this package's ResponseDTO with the call's status, plus
 * the Long id of the created instance.
 */
package coop.bancocredicoop.gdp.opag.facade;

import java.io.Serializable;

public class CrearInstanciaServiceResponseDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private ResponseDTO response;
   /**
    * Boxed, so check for null before unboxing to a long.
    */
   private Long idInstancia;

   public ResponseDTO getResponse()
   {
      return response;
   }

   public void setResponse( ResponseDTO response )
   {
      this.response = response;
   }

   public Long getIdInstancia()
   {
      return idInstancia;
   }

   public void setIdInstancia( Long idInstancia )
   {
      this.idInstancia = idInstancia;
   }
}
