/*
 * Pairs a ResponseDTO status with the MonitorOpagDTO rows that MonitorOpagFacade.listSort returns;
 * both are plain bean properties, null until set, and the list is returned as the same reference
 * that was stored.
 */
package coop.bancocredicoop.gdp.monitor.opag.facade;

import java.util.List;
import java.io.Serializable;

public class MonitorOpagResponseDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private ResponseDTO response;
   private List<MonitorOpagDTO> elementos;

   public ResponseDTO getResponse()
   {
      return response;
   }

   public void setResponse( ResponseDTO response )
   {
      this.response = response;
   }

   public List<MonitorOpagDTO> getElementos()
   {
      return elementos;
   }

   public void setElementos( List<MonitorOpagDTO> elementos )
   {
      this.elementos = elementos;
   }
}
