// Stand-in for the GDP rdoc monitor web service of the bank's BPM server: it lists the instances
// kept in GdpInstances. Published by GdpStubServer.
package coop.bancocredicoop.gdp.stub;

import coop.bancocredicoop.gdp.monitor.rdoc.facade.MonitorRdocDTO;
import coop.bancocredicoop.gdp.monitor.rdoc.facade.MonitorRdocFacade;
import coop.bancocredicoop.gdp.monitor.rdoc.facade.MonitorRdocResponseDTO;
import coop.bancocredicoop.gdp.monitor.rdoc.facade.ResponseDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.jws.WebService;

@WebService ( endpointInterface = "coop.bancocredicoop.gdp.monitor.rdoc.facade.MonitorRdocFacade", serviceName = "MonitorRdocFacadeImplService",
      portName = "MonitorRdocFacadeImplPort", targetNamespace = "http://facade.rdoc.monitor.gdp.bancocredicoop.coop/" )
public class MonitorRdocFacadeStub implements MonitorRdocFacade
{
   public MonitorRdocResponseDTO listSort( MonitorRdocDTO example, int first, int max, String sortField, Boolean ascending,
         Calendar fechaDesde, Calendar fechaHasta, String estado, String usuario )
   {
      List<MonitorRdocDTO> elementos = new ArrayList<MonitorRdocDTO>();
      for (GdpInstances.Instance instance : GdpInstances.list( RdocFacadeStub.PROCESS, example == null ? null
            : example.getId(), example == null ? null : example.getIdOperacionBanca(), ascending, first, max ))
      {
         MonitorRdocDTO elemento = new MonitorRdocDTO();
         elemento.setId( instance.id );
         elemento.setIdOperacionBanca( instance.idBanca );
         elementos.add( elemento );
      }
      ResponseDTO response = new ResponseDTO();
      response.setError( false );
      response.setCodigoRetorno( "0" );
      response.setMensaje( "OK" );
      MonitorRdocResponseDTO result = new MonitorRdocResponseDTO();
      result.setResponse( response );
      result.setElementos( elementos );
      return result;
   }
}
