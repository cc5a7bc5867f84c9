/*
 * JAX-WS service interface whose single operation sends a SolicitudBancarizacionDTO and returns a
 * CrearInstanciaServiceResponseDTO.
 */
package coop.bancocredicoop.gdp.nomi.facade;

import javax.jws.WebService;

@WebService ( name = "NomiFacade", targetNamespace = "http://facade.nomi.gdp.bancocredicoop.coop/" )
public interface NomiFacade
{
   CrearInstanciaServiceResponseDTO crearInstancia( SolicitudBancarizacionDTO solicitud );
}
