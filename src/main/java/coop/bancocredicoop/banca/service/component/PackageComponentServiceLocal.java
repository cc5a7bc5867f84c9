package coop.bancocredicoop.banca.service.component;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;

import java.util.List;
import java.util.Map;

/**
 * The Interface PackageComponentServiceLocal.
 */
public interface PackageComponentServiceLocal extends CRUDServiceLocal {

	/**
	 * Obtiene todos los tipos de operacion para un PaqueteComponente, le manda el id de un paquete componente y me devuelve una lista de todos 
	 * los paquetes
	 * @param idPaquete the id paquete
	 * @param cualquier objeto
	 * @return the Lista de elementos PaqueteComponentes
	 * @throws Exception the exception
	 */
	public List getFunctionsByPackageComponentId(Long idPaquete, Long cualquier) throws Exception;
	
	/**
	 * Obtiene todos los nuevos limites que seran asignados para un paquete componente existente, llama a los mismos llamados de la invocacion
	 * anterior (new_limit)
	 * @return the componentPackage
	 * @param loggerMap El mapa del Logger
	 * @throws Exception the exception
	 */
	public List getNewLimitsForAPackageComponent(Map loggerMap) throws Exception;

}
