/*
 * Persistible code and value pair with a Long id. The value is kept as text, so any number it
 * holds must be parsed by the caller, and a non-numeric value fails there.
 */
package coop.bancocredicoop.domain.general;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class LimitesSegundoFactor implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String codigo;
	private String valor;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
