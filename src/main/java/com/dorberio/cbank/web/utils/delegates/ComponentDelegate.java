/*
 * Exposes the component service interface over a remote EJB. The constructor looks up the EJB
 * through ServiceLocator and stores it in the component field inherited from Delegate. Each method
 * then casts that field to ComponentService and forwards its arguments, returning the stub's
 * result unchanged. No exception is caught, so a lookup failure aborts construction as a
 * ServiceException and call failures reach the caller as thrown.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.component.ComponentService;
import coop.bancocredicoop.banca.service.ejb.component.impl.ComponentsService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.componentes.ComponenteBaseDTO;
import coop.bancocredicoop.dto.componentes.CuentasPorComponenteDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class ComponentDelegate extends Delegate implements ComponentService {

	public ComponentDelegate() throws ServiceException {
		init();
	}

	/**
	 * The stub is stored after a cast to ComponentsService but read back through ComponentService
	 * casts. A lookup result of another type fails here with ClassCastException, during
	 * construction.
	 */
	private void init() throws ServiceException {
		component = (ComponentsService) ServiceLocator.getInstance().getEJBInstance(ComponentService.class);
	}

	public Map getEjecutionMapping() throws RemoteException, Exception {
		return ((ComponentService) component).getEjecutionMapping();
	}

	public Map getEjecutionMapping(String packageID) throws RemoteException, Exception {
		return ((ComponentService) component).getEjecutionMapping(packageID);
	}

	public Map getLogMapping() throws RemoteException, Exception {
		return ((ComponentService) component).getLogMapping();
	}

	/**
	 * The Boolean is passed boxed, so a null enabled reaches the stub; loggerMap is forwarded
	 * unread.
	 */
	public List searchAllEnabled(Boolean enabled, Map loggerMap) throws Exception, RemoteException  {
		return ((ComponentService) component).searchAllEnabled(enabled, loggerMap);
	}

	public boolean existeComponenteAsociado(String basicComponentBusinessPK,
                    Map loggerMap) throws Exception, RemoteException {
	return ((ComponentService) component).existeComponenteAsociado(basicComponentBusinessPK, loggerMap);
	}

	public List<ComponenteBaseDTO> searchAllDisabledComponentsForPackage(Long paqueteId, Map loggerMap)
			throws Exception, RemoteException {
		return ((ComponentService) component).searchAllDisabledComponentsForPackage(paqueteId, loggerMap);
	}

	/**
	 * Obtiene las cuentas por componente del operador para banca móvil.
	 */
	public List<CuentasPorComponenteDTO> getAccountsByComponentsMobile(Long operadorId, Map loggerMap)
			throws Exception, RemoteException {
		// Same cast-and-forward as the other methods; the operador id and map reach the stub
		// unchanged.
		return ((ComponentService) component).getAccountsByComponentsMobile(operadorId, loggerMap);
	}

}
