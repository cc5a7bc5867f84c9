/*
 * JAX-WS service interface for the facade, with calls to activate, create, check pending
 * activation and query the status of instances, each returning its own response DTO.
 */
package coop.bancocredicoop.gdp.sapb.facade;

import javax.jws.WebService;

@WebService ( name = "SapbFacade", targetNamespace = "http://facade.sapb.gdp.bancocredicoop.coop/" )
public interface SapbFacade
{
   ServiceResponseDTO activarInstancia( Long instancia, Boolean activarInstancia );

   CrearInstanciaServiceResponseDTO crearInstancia( SapbDTO solicitud );

   PendienteActivacionServiceResponseDTO isPendienteDeActivacion( Long idInstancia );

   ConsultarEstadoServiceResponseDTO consultarEstado( Long idOperacionSapp );
}
