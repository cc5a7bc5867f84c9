/*
 * Single-level wrapper whose only field is a Respxml; getRespxml() returns null when unset.
 */
package coop.bancocredicoop.esb.integration.cabal;

import java.io.Serializable;

public class Respmsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private Respxml respxml;

	public Respxml getRespxml() {
		return respxml;
	}
}
