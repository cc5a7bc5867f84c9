// Stand-in for the GDP sapb monitor web service of the bank's BPM server: it lists the instances
// kept in GdpInstances. Published by GdpStubServer.
package coop.bancocredicoop.gdp.stub;

import coop.bancocredicoop.gdp.monitor.sapb.facade.MonitorSapbDTO;
import coop.bancocredicoop.gdp.monitor.sapb.facade.MonitorSapbFacade;
import coop.bancocredicoop.gdp.monitor.sapb.facade.MonitorSapbResponseDTO;
import coop.bancocredicoop.gdp.monitor.sapb.facade.ResponseDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.jws.WebService;

@WebService ( endpointInterface = "coop.bancocredicoop.gdp.monitor.sapb.facade.MonitorSapbFacade", serviceName = "MonitorSapbFacadeImplService",
      portName = "MonitorSapbFacadeImplPort", targetNamespace = "http://facade.sapb.monitor.gdp.bancocredicoop.coop/" )
public class MonitorSapbFacadeStub implements MonitorSapbFacade
{
   public MonitorSapbResponseDTO listSort( MonitorSapbDTO example, int first, int max, String sortField, Boolean ascending,
         Calendar fechaDesde, Calendar fechaHasta, String estado, String usuario )
   {
      List<MonitorSapbDTO> elementos = new ArrayList<MonitorSapbDTO>();
      for (GdpInstances.Instance instance : GdpInstances.list( SapbFacadeStub.PROCESS, example == null ? null
            : example.getId(), example == null ? null : example.getIdBanca(), ascending, first, max ))
      {
         MonitorSapbDTO elemento = new MonitorSapbDTO();
         elemento.setId( instance.id );
         elemento.setIdBanca( instance.idBanca );
         elementos.add( elemento );
      }
      ResponseDTO response = new ResponseDTO();
      response.setError( false );
      response.setCodigoRetorno( "0" );
      response.setMensaje( "OK" );
      MonitorSapbResponseDTO result = new MonitorSapbResponseDTO();
      result.setResponse( response );
      result.setElementos( elementos );
      return result;
   }
}
