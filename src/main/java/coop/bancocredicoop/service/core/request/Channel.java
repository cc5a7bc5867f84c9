package coop.bancocredicoop.service.core.request;

import coop.bancocredicoop.common.exception.ServiceException;

/**
 * Transport to a back end: send a message, then receive its reply.
 */
public interface Channel {

	void send(Message message) throws ServiceException;

	/**
	 * Call only after send; it returns the reply to that message.
	 */
	MessageBase receive() throws ServiceException;
}
