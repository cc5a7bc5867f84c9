/*
 * Forwards affinity-group maintenance to the GruposAfinidadService obtained from the
 * ServiceLocator at construction. The CRUD methods and existeAfinidad pass their arguments
 * unchanged and return the service's results. This class adds no checks of its own.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.component.impl.GruposAfinidadService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class GruposAfinidadDelegate implements GruposAfinidadService {
	/**
	 * Assigned once in the constructor. If the lookup fails, the constructor throws, so no
	 * instance exists with this field unset.
	 */
	private GruposAfinidadService gadService;

	public GruposAfinidadDelegate() {
		try {
			
			gadService = (GruposAfinidadService) ServiceLocator.getInstance()
					.getEJBInstance(
							GruposAfinidadService.class);
		} catch (Exception e) {
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar obtener el EJB asociado al servicio: "
									+ ClassUtils
											.getShortName(GruposAfinidadService.class),
							e);
		}
	}

	public void edit(Map component, Map loggerMap) throws RemoteException,
			Exception {
		gadService.edit(component, loggerMap);

	}

	public void store(Map component, Map loggerMap) throws RemoteException,
			Exception {
		gadService.store(component, loggerMap);

	}

	public void delete(long componentId, Map loggerMap)
			throws RemoteException, Exception {
		gadService.delete(componentId, loggerMap);

	}

	public List searchAll(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {
		return gadService.searchAll(searchParameters, loggerMap);
	}

	public Map search(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {
		return gadService.search(searchParameters, loggerMap);
	}

	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws RemoteException, Exception {
		return gadService.canBeDeleted(componentId, loggerMap);
	}
	

	/**
	 * Returns the service's answer for the given account, group and affinity id without altering
	 * the arguments.
	 */
	public boolean existeAfinidad(String cuentaCabal, Long grupoAfinidad, Long afinidadId) throws Exception,
			RemoteException {
		return gadService.existeAfinidad(cuentaCabal, grupoAfinidad, afinidadId);
	}

}
