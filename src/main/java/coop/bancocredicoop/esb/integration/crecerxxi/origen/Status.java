/*
 * Outcome of an origen call: a text success indicator plus one message. This class does not
 * interpret the indicator, so callers compare its text themselves.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import java.io.Serializable;

public class Status implements Serializable {

	private static final long serialVersionUID = 1L;

	private String successIndicator;
	private MessageResponse messages;

	public String getSuccessIndicator() {
		return successIndicator;
	}

	public MessageResponse getMessages() {
		return messages;
	}
}
