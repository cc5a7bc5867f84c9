// Stand-in for the GDP nomi facade web service of the bank's BPM server: instances live in
// GdpInstances. Published by GdpStubServer.
package coop.bancocredicoop.gdp.stub;

import coop.bancocredicoop.gdp.nomi.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.nomi.facade.NomiFacade;
import coop.bancocredicoop.gdp.nomi.facade.ResponseDTO;
import coop.bancocredicoop.gdp.nomi.facade.SolicitudBancarizacionDTO;
import java.util.List;

import javax.jws.WebService;

@WebService ( endpointInterface = "coop.bancocredicoop.gdp.nomi.facade.NomiFacade", serviceName = "NomiFacadeImplService",
      portName = "NomiFacadeImplPort", targetNamespace = "http://facade.nomi.gdp.bancocredicoop.coop/" )
public class NomiFacadeStub implements NomiFacade
{
   static final String PROCESS = "nomi";

   /** Starts an instance waiting for activation. */
   public CrearInstanciaServiceResponseDTO crearInstancia( SolicitudBancarizacionDTO solicitud )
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

   private static ResponseDTO response( String error )
   {
      ResponseDTO response = new ResponseDTO();
      response.setError( error != null );
      response.setCodigoRetorno( error != null ? "1" : "0" );
      response.setMensaje( error != null ? error : "OK" );
      return response;
   }
}
