package coop.bancocredicoop.banca.service.component;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The Interface PackageComponentService.
 */
public interface PackageComponentService extends CRUDService {

	/**
	 * Obtiene todos los tipos de operacion para un PaqueteComponente, le manda el id de un paquete componente y me devuelve una lista de todos 
	 * los paquetes
	 * 
	 * @param idPaqueteComponente Id del paqueteComponente a buscar
	 * @param var Objeto variado
	 * @return Lista de elementos paquete componente
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public List getFunctionsByPackageComponentId(Long idPaqueteComponente, Long var) throws RemoteException, Exception;

	/**
	 * Obtiene todos los nuevos limites que seran asignados para un paquete componente existente, llama a los mismos llamados de la invocacion
	 * anterior (new_limit)
	 * @return the componentPackage
	 * @param loggerMap El mapa del Logger
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public List getNewLimitsForAPackageComponent(Map loggerMap) throws RemoteException, Exception;

}
