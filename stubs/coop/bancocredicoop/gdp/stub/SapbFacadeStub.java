// Stand-in for the GDP sapb facade web service of the bank's BPM server: instances live in
// GdpInstances. Published by GdpStubServer.
package coop.bancocredicoop.gdp.stub;

import coop.bancocredicoop.gdp.sapb.facade.ConsultarEstadoServiceResponseDTO;
import coop.bancocredicoop.gdp.sapb.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.sapb.facade.PendienteActivacionServiceResponseDTO;
import coop.bancocredicoop.gdp.sapb.facade.ResponseDTO;
import coop.bancocredicoop.gdp.sapb.facade.SapbDTO;
import coop.bancocredicoop.gdp.sapb.facade.SapbFacade;
import coop.bancocredicoop.gdp.sapb.facade.ServiceResponseDTO;
import java.util.List;

import javax.jws.WebService;

@WebService ( endpointInterface = "coop.bancocredicoop.gdp.sapb.facade.SapbFacade", serviceName = "SapbFacadeImplService",
      portName = "SapbFacadeImplPort", targetNamespace = "http://facade.sapb.gdp.bancocredicoop.coop/" )
public class SapbFacadeStub implements SapbFacade
{
   static final String PROCESS = "sapb";

   /** Starts an instance waiting for activation. */
   public CrearInstanciaServiceResponseDTO crearInstancia( SapbDTO solicitud )
   {
      CrearInstanciaServiceResponseDTO response = new CrearInstanciaServiceResponseDTO();
      if (solicitud == null || solicitud.getIdOperacionBanca() == null)
      {
         response.setResponse( response( "La solicitud no indica la operacion de banca" ) );
         return response;
      }
      response.setIdInstancia( GdpInstances.crear( PROCESS, solicitud.getIdOperacionBanca(), solicitud ).id );
      response.setResponse( response( null ) );
      return response;
   }

   public ServiceResponseDTO activarInstancia( Long instancia, Boolean activarInstancia )
   {
      ServiceResponseDTO response = new ServiceResponseDTO();
      response.setResponse( response( GdpInstances.activar( PROCESS, instancia, activarInstancia ) ) );
      return response;
   }

   public PendienteActivacionServiceResponseDTO isPendienteDeActivacion( Long idInstancia )
   {
      GdpInstances.Instance instance = GdpInstances.get( PROCESS, idInstancia );
      PendienteActivacionServiceResponseDTO response = new PendienteActivacionServiceResponseDTO();
      response.setResponse( response( instance == null ? "No existe la instancia " + idInstancia : null ) );
      response.setPendiente( instance != null && instance.estado == GdpInstances.PENDIENTE_ACTIVACION );
      return response;
   }

   /** The state of the newest instance for that SAPP operation; 0 when there is none. */
   public ConsultarEstadoServiceResponseDTO consultarEstado( final Long idOperacionSapp )
   {
      List<GdpInstances.Instance> found = GdpInstances.find( PROCESS, new GdpInstances.Filter()
      {
         public boolean accept( GdpInstances.Instance instance )
         {
            return idOperacionSapp != null
                  && ( (SapbDTO)instance.solicitud ).getIdOperacionSapb() == idOperacionSapp.longValue();
         }
      } );
      ConsultarEstadoServiceResponseDTO response = new ConsultarEstadoServiceResponseDTO();
      response.setResponse( response( null ) );
      response.setEstado( Integer.valueOf( found.isEmpty() ? 0 : found.get( found.size() - 1 ).estado ) );
      return response;
   }

   private static ResponseDTO response( String error )
   {
      ResponseDTO response = new ResponseDTO();
      response.setError( error != null );
      response.setCodigoRetorno( error != null ? "1" : "0" );
      response.setMensaje( error != null ? error : "OK" );
      return response;
   }
}
