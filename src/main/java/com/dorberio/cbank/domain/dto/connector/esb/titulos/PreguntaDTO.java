/*
 * Serializable question with a string id, its text and an untyped list of options.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import java.util.List;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PreguntaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String textoPregunta;

	public String getTextoPregunta() {
		return textoPregunta;
	}

	public void setTextoPregunta(String textoPregunta) {
		this.textoPregunta = textoPregunta;
	}

	/**
	 * Raw List, null until setOpciones; its elements are untyped, so readers cast them, and the
	 * getter returns the stored list itself.
	 */
	private List opciones;

	public List getOpciones() {
		return opciones;
	}

	public void setOpciones(List opciones) {
		this.opciones = opciones;
	}
}
