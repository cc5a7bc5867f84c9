/*
 * BusinessException carrying a message key and a Map of coincident accounts, which
 * getCuentasCoincidentes returns as given.
 */
package com.dorberio.cbank.framework.exceptions;

import java.util.HashMap;
import java.util.Map;

public class CuentasCoincidentesException extends BusinessException{
	
	/*Cuentas coincidentes*/
	Map cuentasCoincidentes = new HashMap();
	
	public CuentasCoincidentesException(String msg,Map cuentasCoincidentes){
		this.setMessageKey(msg);
		// This replaces the initial empty map, so a null argument makes the getter return null.
		this.cuentasCoincidentes=cuentasCoincidentes;		
	}

	/**
	 * @return Returns the cuentasCoincidentes.
	 */
	public Map getCuentasCoincidentes() {
		return cuentasCoincidentes;
	}

}
