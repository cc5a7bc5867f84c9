/*
 * Forwards SolicitudAutorizarRetiroChequeraService calls to a remote instance that the constructor
 * looks up through ServiceLocator. A failed lookup becomes an exception built by
 * ExceptionFactory.createProgramException. Because the constructor declares no checked exceptions,
 * that exception must be unchecked, so callers that create the delegate are not forced to catch
 * it.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.solicitud.impl.SolicitudAutorizarRetiroChequeraService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.solicitudes.ChequeraAutorizadoDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SolicitudAutorizarRetiroChequeraDelegate implements SolicitudAutorizarRetiroChequeraService {

    /*
     * ----------------------------------------------------------
     * 		PROTECTED
     * ----------------------------------------------------------
     */
	/** Servicio real de autorizacion de retiro de chequera */
	protected SolicitudAutorizarRetiroChequeraService solicitudAutorizarRetiroChequeraService;
	
	/*
     * ----------------------------------------------------------
     * 		PUBLIC
     * ----------------------------------------------------------
     */
	public SolicitudAutorizarRetiroChequeraDelegate() {
		try {
			// The field is protected, so subclasses can reach or replace the remote instance;
			// within this class it is set only here.
			solicitudAutorizarRetiroChequeraService = 
				(SolicitudAutorizarRetiroChequeraService) ServiceLocator.getInstance().getEJBInstance(
						SolicitudAutorizarRetiroChequeraService.class);
		}
		catch(ServiceException excep) {
			// The message names the interface by its short name through ClassUtils, and the
			// ServiceException is kept as the cause.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB" +
					" asociado al servicio: " + ClassUtils.getShortName(SolicitudAutorizarRetiroChequeraService.class), excep);
		}
	}

	public Collection<ChequeraAutorizadoDTO> getAutorizadosByINroCuenta(
			List<String> listNrosCuentas, Map loggerMap) throws RemoteException, Exception {
		// Looks up by a list of account numbers in one remote call; the list is passed on as
		// given, whether empty or not.
		return solicitudAutorizarRetiroChequeraService.getAutorizadosByINroCuenta(listNrosCuentas, loggerMap);
	}

	public Collection obtenerCuentas(Long operadorId, String componente,
			Map loggerMap) throws Exception {
		return solicitudAutorizarRetiroChequeraService.obtenerCuentas(operadorId, componente, loggerMap);
	}

	public String getDescripcionDocumento(String tipoDoc, Map loggerMap) throws Exception {
		return solicitudAutorizarRetiroChequeraService.getDescripcionDocumento(tipoDoc, loggerMap);
	}

	public Collection<ChequeraAutorizadoDTO> getAutorizadosByNroCuenta(
			String nroCuenta, Boolean estado, Map loggerMap)
			throws RemoteException, Exception {
		// Single-account variant; the Boolean estado is forwarded as is, so a null reaches the
		// remote side with no default applied.
		return solicitudAutorizarRetiroChequeraService.getAutorizadosByNroCuenta(nroCuenta, estado, loggerMap);
	}
}
