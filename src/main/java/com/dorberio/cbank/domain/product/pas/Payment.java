/*
 * Carries one service payment: its amount, instalment, security code, and payment and expiration
 * dates. The map constructor reads the dates as day-month-year text and toHashMap writes both back
 * with a four-digit year. The account, operator and currency links are filled only through
 * setters.
 */
package com.dorberio.cbank.domain.product.pas;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Payment implements Persistible {
	private Long id;
	private Date paymentDate;
	private Date expirationDate;
	private Account account;
	private Double ammount;
	private String cuote;
	private String securityCode;
	private Operador operator;

	private Currency currency;

	public Payment() {
	}

	/**
	 * id is optional and ammount is required. The instalment is read from key "cuota", and both
	 * "cuota" and securityCode must be Strings or null.
	 */
	public Payment(final Map data) {

		if (data.get("id") != null) {
			id = Long.decode(data.get("id").toString());
		}

		ammount = Double.valueOf(data.get("ammount").toString());

		cuote = (String) data.get("cuota");

		securityCode = (String) data.get("securityCode");
		final SimpleDateFormat sdfPayment = new SimpleDateFormat("dd/MM/yyyy");
		final SimpleDateFormat sdfExpiration = new SimpleDateFormat("dd/MM/yy");

		// The payment date is parsed first. If it fails, the expiration date is never parsed and
		// both stay null. If only the expiration date fails, the payment date is kept. With the
		// two-digit-year pattern, SimpleDateFormat reads a four-digit year literally, so dates
		// written by toHashMap keep their year.
		try {
			paymentDate = sdfPayment.parse((String) data.get("paymentDate"));
			expirationDate = sdfExpiration.parse((String) data.get("expirationDate"));
		} catch (final Exception e) {
			expirationDate = null;
		}

	}

	/**
	 * id, ammount and paymentDate must be set, or toString or format throws NullPointerException.
	 */
	public HashMap toHashMap() {
		final HashMap h = new HashMap();

		h.put("id", id.toString());
		h.put("ammount", ammount.toString());
		h.put("cuota", cuote);

		// "moneda" comes from the account's currency, not from this payment's currency field; with
		// no account the key is left out.
		if (getAccount() != null) {

			h.put("moneda", getAccount().getCurrency().getDescription());
		}
		h.put("securityCode", securityCode);

		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		h.put("paymentDate", sdf.format(paymentDate));
		// The empty string fails to parse in the constructor and becomes a null expiration date
		// again.
		if (expirationDate == null) {
			h.put("expirationDate", "");
		} else {
			h.put("expirationDate", sdf.format(expirationDate));
		}

		return h;
	}

	@Override
	public void finalize() throws Throwable {

	}

	public Account getAccount() {
		return account;
	}

	public Double getAmmount() {
		return ammount;
	}

	public String getCuote() {
		return cuote;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public Long getId() {
		return id;
	}

	public Operador getOperator() {
		return operator;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public String getSecurityCode() {
		return securityCode;
	}

	public void setAccount(final Account account) {
		this.account = account;
	}

	public void setAmmount(final Double ammount) {
		this.ammount = ammount;
	}

	public void setCuote(final String cuote) {
		this.cuote = cuote;
	}

	public void setExpirationDate(final Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setOperator(final Operador operator) {
		this.operator = operator;
	}

	public void setPaymentDate(final Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setSecurityCode(final String securityCode) {
		this.securityCode = securityCode;
	}

	/**
	 * Returns a new CollectionFactory set that holds only this payment.
	 */
	public Set toSet() {
		final Set set = CollectionFactory.createSet();
		set.add(this);
		return set;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

}
