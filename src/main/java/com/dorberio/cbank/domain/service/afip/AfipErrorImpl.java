package com.dorberio.cbank.domain.service.afip;

import com.dorberio.cbank.error.BusinessServiceError;

/**
 * Implementa la interfaz <code>BusinessServiceError</code>.
 */
public class AfipErrorImpl implements BusinessServiceError {

//	 Atributos
	private String code;
	private String description;
	private String responseType;

	/**
	 * Null code means the parsed response carried no error; callers treat any non-null value as a
	 * failure.
	 */
	public String getCode() {

		return code;
	}

	public String getDescription() {

		return description;
	}

	/**
	 * Filled by Digester like the other fields; not read by the error check.
	 */
	public String getResponseType() {
		return responseType;
	}

	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}

	// Métodos estándar (getters y setters) para inicialización de atributos por
	// parte de Jakarta Digester 

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
