/*
 * Each public method checks its arguments first and throws a BusinessException with a message key
 * before any remote work. It then gets the mailbox proxy through getService and forwards the call
 * to it. BusinessExceptions from the service pass through untouched. Any RuntimeException is
 * logged with the clave BUP or message id and turned into a BusinessException with the original as
 * cause, while RemoteException propagates uncaught. The bean holds no instance state, so calls do
 * not depend on each other.
 */
package coop.bancocredicoop.banca.service.ws.buzonmensajes.impl;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.domain.dto.mensajes.MensajeResultDTO;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.rmi.RemoteException;
import java.util.Calendar;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Mensajes del buzon electronico del adherente (identified by its clave BUP): the list of
 * messages of a type and state in a date range, and a message as PDF. Both are read from the
 * electronic mailbox web service, reached like the other mailbox services through the
 * "buzonInvocationHandler" proxy.
 */
@Stateless
@Remote(BuzonMensajeService.class)
@Local(BuzonMensajeServiceLocal.class)
@RemoteBinding(jndiBinding = "BuzonMensajeServiceEJB/remote")
@LocalBinding(jndiBinding = "BuzonMensajeServiceEJB/local")
public class BuzonMensajeServiceEJB extends PersistenceService implements BuzonMensajeService, BuzonMensajeServiceLocal {

	/**
	 * Shared by all bean instances and written to only on the RuntimeException paths.
	 */
	private static Logger logger = Logger.getLogger(BuzonMensajeServiceEJB.class);

	/** The electronic mailbox's message operations. */
	public interface BuzonMensajesWSService {

		MensajeResultDTO getMensajes(String claveBup, String tipoMensaje, String estado, Calendar fechaDesde, Calendar fechaHasta,
				String[] categorias) throws RemoteException, BusinessException;

		byte[] getPDF(Long idMensaje, String claveBup, String tipoMensaje, String estado, boolean incluirAdjunto)
				throws RemoteException, BusinessException;
	}

	/**
	 * The bean keeps no reference to the proxy, so each public method asks ProxyFactory for it
	 * again on every call, bound to the named invocation handler.
	 */
	public BuzonMensajesWSService getService() {
		return (BuzonMensajesWSService) ProxyFactory.createProxy(BuzonMensajesWSService.class, "buzonInvocationHandler", false);
	}

	@Override
	public MensajeResultDTO getMensajes(String claveBup, String tipoMensaje, String estado, Calendar fechaDesde, Calendar fechaHasta,
			String[] categorias) throws RemoteException, BusinessException {
		if (StringUtils.isEmpty(claveBup)) {
			throw ExceptionFactory.createBusinessException("errors.buzon.mensajes.clave.bup");
		}
		// Checked only when both ends are given. Because after is strict, equal dates pass, while
		// a desde one day later than hasta fails with rango.fechas. Either end alone is forwarded
		// unchecked, as is null.
		if (fechaDesde != null && fechaHasta != null && fechaDesde.after(fechaHasta)) {
			throw ExceptionFactory.createBusinessException("errors.buzon.mensajes.rango.fechas");
		}
		try {
			return getService().getMensajes(claveBup, tipoMensaje, estado, fechaDesde, fechaHasta, categorias);
		} catch (BusinessException e) {
			throw e;
		} catch (RuntimeException e) {
			logger.error("Error al consultar los mensajes del buzon de " + claveBup, e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}

	@Override
	public byte[] getMensajePDF(Long idMensaje, String claveBup, String tipoMensaje, String estado, boolean incluirAdjunto)
			throws RemoteException, BusinessException {
		// A null message id is reported with the same message key as a missing clave BUP.
		if (idMensaje == null || StringUtils.isEmpty(claveBup)) {
			throw ExceptionFactory.createBusinessException("errors.buzon.mensajes.clave.bup");
		}
		try {
			byte[] pdf = getService().getPDF(idMensaje, claveBup, tipoMensaje, estado, incluirAdjunto);
			// A null or empty array counts as a missing PDF. The BusinessException thrown here is
			// caught by the clause below and rethrown unchanged, so it is not logged.
			if (pdf == null || pdf.length == 0) {
				throw ExceptionFactory.createBusinessException("errors.buzon.mensajes.pdf.inexistente");
			}
			return pdf;
		} catch (BusinessException e) {
			throw e;
		} catch (RuntimeException e) {
			logger.error("Error al obtener el PDF del mensaje " + idMensaje, e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}
}
