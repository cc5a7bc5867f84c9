package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.dto.solicitudes.ChequeraAutorizadoDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Local view holding the request-storing operations that the remote interface does not expose.
 */
public interface SolicitudAutorizarRetiroChequeraServiceLocal {

	/**
	 * 
	 * @param personaId
	 * @param nro
	 * @param dto
	 */
	void storeSolicitudAutorizadoRetiroChequera(Long personaId, Date nro, Map dto) throws Exception;

	/**
	 * Recibe seleccionados para eliminarlos y los procesa para guardar la solicitud
	 * 
	 * @param solicitudID
	 * @param tef
	 * @param nro
	 * @param dto
	 * @throws Exception
	 */
	public void eliminarAutorizado(Long solicitudID, Tef tef, Date nro, Map dto) throws Exception;

	/**
	 * Recibe una lista de autorizados a agregar y los procesa para guardar la solicitud
	 * 
	 * @param personaId
	 * @param autorizadoList
	 * @param nro
	 * @param dto
	 * @throws Exception
	 */
	public void agregarAutorizado(Long personaId, Set autorizadoList, Date nro, Map dto) throws Exception;

	/**
	 * Devuelve la lista de autorizados para cobrar una chequera,
	 * según el número de cuenta.
	 * @param numeroCuenta Número de cuenta
	 * @param dto información sobre la sesión en el cliente
	 * @return La colección de autorizados para una cuenta
	 * @throws Exception
	 */
	public Collection<ChequeraAutorizadoDTO> getAutorizadosByNroCuenta(String numeroCuenta, Boolean activo, Map dto) throws RemoteException, Exception;
	
}
