/*
 * Groups an array of DocumentoMasterDTO with four status values. Each value is stored exactly as
 * given, and none is derived from another, so keeping them consistent is up to the caller.
 */
package coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoMasterResultDTO implements DataTransferObject {

	/**
	 * Leaves every field null, including the array, so callers must check getResultado before
	 * iterating over it.
	 */
	public DocumentoMasterResultDTO() { }

	public DocumentoMasterResultDTO(String excepcion, Boolean exito, Integer largo, DocumentoMasterDTO[] resultado, Integer version) {

		this.excepcion = excepcion;
		this.exito = exito;
		this.largo = largo;
		this.resultado = resultado;
		this.version = version;
	}

	private String excepcion;

	private Boolean exito;

	/**
	 * Not computed from resultado, so it can differ from resultado.length or be null while the
	 * array is filled.
	 */
	private Integer largo;

	private DocumentoMasterDTO[] resultado;

	private Integer version;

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

	/**
	 * Returns the same array that was set, so writing to its elements changes this object's
	 * contents as well.
	 */
	public DocumentoMasterDTO[] getResultado() {

		return resultado;
	}

	public void setResultado(DocumentoMasterDTO[] resultado) {

		this.resultado = resultado;
	}

	public Integer getVersion() {

		return version;
	}

	public void setVersion(Integer version) {

		this.version = version;
	}

}
