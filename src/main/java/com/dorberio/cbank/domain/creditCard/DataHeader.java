package com.dorberio.cbank.domain.creditCard;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Header of a card processor's answer: the account and card it is about and when it was made.
 */
public class DataHeader implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Account and card numbers held as text.
	 */
	private String account;
	private String creditCard;
	/**
	 * The date is kept as text; nothing here parses it.
	 */
	private String date;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCreditCard() {
		return creditCard;
	}

	public void setCreditCard(String creditCard) {
		this.creditCard = creditCard;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String toString() {
		return "\n DataHeader account=" + account + " creditCard=" + creditCard + " date=" + date;
	}
}
