package coop.bancocredicoop.service.core.sender.socket;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.JSONSerializer;
import coop.bancocredicoop.service.core.request.Channel;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;

/**
 * Sends a message through its channel and hands back the reply. The channel is set from the
 * service settings (ServiceProvider).
 */
public class MessageSender {

	private Channel channel;

	public MessageBase send(Message message) throws ServiceException {
		if (channel == null) {
			throw ExceptionFactory.createServiceException("Sender sin canal configurado");
		}
		return send(message, channel);
	}

	protected MessageBase send(Message message, Channel channel) throws ServiceException {
		synchronized (channel) {
			channel.send(message);
			return channel.receive();
		}
	}

	/**
	 * JSON exchange: the request goes out as JSON text and the JSON reply is read into
	 * responseClass.
	 */
	public Object send(Object request, Class<?> responseClass) throws ServiceException {
		String json = new JSONSerializer(request.getClass()).marshall(request);
		MessageBase out = send(MessageImpl.newInstance(json));
		String reply = out.getData() == null ? out.getText() : out.getData().toString();
		if (reply == null || reply.length() == 0) {
			return null;
		}
		return new JSONSerializer(responseClass).unmarshall(reply);
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}
}
