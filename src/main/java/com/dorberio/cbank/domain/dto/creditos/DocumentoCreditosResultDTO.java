/*
 * Carries the answer to a credit document query: an array of DocumentoCreditosDTO together with a
 * success flag, an exception text, a length and a version, all set through the constructor or
 * setters.
 */
package com.dorberio.cbank.domain.dto.creditos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoCreditosResultDTO implements DataTransferObject {
	
	private String excepcion;
	private Boolean exito;
	/**
	 * largo is stored on its own, and nothing here keeps it equal to resultado.length, so callers
	 * have to set both consistently.
	 */
	private Integer largo;
	/**
	 * The array is kept by reference, so later changes to its elements show through getResultado.
	 */
	private DocumentoCreditosDTO[] resultado;
	private Integer version;
	
	public DocumentoCreditosResultDTO() {
		super();
	}

	public DocumentoCreditosResultDTO(String excepcion, Boolean exito,
			Integer largo, DocumentoCreditosDTO[] resultado, Integer version) {
		super();
		this.excepcion = excepcion;
		this.exito = exito;
		this.largo = largo;
		this.resultado = resultado;
		this.version = version;
	}

	public String getExcepcion() {
		return excepcion;
	}

	public void setExcepcion(String excepcion) {
		this.excepcion = excepcion;
	}

	public Boolean getExito() {
		return exito;
	}

	public void setExito(Boolean exito) {
		this.exito = exito;
	}

	public Integer getLargo() {
		return largo;
	}

	public void setLargo(Integer largo) {
		this.largo = largo;
	}

	public DocumentoCreditosDTO[] getResultado() {
		return resultado;
	}

	public void setResultado(DocumentoCreditosDTO[] resultado) {
		this.resultado = resultado;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
	
}
