/*
 * Wraps a link request as a HeaderLinkDTO plus a payload typed only as DataTransferObject. Any
 * such DTO, for example PagarVepDTO, fits there, and callers must cast it back to its own type.
 */
package com.dorberio.cbank.domain.dto.link;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class RequestLinkDTO implements DataTransferObject {

	private HeaderLinkDTO header;
	private DataTransferObject requestData;
	
	public HeaderLinkDTO getHeader() {
		return header;
	}
	public void setHeader(HeaderLinkDTO header) {
		this.header = header;
	}
	public DataTransferObject getRequestData() {
		return requestData;
	}
	public void setRequestData(DataTransferObject requestData) {
		this.requestData = requestData;
	}
	
	
}
