/*
 * Handles errors exactly as BancaErrorHandler, adding no behavior of its own.
 */
package com.dorberio.cbank.service.esb.errorhandler;

public class PlazoFijoErrorHandler extends BancaErrorHandler {

	public PlazoFijoErrorHandler() {
		
	}
}
