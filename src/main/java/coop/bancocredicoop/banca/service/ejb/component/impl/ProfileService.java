package coop.bancocredicoop.banca.service.ejb.component.impl;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Profile service built on ComponentsService, so profiles also support existCode on code and
 * business key.
 */
public interface ProfileService extends ComponentsService{

	/**
	 * Retorna toda la lista de profiles con sus correspondientes listas de
	 * functions
	 * 
	 * @param searchParameters
	 * @return
	 */
	public List searchFunctions(Map searchParameters) throws RemoteException, Exception;

	/**
	 * Obtiene el SearchResult correspondiente a la clave de negocio pasada por
	 * parámetro.
	 * 
	 * @param businessPK
	 * @return searchresult
	 */
	public Map searchByBusinessPK(String businessPK, Map otrosParametros)
			throws RemoteException, Exception;
	
	/**
	 * Verifica existencia de un perfil mapeado con un operador.
	 * @param businessPK
	 * @param otrosParametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public boolean alreadyMappedProfile(String businessPK, Map otrosParametros) 
		throws RemoteException, Exception;
}
