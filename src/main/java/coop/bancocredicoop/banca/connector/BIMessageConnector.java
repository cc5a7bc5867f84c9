/*
 * Sends the Message from a BIMessage through a MessageSender, then turns the reply text into a
 * Response by XStream deserialization.
 */
package coop.bancocredicoop.banca.connector;

import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;

public class BIMessageConnector extends BISenderConnector {
    
	/**
	 * Must be injected through setSender before the first send, otherwise send fails with a
	 * NullPointerException.
	 */
	private MessageSender sender;
    
	@Override
	protected Response send(BIRequest request, TransactionLogEvent transactionLogger) throws Exception {
        Message message = ((BIMessage) request).getMessage();
		inicioMillis = System.currentTimeMillis();
		MessageBase out = sender.send(message);
		diferenciaMillis = System.currentTimeMillis() - inicioMillis;
		// The payload comes from getData when it is present and from getText otherwise; a non-null
		// getData is cast to String, so any other type fails here. Deserializing happens after
		// diferenciaMillis is set, so the logged time leaves it out.
		ResponseTO response=XStreamSerializer.getInstance().deserializeResponse((out.getData() == null ? out.getText() : (String)out.getData()));
		// A fresh serializer instance is attached before dataFromXML supplies the object returned
		// as the Response.
		response.setSerializer(XStreamSerializer.newInstance());
		return (Response)response.dataFromXML();
	}

	public MessageSender getSender() {
		return sender;
	}

	public void setSender(MessageSender sender) {
		this.sender = sender;
	}
}
