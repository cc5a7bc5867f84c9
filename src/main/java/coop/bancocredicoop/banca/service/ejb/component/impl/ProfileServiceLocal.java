package coop.bancocredicoop.banca.service.ejb.component.impl;

import java.util.List;
import java.util.Map;

/**
 * Local view with no searchByBusinessPK; that lookup is only on the remote ProfileService.
 */
public interface ProfileServiceLocal extends ComponentsServiceLocal
{
	/**
	 * Retorna toda la lista de profiles con sus correspondientes listas de functions
	 * @param constraints
	 * @return
	 */
	public List searchFunctions(Map constraints) throws Exception;

	/**
	 * Verifica existencia de un perfil mapeado con un operador
	 * @param businessPK
	 * @param otrosParametros
	 * @return
	 * @throws Exception
	 */
	public boolean alreadyMappedProfile(String businessPK, Map otrosParametros)
		throws Exception;
}
