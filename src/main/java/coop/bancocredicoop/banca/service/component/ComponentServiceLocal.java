package coop.bancocredicoop.banca.service.component;

import coop.bancocredicoop.banca.service.ejb.component.impl.ComponentsServiceLocal;

import java.util.List;
import java.util.Map;

/**
 * The Interface ComponentServiceLocal.
 */
public interface ComponentServiceLocal extends ComponentsServiceLocal {
	
	/**
	 * This transaction shows the components of the system packages, filtered by execution preference (1-> BACK, 2-> FORE, 3-> BATCH)
	 * @return the getEjecutionMapping
	 * @throws Exception the exception
	 */
	public Map getEjecutionMapping() throws Exception;

	/**
	 * This transaction shows the components of the system packages, the executionType is recieved as a parameter (1-> BACK, 2-> FORE, 3-> BATCH) or (5 -> Pool de Conexiones).
	 * El valor null devuelve todos los componentes habilitados
	 * @param tipoEjecucion the tipo ejecucion
	 * @return the getEjecutionMapping
	 * @throws Exception the exception
	 */
	public Map getEjecutionMapping(String tipoEjecucion) throws Exception;

	/**
	 * This transaction lists all the logTypes in the BD.
	 * @return the getLogMapping
	 * @throws Exception the exception
	 */
	public Map getLogMapping() throws Exception;

	/**
	 * Busca todo los Componentes en el sistema, independientemente del nombre del paquete,
	 * filtrando por los limites que se encuentran habilitados o no
	 * @param habilitado Habilitado (enabled) o Dehabilitado (disabled) true, false
	 * @param mapaEmpresa map con IdEmpresa y IdBanca opcionales
	 * @return Lista de todos los componentes 
	 * @throws Exception the exception
	 */
	public List searchAllEnabled(Boolean habilitado,Map mapaEmpresa) throws Exception;

	/**
	 * This transaction lists all the components' names of the system packages
	 * @param nombrePaquetes the nombre paquetes
	 * @return the componentes
	 * @throws Exception the exception
	 */
	public List searchAllComponentsForPackage(String nombrePaquetes) throws Exception;
	
	
	
	/**
	 * Verifica si existe un componente asociado al codigo de componente pasado por parametro.
	 * @param codComponente el Codigo de Componente.
	 * @param mapaEmpresa map con IdEmpresa y IdBanca opcionales
	 * @return boolean: True: el codigo de componente le pertenece a algun componente, False: el codigo de componente no le pertenece a ningun componente.
	 * @throws Exception the exception
	 */
	public boolean existeComponenteAsociado(String codComponente, Map mapaEmpresa) throws Exception;
}
