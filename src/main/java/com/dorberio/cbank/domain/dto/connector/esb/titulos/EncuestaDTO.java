/*
 * Serializable survey holding an ordered list of questions that starts empty and grows through
 * addPregunta.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import java.util.List;
import java.util.ArrayList;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class EncuestaDTO implements DataTransferObject {

	private List preguntas = new ArrayList();

	public List getPreguntas() {
		return preguntas;
	}

	/**
	 * Replaces the whole list with the one given; passing null makes a later addPregunta throw
	 * NullPointerException.
	 */
	public void setPreguntas(List preguntas) {
		this.preguntas = preguntas;
	}

	/**
	 * Appends a question, keeping the survey's order.
	 */
	public void addPregunta(PreguntaDTO pregunta) {
		preguntas.add(pregunta);
	}

	public String toString() {
		return "EncuestaDTO preguntas=" + preguntas;
	}

	private static final long serialVersionUID = 1L;
}
