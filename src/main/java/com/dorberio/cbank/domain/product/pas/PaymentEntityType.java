/*
 * Names one kind of payment entity by a description and a businessPK, and converts it to and from
 * a map.
 */
package com.dorberio.cbank.domain.product.pas;

import coop.bancocredicoop.common.data.Persistible;

import java.util.HashMap;

public class PaymentEntityType implements Persistible {
	private Long id;
	private String description;
	private Long businessPK;

	public PaymentEntityType() {
	}

	/**
	 * Takes a HashMap, not any Map. description and businessPK are required, and the optional id
	 * is read with Long.decode.
	 */
	public PaymentEntityType(final HashMap data) {
		if (data.get("id") != null) {
			id = Long.decode(data.get("id").toString());
		}
		this.description = data.get("description").toString();
		businessPK = Long.decode(data.get("businessPK").toString());
	}

	/**
	 * Unlike the other maps here, businessPK is stored as a Long, not a String; id must be set.
	 */
	public HashMap toHashMap() {
		final HashMap h = new HashMap();

		h.put("id", id.toString());
		h.put("description", description);
		h.put("businessPK", businessPK);

		return h;
	}

	@Override
	public void finalize() throws Throwable {

	}

	public String getDescription() {
		return description;
	}

	public Long getId() {
		return id;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(final Long businessPK) {
		this.businessPK = businessPK;
	}
}
