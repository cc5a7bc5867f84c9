package com.dorberio.cbank.error;

/**
 * Intefaz de negocio que define un error negocio.
 * 
 */
public interface BusinessServiceError {

	/**
	 * Code that identifies the business error.
	 */
	public abstract String getCode();
	
	/**
	 * Description of the business error.
	 */
	public abstract String getDescription();
	
}
