/*
 * Reads the notices currently in force for one channel from an outside mailbox service and returns
 * them as MensajeDTO lists. getService builds a proxy for the nested interface through
 * ProxyFactory under the given handler name. getBIE calls that proxy with the fixed channel code.
 * It turns a null reply into an empty list and any failure that is not a BusinessException into
 * one.
 */
package coop.bancocredicoop.banca.service.ws.buzonavisos.impl;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.domain.dto.mensajes.MensajeDTO;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Avisos del buzon electronico para un canal: getBIE gives the notices in force for the company
 * internet banking channel ("BIE"), read from the electronic mailbox web service through the
 * "buzonInvocationHandler" proxy.
 */
@Stateless
@Remote(BuzonAvisoMensajeService.class)
@Local(BuzonAvisoMensajeServiceLocal.class)
@RemoteBinding(jndiBinding = "BuzonAvisoMensajeServiceEJB/remote")
@LocalBinding(jndiBinding = "BuzonAvisoMensajeServiceEJB/local")
public class BuzonAvisoMensajeServiceEJB extends PersistenceService implements BuzonAvisoMensajeService, BuzonAvisoMensajeServiceLocal {

	private static Logger logger = Logger.getLogger(BuzonAvisoMensajeServiceEJB.class);

	private static final String CANAL_BIE = "BIE";

	/** The electronic mailbox's notice operations. */
	public interface BuzonAvisosWSService {

		List<MensajeDTO> getAvisosVigentes(String canal) throws RemoteException, BusinessException;
	}

	/**
	 * A new proxy is built on every call; the bean caches nothing.
	 */
	public BuzonAvisosWSService getService() {
		return (BuzonAvisosWSService) ProxyFactory.createProxy(BuzonAvisosWSService.class, "buzonInvocationHandler", false);
	}

	@Override
	public List<MensajeDTO> getBIE() throws BusinessException {
		try {
			List<MensajeDTO> avisos = getService().getAvisosVigentes(CANAL_BIE);
			// A null reply becomes an empty list, so this method returns a list or throws, never
			// null.
			return avisos != null ? avisos : new ArrayList<MensajeDTO>();
		} catch (BusinessException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Error al consultar los avisos del buzon para " + CANAL_BIE, e);
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		}
	}
}
