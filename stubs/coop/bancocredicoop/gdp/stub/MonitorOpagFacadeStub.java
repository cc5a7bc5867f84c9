// Stand-in for the GDP opag monitor web service of the bank's BPM server: it lists the instances
// kept in GdpInstances. Published by GdpStubServer.
package coop.bancocredicoop.gdp.stub;

import coop.bancocredicoop.gdp.monitor.opag.facade.MonitorOpagDTO;
import coop.bancocredicoop.gdp.monitor.opag.facade.MonitorOpagFacade;
import coop.bancocredicoop.gdp.monitor.opag.facade.MonitorOpagResponseDTO;
import coop.bancocredicoop.gdp.monitor.opag.facade.ResponseDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.jws.WebService;

@WebService ( endpointInterface = "coop.bancocredicoop.gdp.monitor.opag.facade.MonitorOpagFacade", serviceName = "MonitorOpagFacadeImplService",
      portName = "MonitorOpagFacadeImplPort", targetNamespace = "http://facade.opag.monitor.gdp.bancocredicoop.coop/" )
public class MonitorOpagFacadeStub implements MonitorOpagFacade
{
   public MonitorOpagResponseDTO listSort( MonitorOpagDTO example, int first, int max, String sortField, Boolean ascending,
         Calendar fechaDesde, Calendar fechaHasta )
   {
      List<MonitorOpagDTO> elementos = new ArrayList<MonitorOpagDTO>();
      for (GdpInstances.Instance instance : GdpInstances.list( OpagFacadeStub.PROCESS, example == null ? null
            : example.getId(), example == null ? null : example.getIdBanca(), ascending, first, max ))
      {
         MonitorOpagDTO elemento = new MonitorOpagDTO();
         elemento.setId( instance.id );
         elemento.setIdBanca( instance.idBanca );
         elementos.add( elemento );
      }
      ResponseDTO response = new ResponseDTO();
      response.setError( false );
      response.setCodigoRetorno( "0" );
      response.setMensaje( "OK" );
      MonitorOpagResponseDTO result = new MonitorOpagResponseDTO();
      result.setResponse( response );
      result.setElementos( elementos );
      return result;
   }
}
