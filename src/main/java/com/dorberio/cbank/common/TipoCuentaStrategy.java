package com.dorberio.cbank.common;

/**
 * Maps an account type of a source system to its bp account type code.
 */
public interface TipoCuentaStrategy {

	/**
	 * Obtiene el tipo de cuenta bp correspondiente para el codigo de sistema especificado
	 * en caso de no existir retorna cadena vacia
	 * 
	 * @param sistemaOrigen
	 * @param accountType
	 * @return
	 * @throws Exception
	 */
	public String getAccountTypeCodeForSystem(String sistemaOrigen, String accountType) throws Exception;
}
