/*
 * Builds messages through two factories; the two-argument one reuses the one-argument one, so both
 * always set the text first.
 */
package coop.bancocredicoop.service.core.request;

/**
 * Plain text message.
 */
public class MessageImpl extends MessageBase {

	private static final long serialVersionUID = 1L;

	public static MessageImpl newInstance(String text) {
		MessageImpl message = new MessageImpl();
		message.setText(text);
		return message;
	}

	public static MessageImpl newInstance(String text, Object data) {
		MessageImpl message = newInstance(text);
		message.setData(data);
		return message;
	}
}
