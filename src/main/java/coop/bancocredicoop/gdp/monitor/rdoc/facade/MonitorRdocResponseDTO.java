/*
 * Pairs a status ResponseDTO with a list of MonitorRdocDTO rows. Both fields start null and are
 * set independently through the setters.
 */
package coop.bancocredicoop.gdp.monitor.rdoc.facade;

import java.util.List;
import java.io.Serializable;

public class MonitorRdocResponseDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private ResponseDTO response;
   /**
    * Stored by reference, so later changes to the caller's list also show here.
    */
   private List<MonitorRdocDTO> elementos;

   public ResponseDTO getResponse()
   {
      return response;
   }

   public void setResponse( ResponseDTO response )
   {
      this.response = response;
   }

   public List<MonitorRdocDTO> getElementos()
   {
      return elementos;
   }

   public void setElementos( List<MonitorRdocDTO> elementos )
   {
      this.elementos = elementos;
   }
}
