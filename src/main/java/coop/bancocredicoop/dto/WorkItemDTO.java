/*
 * Transfer object carrying two String values, aiid and principalId; both stay null until their
 * setters run, since no constructor takes arguments.
 */
package coop.bancocredicoop.dto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class WorkItemDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String aiid;
	private String principalId;

	public String getAiid() {
		return aiid;
	}

	public void setAiid(String aiid) {
		this.aiid = aiid;
	}

	public String getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(String principalId) {
		this.principalId = principalId;
	}
}
