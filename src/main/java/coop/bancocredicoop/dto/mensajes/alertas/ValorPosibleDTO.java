/*
 * Wraps a single string value that is null until setValor is called; no parsing or validation is
 * done here.
 */
package coop.bancocredicoop.dto.mensajes.alertas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ValorPosibleDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String valor;

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
