// Stand-in for the GDP opag facade web service of the bank's BPM server: instances live in
// GdpInstances. Published by GdpStubServer.
package coop.bancocredicoop.gdp.stub;

import coop.bancocredicoop.gdp.opag.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.opag.facade.EstadoInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.opag.facade.OpagFacade;
import coop.bancocredicoop.gdp.opag.facade.OrdenDePagoDTO;
import coop.bancocredicoop.gdp.opag.facade.PendienteActivacionServiceResponseDTO;
import coop.bancocredicoop.gdp.opag.facade.ResponseDTO;
import coop.bancocredicoop.gdp.opag.facade.ServiceResponseDTO;
import java.util.List;

import javax.jws.WebService;

@WebService ( endpointInterface = "coop.bancocredicoop.gdp.opag.facade.OpagFacade", serviceName = "OpagFacadeImplService",
      portName = "OpagFacadeImplPort", targetNamespace = "http://facade.opag.gdp.bancocredicoop.coop/" )
public class OpagFacadeStub implements OpagFacade
{
   static final String PROCESS = "opag";

   /** Starts an instance waiting for activation. */
   public CrearInstanciaServiceResponseDTO crearInstancia( OrdenDePagoDTO solicitud )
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

   /** The state of the newest instance for that order; null state when there is none. */
   public EstadoInstanciaServiceResponseDTO getEstadoInstancia( final Integer claseSolicitud,
         final Integer numeroOperacion, final Integer secuencia )
   {
      List<GdpInstances.Instance> found = GdpInstances.find( PROCESS, new GdpInstances.Filter()
      {
         public boolean accept( GdpInstances.Instance instance )
         {
            OrdenDePagoDTO orden = (OrdenDePagoDTO)instance.solicitud;
            return eq( claseSolicitud, orden.getClaseSolicitud() ) && eq( numeroOperacion, orden.getNumeroOperacion() )
                  && eq( secuencia, orden.getSecuencia() ) && instance.estado != GdpInstances.CANCELADA;
         }
      } );
      EstadoInstanciaServiceResponseDTO response = new EstadoInstanciaServiceResponseDTO();
      response.setResponse( response( null ) );
      if (!found.isEmpty())
      {
         response.setEstado( Short.valueOf( found.get( found.size() - 1 ).estado ) );
      }
      return response;
   }

   private static boolean eq( Object a, Object b )
   {
      return a == null ? b == null : a.equals( b );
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
