package coop.bancocredicoop.banca.service.ejb.component.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

import java.util.List;
import java.util.Map;

/**
 * Local twin of PackageService with the same methods and no RemoteException; keep both in step.
 */
public interface PackageServiceLocal extends CRUDServiceLocal
{
	/**
	 * Checks code uniqueness on the code alone, matching the remote overload.
	 */
	public boolean existCode(String codigo, Map otrosFiltros) throws Exception ;
	
	/**
	 * Local form of the certified components map query; it takes no filters.
	 */
	public Map getComponentCertificatedMap() throws Exception;
	
	/**
	 * Indica si un paquete puede eliminarse o no.
	 * - un paquete puede eliminarse si no posee algún componente incluido. 
	 * @param packageIds
	 * @return
	 */
	public boolean canBeDeleted(Long[] packageIds, Map otrosParametros) throws Exception;

	/**
	 * Obtiene la lista de tipos de componente que se encuentran agrupados en un paquete
	 * 
	 * @param businessPK
	 * @return
	 * @throws Exception
	 */
	public List getComponentTypesByPackageBusinessPK(String businessPK, Map otrosParametros) throws Exception ;
	
	/**
	 * Obtiene los componentes de un paquete que son del tipo indicado.
	 * @param businessPK
	 * @param typeName
	 * @return
	 * @throws Exception
	 */
	public List getComponentsByPackageBusinessPKAndComponentType(
			String businessPK, String typeName , Map otrosParametros) throws Exception;
	
}
