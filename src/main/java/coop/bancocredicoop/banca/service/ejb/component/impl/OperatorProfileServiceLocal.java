package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.cbank.domain.adherente.OperatorProfile;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local operator profile service; several members below exist only here, not on the remote
 * interface.
 */
public interface OperatorProfileServiceLocal extends ProfileServiceLocal
{
	/**
	 * Invoca a searchProfileFunctions de la interface OperatorProfileSearcher
	 * @param constraints
	 * @return
	 * @throws Exception
	 */
	public List searchProfileFunctions(Map constraints, Map parameters) throws Exception;

	/**
	 * Invoca a searchProfileFunctionsAdministrables de esta misma clase 
	 * @param constraints
	 * @return
	 * @throws Exception
	 */
	public List searchProfileFunctionsAdministrables(Map constraints, Map parameters) throws Exception;

	/**
	 * Obtiene los perfiles de operadores existentes en el sistema.
	 * 
	 * @return La lista de perfiles de operador.
	 * @throws Exception
	 */
	public List obtenerPerfilesOperador() throws Exception;

	/**
	 * Obtiene los nombres de perfil que tienen una función de administrador.
	 * 
	 * @return La lista de los nombres de perfil que tienen una función de
	 *         administrador.
	 */
	public List obtenerPerfilesAdministradoresOperador() throws Exception;

	/**
	 * Obtiene los nombres de perfil que han sido definidos por el super usuario
	 * y no tienen función de administración. Solamente aquellos perfiles que no
	 * tienen funcion de administrador se muestran al usuario
	 * operadorAdministrador para que sea el que los configure.
	 * 
	 * @return La lista de nombres de perfiles sin función de administrador.
	 * @throws Exception
	 */
	public List obtenerPerfilesOperadoresSinAdministradores() throws Exception;

	/**
	 * Obtiene el conjunto de perfiles de operador a partir de sus nombres de perfil.
	 * 
	 * @param perfiles conjunto de perfiles de operador.
	 * @param nombrePerfil nombre de perfil de una función de administrador. 
	 * @return El conjunto de perfiles de operador.
	 * @throws Exception
	 */
	public Set obtenerPerfilesOperador(Set perfiles, String nombrePerfil)
			throws Exception;
	
	
	/*
	 * Obtiene los perfiles de operador correspondientes a ciertos nombres de
	 * perfil.
	 * 
	 * @param perfiles
	 *            conjunto de perfiles de operador.
	 * @param nombrePerfil
	 *            nombre de perfil (puede ser de una funcion administrable o
	 *            no).
	 * @return El conjunto de perfiles de operador que coinciden con el nombre de perfil.
	 * @throws Exception
	 */
	public Set obtenerPerfilesOperador(Set perfiles, List nombrePerfil)
			throws Exception;
	
	/*
	 * Obtiene el conjunto de perfiles de operador correspondientes a funciones administrables
	 */
	Set obtenerFuncionesOperador(Set funciones);

	/**
	 * Finds the operator profile for an operator id; it declares no checked exception, unlike the
	 * function-based lookup.
	 */
	OperatorProfile obtenerPerfilOperador(Long idOperador);
	
	/**
	 * Finds the operator profile owning the given function id; it may throw a checked Exception.
	 */
	OperatorProfile obtenerPerfilOperadorDeUnaFuncion(Long idFuncion) throws Exception;

}
