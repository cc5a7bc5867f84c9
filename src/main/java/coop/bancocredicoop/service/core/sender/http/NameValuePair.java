/*
 * Immutable name and value pair. The value may be null, which SimpleHttpMessage sends as an empty
 * value.
 */
package coop.bancocredicoop.service.core.sender.http;

import java.io.Serializable;

/**
 * One parameter of an HTTP request.
 */
public class NameValuePair implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
