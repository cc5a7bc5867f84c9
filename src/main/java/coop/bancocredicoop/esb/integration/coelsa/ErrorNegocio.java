/*
 * Read-only holder of a single string codigo, null until filled from outside.
 */
package coop.bancocredicoop.esb.integration.coelsa;

import java.io.Serializable;

public class ErrorNegocio implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;

	public String getCodigo() {
		return codigo;
	}
}
