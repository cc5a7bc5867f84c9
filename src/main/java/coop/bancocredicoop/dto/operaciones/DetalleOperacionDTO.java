/*
 * Holds one titled entry of an operation's detail: a type string, a title, the value as text and a
 * Numeric order. Nothing here sorts by orden or checks valor against tipoDato.
 */
package coop.bancocredicoop.dto.operaciones;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;

public class DetalleOperacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String tipoDato;
	private String titulo;
	/**
	 * Always a String, whatever tipoDato says.
	 */
	private String valor;
	private Numeric orden;

	public String getTipoDato() {
		return tipoDato;
	}

	public void setTipoDato(String tipoDato) {
		this.tipoDato = tipoDato;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public Numeric getOrden() {
		return orden;
	}

	public void setOrden(Numeric orden) {
		this.orden = orden;
	}
}
