/*
 * Carries one free-text service message and can split off its leading code.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.domain;

import java.io.Serializable;

public class MessageResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Code of the message: its text up to the first blank.
	 */
	public String getMessageCode() {
		if (message == null) {
			return null;
		}
		String texto = message.trim();
		// Only a space splits here, not a tab: "  E1 texto" trims to "E1 texto", the blank sits at
		// 2, so "E1" is returned; a blank message yields "".
		int fin = texto.indexOf(' ');
		return fin < 0 ? texto : texto.substring(0, fin);
	}
}
