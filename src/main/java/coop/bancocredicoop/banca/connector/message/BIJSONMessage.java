/*
 * Request read by BIJSONConnector, holding the Request to send and the Response class that the
 * sender should produce for the reply.
 */
package coop.bancocredicoop.banca.connector.message;

import coop.bancocredicoop.banca.connector.BIRequest;
import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.annotation.Response;

public class BIJSONMessage extends BIRequest {

	private static final long serialVersionUID = 1L;
	
	private Request request;
	private Class<? extends Response> responseClazz;
	
	public Request getRequest() {
		return request;
	}
	public void setRequest(Request request) {
		this.request = request;
	}
	public Class<? extends Response> getResponseClazz() {
		return responseClazz;
	}
	public void setResponseClazz(Class<? extends Response> responseClazz) {
		this.responseClazz = responseClazz;
	}
	@Override
	protected Object getData() {
		return getRequest();
	}
}
