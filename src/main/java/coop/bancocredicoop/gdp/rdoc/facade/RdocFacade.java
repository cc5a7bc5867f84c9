/*
 * JAX-WS service interface for the rdoc operations; RdocFacadeImplService creates its port and
 * sets the address from "gdp.rdoc.url" or "gdp.url".
 */
package coop.bancocredicoop.gdp.rdoc.facade;

import javax.jws.WebService;

@WebService ( name = "RdocFacade", targetNamespace = "http://facade.rdoc.gdp.bancocredicoop.coop/" )
public interface RdocFacade
{
   ServiceResponseDTO activarInstancia( Long instancia, Boolean activarInstancia );

   CrearInstanciaServiceResponseDTO crearInstancia( MsdDTO solicitud );

   PendienteActivacionServiceResponseDTO isPendienteDeActivacion( Long idInstancia );
}
