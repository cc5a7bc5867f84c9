/*
 * Copies a reply's text and payload into a new instance; a null reply yields a message with both
 * null.
 */
package coop.bancocredicoop.service.core.response;

import coop.bancocredicoop.service.core.request.MessageBase;

/**
 * Reply of a back end.
 */
public class OutputMessage extends MessageBase {

	private static final long serialVersionUID = 1L;

	public static OutputMessage newInstance(MessageBase reply) {
		OutputMessage out = new OutputMessage();
		if (reply != null) {
			out.setText(reply.getText());
			out.setData(reply.getData());
		}
		return out;
	}
}
