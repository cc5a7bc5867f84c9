package com.dorberio.cbank.domain.system;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Date;

/**
 * Persistable cache record that stores a data string under a business key, with an id and an intro
 * date typed as java.sql.Date rather than java.util.Date; it has no logic beyond getters and
 * setters.
 */
public class CacheEntry implements Persistible {
	
	private Long id;
	
	private String businessPK;
	
	private String data;
	
	private Date introDate;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * @return the introDate
	 */
	public Date getIntroDate() {
		return introDate;
	}

	/**
	 * @param introDate the introDate to set
	 */
	public void setIntroDate(Date introDate) {
		this.introDate = introDate;
	}
	
	

}
