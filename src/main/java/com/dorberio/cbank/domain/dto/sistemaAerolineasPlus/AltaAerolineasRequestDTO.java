/*
 * Request that carries an idCrecer value and a mail address, together with the operator id
 * inherited from AbstractRequestDTO.
 */
package com.dorberio.cbank.domain.dto.sistemaAerolineasPlus;

import com.dorberio.cbank.domain.dto.sistemapuntos.AbstractRequestDTO;

public class AltaAerolineasRequestDTO extends AbstractRequestDTO {

	private static final long serialVersionUID = 1L;

	private String idCrecer;
	private String mail;

	/**
	 * This is the only constructor, so each instance starts with both values supplied. The
	 * inherited idOpeador stays null until setIdOpeador is called.
	 */
	public AltaAerolineasRequestDTO(String idCrecer, String mail) {
		this.idCrecer = idCrecer;
		this.mail = mail;
	}

	public String getIdCrecer() {
		return idCrecer;
	}

	public void setIdCrecer(String idCrecer) {
		this.idCrecer = idCrecer;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
