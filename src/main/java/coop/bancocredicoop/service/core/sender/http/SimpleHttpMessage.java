/*
 * Collects parameters in insertion order and rebuilds its text on every getText call instead of
 * storing it. Parameters added at any time before the call therefore always appear in the text.
 */
package coop.bancocredicoop.service.core.sender.http;

import coop.bancocredicoop.service.core.request.MessageBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP request to a service path with its parameters. Its text is the path with the encoded
 * parameters as query string (query message) or the encoded parameters alone (form body).
 */
public class SimpleHttpMessage extends MessageBase {

	private static final long serialVersionUID = 1L;

	private final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
	private String servicio = "";
	private boolean queryMessage;
	private boolean parseable = true;

	public static SimpleHttpMessage newInstance() {
		return new SimpleHttpMessage();
	}

	public SimpleHttpMessage addParameter(NameValuePair parameter) {
		parameters.add(parameter);
		return this;
	}

	@Override
	public String getText() {
		StringBuilder query = new StringBuilder();
		try {
			for (NameValuePair p : parameters) {
				// The separator goes before every parameter but the first: a=1 and b=2 give
				// a=1&b=2.
				if (query.length() > 0) {
					query.append('&');
				}
				// Names and values are URL-encoded as UTF-8, and a null value is sent as empty:
				// parameter a with a null value, servicio /s and query mode give /s?a=.
				query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		// A query message with no parameters becomes the path followed by a bare question mark.
		return queryMessage ? servicio + "?" + query : query.toString();
	}

	public List<NameValuePair> getParameters() {
		return parameters;
	}

	public String getServicio() {
		return servicio;
	}

	public void setServicio(String servicio) {
		this.servicio = servicio;
	}

	public void setQueryMessage(boolean queryMessage) {
		this.queryMessage = queryMessage;
	}

	public boolean isParseable() {
		return parseable;
	}

	public void setParseable(boolean parseable) {
		this.parseable = parseable;
	}
}
