package coop.bancocredicoop.domain.general;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class ParametroGlobalBanca implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String valor;

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
