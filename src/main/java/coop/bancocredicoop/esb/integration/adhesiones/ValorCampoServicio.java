/*
 * Wraps a single String value of a CampoServicio, readable only through its getter.
 */
package coop.bancocredicoop.esb.integration.adhesiones;

import java.io.Serializable;

public class ValorCampoServicio implements Serializable {

	private static final long serialVersionUID = 1L;

	private String valor;

	public String getValor() {
		return valor;
	}
}
