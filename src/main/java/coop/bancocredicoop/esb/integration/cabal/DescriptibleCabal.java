/*
 * Read-only pair of strings, a code and its description; both stay null until filled from outside.
 */
package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;

public class DescriptibleCabal implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codrespmsg;
	private String desrespmsg;

	public String getCodrespmsg() {
		return codrespmsg;
	}

	public String getDesrespmsg() {
		return desrespmsg;
	}
}
