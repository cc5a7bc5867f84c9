/*
 * Returns two lists, rubros and rangos, each starting empty rather than null.
 */
package com.dorberio.cbank.domain.dto.sistemapuntos;

import java.util.ArrayList;
import java.util.List;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaCatalogoRangoRubroResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The eager empty list lets callers iterate without a null check, until a setter replaces it,
	 * possibly with null.
	 */
	private List rubros = new ArrayList();

	public List getRubros() {
		return rubros;
	}

	public void setRubros(List rubros) {
		this.rubros = rubros;
	}

	private List rangos = new ArrayList();

	public List getRangos() {
		return rangos;
	}

	public void setRangos(List rangos) {
		this.rangos = rangos;
	}
}
