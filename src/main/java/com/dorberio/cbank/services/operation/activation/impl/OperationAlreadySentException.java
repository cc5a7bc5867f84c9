package com.dorberio.cbank.services.operation.activation.impl;

public class OperationAlreadySentException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor que usa como parámetro el id de la operación que no puede
	 * agregarse por estar siendo enviada a HOST.
	 * 
	 * @param operationId
	 */
	public OperationAlreadySentException(Long operationId) {
		// operationId must not be null, since toString is called on it directly.
		super("La operacion id=" + operationId.toString() + " ya habia sido enviada a HOST");
	}
}
