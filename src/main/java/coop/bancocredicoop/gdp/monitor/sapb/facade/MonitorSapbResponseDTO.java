/*
 * Return value of MonitorSapbFacade.listSort: a ResponseDTO with the call's status plus the page
 * of MonitorSapbDTO rows found.
 */
package coop.bancocredicoop.gdp.monitor.sapb.facade;

import java.util.List;
import java.io.Serializable;

public class MonitorSapbResponseDTO implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * This package's own ResponseDTO, a distinct type from the same-named classes in the other
    * facade packages.
    */
   private ResponseDTO response;
   private List<MonitorSapbDTO> elementos;

   public ResponseDTO getResponse()
   {
      return response;
   }

   public void setResponse( ResponseDTO response )
   {
      this.response = response;
   }

   public List<MonitorSapbDTO> getElementos()
   {
      return elementos;
   }

   public void setElementos( List<MonitorSapbDTO> elementos )
   {
      this.elementos = elementos;
   }
}
