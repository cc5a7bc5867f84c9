/*
 * Pairs an annotated Request with the Response class expected back, as read by
 * BIRequestResponseConnector.
 */
package coop.bancocredicoop.banca.connector;

import coop.bancocredicoop.common.annotation.Request;
import coop.bancocredicoop.common.annotation.Response;

public class BIRequestResponse extends BIRequest {
		
	private Request request;
	private Class<? extends Response> response;

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	public Class<? extends Response> getResponse() {
		return response;
	}

	public void setResponse(Class<? extends Response> response) {
		this.response = response;
	}

	@Override
	protected Object getData() {
		return getRequest();
	}

}
