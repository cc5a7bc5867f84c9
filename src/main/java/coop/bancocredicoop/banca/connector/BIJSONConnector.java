/*
 * Sends the Request carried by a BIJSONMessage through a MessageSender, asking for the message's
 * response class, and times the call in the inherited fields that sendMessage logs.
 */
package coop.bancocredicoop.banca.connector;

import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.connector.message.BIJSONMessage;
import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;

public class BIJSONConnector extends BISenderConnector {
    
	/**
	 * Must be injected through setSender before the first send, otherwise send fails with a
	 * NullPointerException.
	 */
	private MessageSender sender;
    
	@Override
	protected Response send(BIRequest request, TransactionLogEvent transactionLogger) throws Exception {
        // The cast assumes every request given to this connector is a BIJSONMessage; any other
        // BIRequest throws ClassCastException, which sendMessage wraps as a ConnectionException
        // with send status 2.
        Request message = ((BIJSONMessage) request).getRequest();
		inicioMillis = System.currentTimeMillis();
		Object out = sender.send(message,BIJSONMessage.class.cast(request).getResponseClazz());
		diferenciaMillis = System.currentTimeMillis() - inicioMillis;
		return (Response)out;
	}

	public MessageSender getSender() {
		return sender;
	}

	public void setSender(MessageSender sender) {
		this.sender = sender;
	}
}
