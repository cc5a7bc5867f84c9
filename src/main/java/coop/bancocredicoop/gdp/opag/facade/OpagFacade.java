/*
 * JAX-WS service interface: crearInstancia sends an OrdenDePagoDTO and gets back an instance id.
 * The other three operations address an instance either by its id or by three Integer order keys.
 */
package coop.bancocredicoop.gdp.opag.facade;

import javax.jws.WebService;

@WebService ( name = "OpagFacade", targetNamespace = "http://facade.opag.gdp.bancocredicoop.coop/" )
public interface OpagFacade
{
   ServiceResponseDTO activarInstancia( Long instancia, Boolean activarInstancia );

   CrearInstanciaServiceResponseDTO crearInstancia( OrdenDePagoDTO solicitud );

   PendienteActivacionServiceResponseDTO isPendienteDeActivacion( Long idInstancia );

   EstadoInstanciaServiceResponseDTO getEstadoInstancia( Integer claseSolicitud, Integer numeroOrdenPago,
         Integer secuencia );
}
