/*
 * Response holding one clase string, read through getClase and null until filled.
 */
package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;

public class ConsultaLimiteCabal24Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clase;

	public String getClase() {
		return clase;
	}
}
