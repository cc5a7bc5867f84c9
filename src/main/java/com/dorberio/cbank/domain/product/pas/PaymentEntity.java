/*
 * Describes an entity that payments go to: a link code, a name, an enabled flag, a validation
 * string and a PaymentEntityType. It converts to and from a key-value map.
 */
package com.dorberio.cbank.domain.product.pas;

import coop.bancocredicoop.common.data.Persistible;

import java.util.HashMap;
import java.util.Map;

public class PaymentEntity implements Persistible {
	private Long id;
	private String linkCode;
	private String name;

	private PaymentEntityType type;
	private Boolean status;
	private String validation;

	public PaymentEntity() {
	}

	public PaymentEntity(final Map data) {
		if (data.get("id") != null) {
			id = Long.decode(data.get("id").toString());
		}
		// Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes" give
		// false. "enabled", "name" and "code" are required keys.
		status = Boolean.valueOf(data.get("enabled").toString());
		name = data.get("name").toString();
		linkCode = data.get("code").toString();
		// With no "validation" key, the validation falls back to the link code.
		validation = (data.get("validation") == null ? data.get("code").toString() : data.get("validation").toString());
	}

	/**
	 * type is never read from the map, so setType (and setId) must be called first. type is
	 * written as its businessPK string, not as a nested map.
	 */
	public HashMap toHashMap() {
		final HashMap h = new HashMap();
		h.put("id", id.toString());
		h.put("enabled", status.toString());
		h.put("name", name);
		h.put("code", linkCode);
		h.put("type", type.getBusinessPK().toString());
		h.put("validation", validation);

		return h;
	}

	@Override
	public void finalize() throws Throwable {

	}

	public Long getId() {
		return id;
	}

	public String getLinkCode() {
		return linkCode;
	}

	public String getName() {
		return name;
	}

	public Boolean getStatus() {
		return status;
	}

	public PaymentEntityType getType() {
		return type;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setLinkCode(final String linkCode) {
		this.linkCode = linkCode;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setStatus(final Boolean status) {
		this.status = status;
	}

	public void setType(final PaymentEntityType type) {
		this.type = type;
	}

	public String getValidation() {
		return validation;
	}

	public void setValidation(final String validation) {
		this.validation = validation;
	}
}
