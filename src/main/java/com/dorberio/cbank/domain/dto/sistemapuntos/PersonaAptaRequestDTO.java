/*
 * Extends AbstractRequestDTO with nroDoc, tipoDoc, emisor and a points account number, each set
 * independently and unchecked.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PersonaAptaRequestDTO extends AbstractRequestDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String nroDoc;

	public String getNroDoc() {
		return nroDoc;
	}

	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	/**
	 * Boxed Long, null when unset; ConsultaSaldoPuntosRequestDTO uses the same type and name for
	 * it.
	 */
	private Long nroCuentaPuntos;

	public Long getNroCuentaPuntos() {
		return nroCuentaPuntos;
	}

	public void setNroCuentaPuntos(Long nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}

	private String tipoDoc;

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	/**
	 * Named emisor here but emisorDoc in ConsultaSaldoPuntosRequestDTO.
	 */
	private String emisor;

	public String getEmisor() {
		return emisor;
	}

	public void setEmisor(String emisor) {
		this.emisor = emisor;
	}
}
