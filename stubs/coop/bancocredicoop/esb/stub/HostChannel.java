/*
 * Stand-in for the bank's back-end hosts (ESB, core banking, mainframe), which cannot be had here:
 * a Channel that answers each request itself, from the data its subclass keeps in memory and from
 * the request, in the reply envelope the ESB uses (see XStreamSerializer.serializeResponse).
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.service.core.request.Channel;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;

import java.lang.reflect.Field;

public abstract class HostChannel implements Channel {

	private String reply;

	public void send(Message message) throws ServiceException {
		reply = responder(XStreamSerializer.getInstance().deserialize(message.getText()));
	}

	public MessageBase receive() throws ServiceException {
		return MessageImpl.newInstance(reply, reply);
	}

	/** The reply text for a request (the object its XML stands for). */
	protected abstract String responder(Object request);

	protected static String ok(Object data) {
		return XStreamSerializer.getInstance().serializeResponse(data, null);
	}

	protected static String error(String message) {
		return XStreamSerializer.getInstance().serializeResponse(null, message);
	}

	/** Value of a field of a message object, wherever it is declared. */
	protected static Object campo(Object target, String name) {
		Field field = buscar(target.getClass(), name);
		try {
			return field.get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static long numero(Object target, String name) {
		Object value = campo(target, name);
		if (value == null || value.toString().trim().length() == 0) {
			return 0L;
		}
		return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
	}

	/** Sets a field of a reply object, so replies carry just what the host fills. */
	protected static <T> T poner(T target, String name, Object value) {
		try {
			buscar(target.getClass(), name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return target;
	}

	private static Field buscar(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(type.getName() + " no tiene el campo " + name);
	}
}
