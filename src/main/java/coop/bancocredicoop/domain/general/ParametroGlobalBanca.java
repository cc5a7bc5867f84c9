/*
 * Stores a code and a text value tied to a Component, plus a Long id; it holds these four values
 * and nothing more.
 */
package coop.bancocredicoop.domain.general;

import com.dorberio.cbank.domain.component.Component;
import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

/**
 * Global setting of the banking portal, per component and code.
 */
public class ParametroGlobalBanca implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String codigo;
	/**
	 * Held by reference. Nothing here requires it to be non-null or keeps codigo unique within one
	 * componente.
	 */
	private Component componente;
	/**
	 * Text value; callers convert it to the type they need.
	 */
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

	public Component getComponente() {
		return componente;
	}

	public void setComponente(Component componente) {
		this.componente = componente;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
