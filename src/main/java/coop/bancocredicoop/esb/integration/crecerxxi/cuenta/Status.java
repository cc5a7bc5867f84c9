/*
 * Wraps the single message of a cuenta response; unlike the origen Status it has no success
 * indicator to test.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.cuenta;

import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import java.io.Serializable;

public class Status implements Serializable {

	private static final long serialVersionUID = 1L;

	private MessageResponse messages;

	public MessageResponse getMessages() {
		return messages;
	}
}
