package coop.bancocredicoop.service.core.sender.backport.socket;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.response.OutputMessage;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;

/**
 * Sender of the mainframe (backport) services: the reply comes back as an OutputMessage; for a
 * serializable spec its data is the answer object read from the reply.
 */
public class BackportMessageSender extends MessageSender {

	@Override
	public OutputMessage send(Message message) throws ServiceException {
		// Copies the text and data of the reply into a new OutputMessage.
		OutputMessage out = OutputMessage.newInstance(super.send(message));
		// Only a MessageSpec marked serializable is decoded here. Any other message keeps the raw
		// reply string as data.
		if (message instanceof MessageSpec && ((MessageSpec) message).isSerializable()) {
			// Replaces the raw string data with the object read from the reply envelope.
			out.setData(XStreamSerializer.getInstance().deserializeResponse(out.getText()).dataFromXML());
		}
		return out;
	}
}
