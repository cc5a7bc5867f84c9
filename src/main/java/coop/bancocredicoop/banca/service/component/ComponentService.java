package coop.bancocredicoop.banca.service.component;

import coop.bancocredicoop.banca.service.ejb.component.impl.ComponentsService;
import coop.bancocredicoop.dto.componentes.ComponenteBaseDTO;
import coop.bancocredicoop.dto.componentes.CuentasPorComponenteDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The Interface ComponentService.
 */
public interface ComponentService extends ComponentsService {
	
	/**
	 * This transaction shows the components of the system packages, filtered by execution preference (1-> BACK, 2-> FORE, 3-> BATCH)
	 * @return the getEjecutionMapping
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public Map getEjecutionMapping() throws RemoteException, Exception;

	/**
	 * This transaction shows the components of the system packages, the executionType is recieved as a parameter (1-> BACK, 2-> FORE, 3-> BATCH).
	 * El valor null devuelve todos los componentes habilitados
	 * @param tipoEjecucion the tipo ejecucion
	 * @return the getEjecutionMapping
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public Map getEjecutionMapping(String tipoEjecucion) throws RemoteException, Exception;

	/**
	 * This transaction lists all the logTypes in the BD.
	 * @return the getLogMapping
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public Map getLogMapping() throws RemoteException, Exception;

	/**
	 * Busca todo los Componentes en el sistema, independientemente del nombre del paquete,
	 * filtrando por los limites que se encuentran habilitados o no
	 * dentro de un rango de fechas
	 * @param habilitado Habilitado (enabled) o Dehabilitado (disabled) true, false
	 * @param mapaEmpresa map con IdEmpresa y IdBanca opcionales 
	 * @return Lista de todos los componentes
	 * @throws Exception the exception
	 * @throws RemoteException the remote exception
	 */
	public List searchAllEnabled(Boolean habilitado,Map mapaEmpresa) throws Exception, RemoteException;
	
	/**
	 * Verifica si existe un componente asociado al codigo de componente pasado por parametro.
	 * @param codComponente el Codigo de Componente.
	 * @param mapaEmpresa map con IdEmpresa y IdBanca opcionales 
	 * @return boolean: True: el codigo de componente le pertenece a algun componente, False: el codigo de componente no le pertenece a ningun componente.
	 * @throws Exception the exception
	 * @throws RemoteException the remote exception
	 */
	public boolean existeComponenteAsociado(String codComponente,Map mapaEmpresa) throws Exception , RemoteException;
	
	/**
	 * Busca todos los componentes asociados a una banca que estan dados de baja para un paquete dado, segun un ID de adherente.
	 * 
	 * @param idAdherente ID del adherente.
	 * @param mapaEmpresa map con IdEmpresa y IdBanca opcionales
	 * @return Lista de todos los componentes de baja para la banca del adherente indicado.
	 * @throws Exception the exception
	 * @throws RemoteException the remote exception
	 */
	public List <ComponenteBaseDTO> searchAllDisabledComponentsForPackage(Long idAdherente,Map mapaEmpresa) throws Exception, RemoteException;
	
	/**
	 * Metodo que se encarga de obtener todos los componentes dados de baja
	 * de un adherente pasado por parametro, devolviendo aquellos que en el XML
	 * de paquetes mobile tienen "mobile suficiente".
	 * 
	 * @param idAdherente
	 *            - ID del adherente.
	 * @param mapaEmpresa map con IdEmpresa y IdBanca opcionales
	 * @return Lista de componentes dados de baja en el paquete del adherente pasado
	 *         por parametro, empleando el XML de Paquetes Mobile ("mobile suficiente").
	 * @throws Exception
	 * @throws RemoteException
	 */
	public List<CuentasPorComponenteDTO> getAccountsByComponentsMobile(Long idAdherente,Map mapaEmpresa) throws Exception,RemoteException;

}
