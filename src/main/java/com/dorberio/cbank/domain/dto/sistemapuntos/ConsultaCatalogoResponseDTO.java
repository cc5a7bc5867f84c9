/*
 * Wraps one recompensas list.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import java.util.ArrayList;
import java.util.List;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaCatalogoResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList, so getRecompensas returns an empty list, not null, until
	 * setRecompensas replaces it.
	 */
	private List recompensas = new ArrayList();

	public List getRecompensas() {
		return recompensas;
	}

	public void setRecompensas(List recompensas) {
		this.recompensas = recompensas;
	}
}
