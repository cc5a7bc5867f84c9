/*
 * Request that holds a single idCrecer value on top of the operator id inherited from
 * AbstractRequestDTO.
 */
package com.dorberio.cbank.domain.dto.sistemaAerolineasPlus;

import com.dorberio.cbank.domain.dto.sistemapuntos.AbstractRequestDTO;

public class ConsultaMillasRequestDTO extends AbstractRequestDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * The field is null until setIdCrecer is called, because no constructor sets it.
	 */
	private String idCrecer;

	public String getIdCrecer() {
		return idCrecer;
	}

	public void setIdCrecer(String idCrecer) {
		this.idCrecer = idCrecer;
	}
}
