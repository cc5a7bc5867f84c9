/*
 * Holds a province with its id, a String business key, a description and two further codes, one a
 * String and one a Long.
 */
package coop.bancocredicoop.dto.ubicacion;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Province.
 */
public class ProvinceDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String businessPK;
	private String description;
	/**
	 * segurcoopCode is a String while billeteraCode is a Long. A code with leading zeros keeps
	 * them only in the first; in the Long, 007 becomes 7.
	 */
	private String segurcoopCode;
	private Long billeteraCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}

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

	public Long getBilleteraCode() {
		return billeteraCode;
	}

	public void setBilleteraCode(Long billeteraCode) {
		this.billeteraCode = billeteraCode;
	}
}
