/*
 * Stores text and payload as two independent fields that subclasses fill through the setters; both
 * start null.
 */
package coop.bancocredicoop.service.core.request;

import java.io.Serializable;

/**
 * Message holding its text and payload.
 */
public abstract class MessageBase implements Message, Serializable {

	private static final long serialVersionUID = 1L;

	private String text;
	private Object data;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
