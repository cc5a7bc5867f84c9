// Stand-in for the GDP pibi facade web service of the bank's BPM server: instances live in
// GdpInstances. Published by GdpStubServer.
package coop.bancocredicoop.gdp.stub;

import coop.bancocredicoop.gdp.pibi.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.PendienteActivacionServiceResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.PibiFacade;
import coop.bancocredicoop.gdp.pibi.facade.ResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.ServiceResponseDTO;
import coop.bancocredicoop.gdp.pibi.facade.SolicitudPIBI;
import java.util.List;

import javax.jws.WebService;

@WebService ( endpointInterface = "coop.bancocredicoop.gdp.pibi.facade.PibiFacade", serviceName = "PibiFacadeImplService",
      portName = "PibiFacadeImplPort", targetNamespace = "http://facade.pibi.gdp.bancocredicoop.coop/" )
public class PibiFacadeStub implements PibiFacade
{
   static final String PROCESS = "pibi";

   /** Starts an instance waiting for activation. */
   public CrearInstanciaServiceResponseDTO crearInstancia( SolicitudPIBI solicitud )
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

   private static ResponseDTO response( String error )
   {
      ResponseDTO response = new ResponseDTO();
      response.setError( error != null );
      response.setCodigoRetorno( error != null ? "1" : "0" );
      response.setMensaje( error != null ? error : "OK" );
      return response;
   }
}
