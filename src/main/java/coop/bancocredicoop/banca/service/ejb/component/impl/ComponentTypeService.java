package coop.bancocredicoop.banca.service.ejb.component.impl;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Servicio de tipos de Componentes
 */
public interface ComponentTypeService extends ComponentsService {
	
	/**
	 * Verifica que un tipo de componente pueda tener un tipo de componente padre.
	 * @param parametros
	 * @return
	 */
	public boolean verifyValidParent(Map parametros) throws RemoteException , Exception;
	
	/**
	 * Takes a component name besides the code and business key, unlike the inherited
	 * three-argument existCode, so callers can scope the code check by component.
	 */
	public boolean existCode(String code,String businessPK, String componentName, Map otrosFiltros) throws RemoteException , Exception;
	
	
	
}
