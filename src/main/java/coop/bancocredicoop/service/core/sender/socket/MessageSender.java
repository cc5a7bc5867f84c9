package coop.bancocredicoop.service.core.sender.socket;

import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.JSONSerializer;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.esb.integration.handler.ErrorHandler;
import coop.bancocredicoop.service.core.request.Channel;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a message through its channel and hands back the reply. The channel is set from the
 * service settings (ServiceProvider). An error reply (an envelope with no data and a message
 * "SYSTEM CODE detail", or "CODE detail") goes to each of the sender's error handlers with its code:
 * the second word when it holds a digit, else the first. A handler throws for the codes it maps; an
 * error that none maps reaches the caller as a reply with no data. An error reply that also holds
 * data (the list of the request's items, each with the code the back end gave it) is thrown as a
 * BackendErrorException with the reply's code and those items as its error list.
 */
public class MessageSender {

	private Channel channel;

	private List<ErrorHandler> errorHandlers = new ArrayList<ErrorHandler>();

	public MessageBase send(Message message) throws ServiceException {
		// Checked before the lock, because synchronizing on null would throw NullPointerException.
		if (channel == null) {
			throw ExceptionFactory.createServiceException("Sender sin canal configurado");
		}
		return send(message, channel);
	}

	protected MessageBase send(Message message, Channel channel) throws ServiceException {
		MessageBase out;
		// The lock makes each send and its receive one exchange, since ChannelImpl keeps the
		// socket between them. Replies are parsed after the lock is released.
		synchronized (channel) {
			channel.send(message);
			out = channel.receive();
		}
		String text = out.getText();
		// A cheap prefix check. Only envelope replies are deserialized, and any other text passes
		// through unchanged.
		if (text != null && text.startsWith("<response>") && text.contains("</message>")) {
			ResponseTO reply = XStreamSerializer.getInstance().deserializeResponse(text);
			if (reply.getMessage() != null) {
				String[] words = reply.getMessage().trim().split("\\s+");
				// For example, "SYS A12 falla" gives "A12". "E01 falla" gives "E01", because
				// "falla" holds no digit. A one-word message gives that word.
				String errorCode = words.length > 1 && words[1].matches(".*\\d.*") ? words[1] : words[0];
				if (reply.hasData()) {
					BackendErrorException error = new BackendErrorException(reply.getMessage(), errorCode);
					// The data must be a List; any other type throws ClassCastException.
					error.getErrorList().addAll((List<?>) reply.dataFromXML());
					throw error;
				}
				// Handlers run in list order, and the first one that throws stops the rest.
				for (ErrorHandler handler : errorHandlers) {
					handler.handle(errorCode, reply.getMessage());
				}
			}
		}
		return out;
	}

	/**
	 * JSON exchange: the request goes out as JSON text and the JSON reply is read into
	 * responseClass.
	 */
	public Object send(Object request, Class<?> responseClass) throws ServiceException {
		// The request's runtime class drives marshalling, so a null request throws
		// NullPointerException.
		String json = new JSONSerializer(request.getClass()).marshall(request);
		MessageBase out = send(MessageImpl.newInstance(json));
		// Data is used before text. Data that is not a string is read through its toString.
		String reply = out.getData() == null ? out.getText() : out.getData().toString();
		// A missing or empty reply gives null instead of a parse error.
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

	public void setErrorHandlers(List<ErrorHandler> errorHandlers) {
		// Must not be null, because the handler loop runs for every error reply with no data.
		this.errorHandlers = errorHandlers;
	}
}
