package com.dorberio.cbank.framework.exceptions;

/**
 * Esta excepcion es lanzada en el caso de que se desee autorizar/cancelar un transaccion que no se
 * encuentre dentro del horario de operacion del sistema. 
 * 
 */
public class InvalidTimeActivationException extends BusinessException {

	/**
	 * key is resolved through MessageUtils. The args stay unset.
	 */
	public InvalidTimeActivationException(String key) {
		super.setMessageKey(key);
	}
	
	/**
	 * The args fill the key's placeholders when the message is formatted.
	 */
	public InvalidTimeActivationException(String key, Object[] messageArgs) {
		super.setMessageKey(key);
		super.setMessageArgs(messageArgs);
	}
}
