package coop.bancocredicoop.crecerxxi.server.exposicion;

import coop.bancocredicoop.crecerxxi.server.SenderSerializer;

import java.io.Serializable;

/**
 * Reply envelope of the ESB: data holds the XML of the answer object, message the back end's text.
 */
public class ResponseTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String data;
	private String message;
	/**
	 * Not serialized, so after Java deserialization it is null and must be set again before
	 * dataFromXML.
	 */
	private transient SenderSerializer serializer;

	/**
	 * The answer object read back from data with the attached serializer, or null without data.
	 */
	public Object dataFromXML() {
		// Parses data on every call; nothing is cached.
		return data == null ? null : serializer.deserialize(data);
	}

	public boolean hasData() {
		return data != null;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public SenderSerializer getSerializer() {
		return serializer;
	}

	public void setSerializer(SenderSerializer serializer) {
		this.serializer = serializer;
	}
}
