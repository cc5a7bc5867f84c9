package coop.bancocredicoop.banca.connector;

import coop.bancocredicoop.service.core.request.Message;

/**
 * Carries a host message for BIMessageConnector; the message itself is what gets logged.
 */
public class BIMessage extends BIRequest {

	private static final long serialVersionUID = 1L;

	private Message message;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	/**
	 * BIRequest receives the host message itself as its data, not this wrapper.
	 */
	@Override
	protected Object getData() {
		return getMessage();
	}
}
