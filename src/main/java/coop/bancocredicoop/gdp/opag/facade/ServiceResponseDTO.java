/*
 * Wraps a single ResponseDTO in a serializable bean; getResponse() returns null until setResponse
 * is called.
 */
package coop.bancocredicoop.gdp.opag.facade;

import java.io.Serializable;

public class ServiceResponseDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private ResponseDTO response;

   public ResponseDTO getResponse()
   {
      return response;
   }

   public void setResponse( ResponseDTO response )
   {
      this.response = response;
   }
}
