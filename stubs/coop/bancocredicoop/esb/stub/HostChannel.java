/*
 * Stand-in for the bank's back-end hosts (ESB, core banking, mainframe), which cannot be had here:
 * a Channel that answers each request itself, from the data its subclass keeps in memory and from
 * the request, in the reply envelope the ESB uses (see XStreamSerializer.serializeResponse).
 * A request sent as JSON (MessageSender.send(request, responseClass)) reaches responder as the
 * request object when the JSON carries the request's XML as its "text", else as a Map; the stand-in
 * then answers with json(response).
 */
package coop.bancocredicoop.esb.stub;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.JSONSerializer;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.service.core.request.Channel;
import coop.bancocredicoop.service.core.request.Message;
import coop.bancocredicoop.service.core.request.MessageBase;
import coop.bancocredicoop.service.core.request.MessageImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class HostChannel implements Channel {

	private String reply;

	public void send(Message message) throws ServiceException {
		String text = message.getText();
		if (text != null && (text.startsWith("{") || text.startsWith("["))) {
			Object json = new JSONSerializer(Object.class).unmarshall(text);
			Object xml = json instanceof Map ? ((Map<?, ?>) json).get("text") : null;
			reply = responder(xml instanceof String && ((String) xml).startsWith("<")
					? XStreamSerializer.getInstance().deserialize((String) xml) : json);
		} else {
			reply = responder(XStreamSerializer.getInstance().deserialize(text));
		}
	}

	public MessageBase receive() throws ServiceException {
		return MessageImpl.newInstance(reply, reply);
	}

	/** The reply text for a request (the object its XML stands for). */
	protected abstract String responder(Object request);

	protected static String ok(Object data) {
		return XStreamSerializer.getInstance().serializeResponse(data, null);
	}

	/** A JSON reply: the response object as the JSON senders read it. */
	protected static String json(Object response) {
		try {
			return new JSONSerializer(response.getClass()).marshall(response);
		} catch (ServiceException e) {
			throw new IllegalStateException(e);
		}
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

	/** The list kept under the key; when there is none, an empty one that is kept under the key once something is added. */
	protected static <T> List<T> lista(final Map<String, List<T>> mapa, final String clave) {
		if (mapa.containsKey(clave)) {
			return mapa.get(clave);
		}
		return new ArrayList<T>() {
			@Override
			public boolean add(T elemento) {
				mapa.put(clave, this);
				return super.add(elemento);
			}
		};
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
