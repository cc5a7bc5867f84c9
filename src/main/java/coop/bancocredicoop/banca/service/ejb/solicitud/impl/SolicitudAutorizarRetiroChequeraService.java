package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import coop.bancocredicoop.dto.solicitudes.ChequeraAutorizadoDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Remote view; unlike the local interface it offers obtenerCuentas and a lookup over several
 * account numbers.
 */
public interface SolicitudAutorizarRetiroChequeraService {

	/**
	* Encuentra una lista de cuentas disponibles para consultar o modificar autorizados
	* de cobro de Chequeras
	* @param personaId
	* @return
	*/
	public Collection obtenerCuentas(Long personaId, String userId, Map dto) throws Exception;

	/**
	 * Devuelve la descripción asociada al código de documento que se le pasa como 
	 * parámtero
	 * @param codigoDescripcion
	 * @param dto
	 * @return
	 * @throws Exception
	 */
	public String getDescripcionDocumento(String codigoDescripcion, Map dto) throws Exception;
	
	/**
	 * Devuelve la lista de autorizados para cobrar una chequera,
	 * según el número de cuenta.
	 * @param numeroCuenta Número de cuenta
	 * @param dto información sobre la sesión en el cliente
	 * @return La colección de autorizados para una cuenta
	 * @throws Exception
	 */
	public Collection<ChequeraAutorizadoDTO> getAutorizadosByNroCuenta(String numeroCuenta, Boolean activos, Map dto) throws RemoteException, Exception;
	
	
	/**
	 * Devuelve la lista de autorizados para cobrar una chequera,
	 * según los números de cuenta.
	 * @param lista Números de cuenta
	 * @param dto información sobre la sesión en el cliente
	 * @return La colección de autorizados para las cuentas
	 * @throws Exception
	 */
	public Collection<ChequeraAutorizadoDTO> getAutorizadosByINroCuenta(List<String> lista, Map dto) throws RemoteException, Exception;
	
}
