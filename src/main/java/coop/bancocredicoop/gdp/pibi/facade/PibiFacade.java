/*
 * JAX-WS service interface for three operations keyed by Long instance ids; PibiFacadeImplService
 * builds its client port and sets the endpoint address from system properties. Without @WebParam,
 * parameters travel by position, so renaming one does not change the message but reordering does.
 */
package coop.bancocredicoop.gdp.pibi.facade;

import javax.jws.WebService;

@WebService ( name = "PibiFacade", targetNamespace = "http://facade.pibi.gdp.bancocredicoop.coop/" )
public interface PibiFacade
{
   ServiceResponseDTO activarInstancia( Long instancia, Boolean activarInstancia );

   CrearInstanciaServiceResponseDTO crearInstancia( SolicitudPIBI solicitud );

   PendienteActivacionServiceResponseDTO isPendienteDeActivacion( Long idInstancia );
}
