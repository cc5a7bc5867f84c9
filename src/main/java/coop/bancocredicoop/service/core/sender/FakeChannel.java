/*
 * Stands in for a real channel. send looks the request text up in a shared table and keeps the
 * answer, and receive returns that answer as both text and data. A request text missing from the
 * table gives a null reply.
 */
package coop.bancocredicoop.service.core.sender;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.core.request.Channel;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Test channel: answers from the table outputMessage (request text to reply text) filled by its
 * subclasses; sendException makes every send fail.
 */
public class FakeChannel implements Channel {

	/**
	 * Static, so every instance and subclass shares one table, and entries put in for one test
	 * stay for the others.
	 */
	protected static Map<String, String> outputMessage = new HashMap<String, String>();

	protected String messageBack;

	private boolean sendException;

	public void send(Message message) throws ServiceException {
		if (isSendException()) {
			throw new ServiceException("Error en el send()", "ERRSND");
		}
		this.messageBack = outputMessage.get(message.getText());
	}

	public MessageBase receive() throws ServiceException {
		return MessageImpl.newInstance(messageBack, messageBack);
	}

	public boolean isSendException() {
		return sendException;
	}

	public void setSendException(boolean sendException) {
		this.sendException = sendException;
	}
}
