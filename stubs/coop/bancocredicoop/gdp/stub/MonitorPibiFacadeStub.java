// Stand-in for the GDP pibi monitor web service of the bank's BPM server: it lists the instances
// kept in GdpInstances. Published by GdpStubServer.
package coop.bancocredicoop.gdp.stub;

import coop.bancocredicoop.gdp.monitor.pibi.facade.MonitorPibiDTO;
import coop.bancocredicoop.gdp.monitor.pibi.facade.MonitorPibiFacade;
import coop.bancocredicoop.gdp.monitor.pibi.facade.MonitorPibiResponseDTO;
import coop.bancocredicoop.gdp.monitor.pibi.facade.ResponseDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.jws.WebService;

@WebService ( endpointInterface = "coop.bancocredicoop.gdp.monitor.pibi.facade.MonitorPibiFacade", serviceName = "MonitorPibiFacadeImplService",
      portName = "MonitorPibiFacadeImplPort", targetNamespace = "http://facade.pibi.monitor.gdp.bancocredicoop.coop/" )
public class MonitorPibiFacadeStub implements MonitorPibiFacade
{
   public MonitorPibiResponseDTO listSort( MonitorPibiDTO example, int first, int max, String sortField, Boolean ascending,
         Calendar fechaDesde, Calendar fechaHasta, String estado, String usuario )
   {
      List<MonitorPibiDTO> elementos = new ArrayList<MonitorPibiDTO>();
      for (GdpInstances.Instance instance : GdpInstances.list( PibiFacadeStub.PROCESS, example == null ? null
            : example.getId(), example == null ? null : example.getIdOperacionBanca(), ascending, first, max ))
      {
         MonitorPibiDTO elemento = new MonitorPibiDTO();
         elemento.setId( instance.id );
         elemento.setIdOperacionBanca( instance.idBanca );
         elementos.add( elemento );
      }
      ResponseDTO response = new ResponseDTO();
      response.setError( false );
      response.setCodigoRetorno( "0" );
      response.setMensaje( "OK" );
      MonitorPibiResponseDTO result = new MonitorPibiResponseDTO();
      result.setResponse( response );
      result.setElementos( elementos );
      return result;
   }
}
