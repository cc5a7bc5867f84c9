/*
 * Bundles a response object with an error flag and a BusinessException. Nothing links the flag to
 * the exception, so callers set both themselves.
 */
package dtos;

import coop.bancocredicoop.common.exception.BusinessException;

public class CFResponseDTO {

	private boolean hayErrores;
	private Object objectResponse;
	/**
	 * May be null even when hayErrores is true, because setters and the constructor accept any
	 * combination.
	 */
	private BusinessException errores;

	public CFResponseDTO() {
		super();
	}
	
	public CFResponseDTO(boolean hayErrores, Object objectResponse,BusinessException errores) {
		super();
		this.hayErrores = hayErrores;
		this.objectResponse = objectResponse;
		this.errores = errores;
	}

	public BusinessException getErrores() {
		return errores;
	}

	public void setErrores(BusinessException errores) {
		this.errores = errores;
	}

	public boolean isHayErrores() {
		return hayErrores;
	}

	public void setHayErrores(boolean hayErrores) {
		this.hayErrores = hayErrores;
	}

	public Object getObjectResponse() {
		return objectResponse;
	}

	public void setObjectResponse(Object objectResponse) {
		this.objectResponse = objectResponse;
	}
}
