package coop.bancocredicoop.esb.integration.cabal;

import coop.bancocredicoop.common.annotation.Response;

import java.io.Serializable;

/** The card processor's answer to a limit class change: the class the card now has (kept in the transaction log). */
public class CambioLimiteCabal24Response implements Response, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no getter or setter, so only direct field access reads or writes this value.
	 */
	private String clase;
}
