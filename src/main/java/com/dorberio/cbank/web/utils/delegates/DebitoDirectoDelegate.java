/*
 * Obtains the DebitoDirectoService through the ServiceLocator at construction and wraps any lookup
 * failure in a program exception. getMovements then forwards the operator's document and the
 * logger map unchanged.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.debito.impl.DebitoDirectoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class DebitoDirectoDelegate implements DebitoDirectoService{

	DebitoDirectoService debitoDirectoService;
	
	
	public DebitoDirectoDelegate() {
		// Explicit call to Object's constructor. It has no effect on the lookup that follows.
		super();
		try {
			debitoDirectoService=(DebitoDirectoService)ServiceLocator.getInstance().getEJBInstance(DebitoDirectoService.class);
		} catch (Exception e) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: "
					+ ClassUtils.getShortName(DebitoDirectoService.class), e);
		}
	}

	/**
	 * Returns the service's list as is. No null or empty handling happens here.
	 */
	public List getMovements(String docTypeOperator, String docOperador, Map loggerMap)
			throws Exception, RemoteException {
		return debitoDirectoService.getMovements(docTypeOperator, docOperador, loggerMap);
	}

}
