/*
 * Plain carrier of a fiscal condition: its description plus its codes under segurcoopCode and
 * t24Code, each set and read on its own with no checks.
 */
package coop.bancocredicoop.domain.common;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CondicionFiscalDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String description;
	private String segurcoopCode;
	private String t24Code;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSegurcoopCode() {
		return segurcoopCode;
	}

	public void setSegurcoopCode(String segurcoopCode) {
		this.segurcoopCode = segurcoopCode;
	}

	public String getT24Code() {
		return t24Code;
	}

	public void setT24Code(String t24Code) {
		this.t24Code = t24Code;
	}
}
