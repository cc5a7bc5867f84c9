package coop.bancocredicoop.banca.service.ejb.component.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Package CRUD service, adding code checks, certification data and content queries by package
 * business key.
 */
public interface PackageService extends CRUDService
{
	/**
	 * Checks code uniqueness on the code alone, with no business key, unlike the components
	 * existCode.
	 */
	public boolean existCode(String codigo, Map otrosFiltros) throws RemoteException , Exception;
	
	/**
	 * Takes no parameters; the map covers certified components in general, not one package.
	 */
	public Map getComponentCertificatedMap() throws RemoteException , Exception;
	
	/**
	 * Indica si un paquete puede eliminarse o no.
	 * - un paquete puede eliminarse si no posee algún componente incluido. 
	 * @param packageIds
	 * @return
	 */
	public boolean canBeDeleted(Long[] packageIds, Map otrosParametros) throws RemoteException , Exception;

	/**
	 * Obtiene la lista de tipos de componente que se encuentran agrupados en un paquete
	 * 
	 * @param businessPK
	 * @return
	 * @throws Exception
	 */
	public List getComponentTypesByPackageBusinessPK(String businessPK, Map otrosParametros) throws Exception , RemoteException;
	
	/**
	 * Obtiene los componentes de un paquete que son del tipo indicado.
	 * @param businessPK
	 * @param typeName
	 * @return
	 * @throws Exception
	 */
	public List getComponentsByPackageBusinessPKAndComponentType(
			String businessPK, String typeName , Map otrosParametros) throws Exception, RemoteException;
	
}
