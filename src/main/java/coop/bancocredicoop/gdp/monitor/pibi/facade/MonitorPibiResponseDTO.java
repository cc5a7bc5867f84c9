/*
 * Pairs a ResponseDTO status with the MonitorPibiDTO rows that MonitorPibiFacade.listSort returns;
 * both are plain bean properties, null until set, and the list is returned as the same reference
 * that was stored.
 */
package coop.bancocredicoop.gdp.monitor.pibi.facade;

import java.util.List;
import java.io.Serializable;

public class MonitorPibiResponseDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   private ResponseDTO response;
   private List<MonitorPibiDTO> elementos;

   public ResponseDTO getResponse()
   {
      return response;
   }

   public void setResponse( ResponseDTO response )
   {
      this.response = response;
   }

   public List<MonitorPibiDTO> getElementos()
   {
      return elementos;
   }

   public void setElementos( List<MonitorPibiDTO> elementos )
   {
      this.elementos = elementos;
   }
}
