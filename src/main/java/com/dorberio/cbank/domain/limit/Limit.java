/*
 * A Persistible limit holding an id, a Double amount, a Currency and a LimitType, plus a toHashMap
 * view of them.
 */
package com.dorberio.cbank.domain.limit;

import java.util.HashMap;
import com.dorberio.cbank.domain.product.currency.Currency;
import coop.bancocredicoop.common.data.Persistible;

public class Limit implements Persistible {

	/**
	 * The keys the package component screens send back: "id", "ammount" and "moneda" (the
	 * currency id).
	 */
	public HashMap toHashMap() {
		HashMap map = new HashMap();
		map.put("id", id);
		// Double.toString formats the amount, so 1500.0 becomes "1500.0" and 10000000.0 becomes
		// "1.0E7"; a null amount gives an empty string.
		map.put("ammount", amount != null ? amount.toString() : "");
		// Checks the currency and then its id, so either being null yields an empty string instead
		// of failing.
		map.put("moneda", (currency != null && currency.getId() != null) ? currency.getId().toString() : "");
		// Unlike the two keys above, a missing limitType maps to null, not to an empty string.
		map.put("limitType", limitType != null ? limitType.getBusinessPK() : null);
		return map;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Double amount;

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	private Currency currency;

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	private LimitType limitType;

	public LimitType getLimitType() {
		return limitType;
	}

	public void setLimitType(LimitType limitType) {
		this.limitType = limitType;
	}
}
