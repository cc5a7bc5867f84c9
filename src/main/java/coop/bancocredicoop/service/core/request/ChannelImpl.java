/*
 * Carries one request and its reply over a fresh TCP socket. send connects, writes the message
 * text in the configured encoding and half-closes the output. receive then reads to end of stream,
 * returns the reply as both text and data of a MessageImpl, and always closes the socket. The
 * socket field links the two calls, so receive must follow send on the same instance, and
 * concurrent users of one instance must serialize their calls.
 */
package coop.bancocredicoop.service.core.request;

import coop.bancocredicoop.common.exception.CommunicationReceiveException;
import coop.bancocredicoop.common.exception.CommunicationSendException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket channel: writes the message text (encoding, default ISO-8859-1) to host:port, closes the
 * output side and reads the whole reply until the host closes the connection.
 */
public class ChannelImpl implements Channel {

	private String host = "localhost";
	private int port;
	private int timeout = 30000;
	private String encoding = "ISO-8859-1";
	private Socket socket;

	public void send(Message message) throws ServiceException {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), timeout);
			// One timeout, in milliseconds, bounds both the connect and each read: with the
			// default 30000, a host silent for 30 s makes the read throw, and that is reported as
			// a receive failure.
			socket.setSoTimeout(timeout);
			OutputStream out = socket.getOutputStream();
			out.write(message.getText().getBytes(encoding));
			out.flush();
			// Half-closing the output tells the host the request is complete while the input stays
			// open for the reply.
			socket.shutdownOutput();
		} catch (IOException e) {
			// Closing here keeps a failed send from leaving a connected socket behind.
			close();
			throw new CommunicationSendException(e.getMessage(), e);
		}
	}

	public MessageBase receive() throws ServiceException {
		try {
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int read;
			// The loop stops at -1, which the host signals by closing its side. Decoding waits for
			// all bytes, so a multi-byte character split across 4096-byte chunks still decodes
			// correctly.
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
			String reply = new String(buffer.toByteArray(), encoding);
			return MessageImpl.newInstance(reply, reply);
		} catch (IOException e) {
			throw new CommunicationReceiveException(e.getMessage(), e);
		} catch (NullPointerException e) {
			throw ExceptionFactory.createCommunicationReceiveException("Canal no abierto");
		} finally {
			close();
		}
	}

	private void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// nothing left to release
		}
		// Nulling the field makes a second receive fail as not open instead of reading a closed
		// socket.
		socket = null;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
