/*
 * Card account holding an account number and the collection of its cards. addCreditCard creates
 * the collection when the first card arrives. setCreditCards replaces the collection outright, and
 * later addCreditCard calls append to whatever collection was set.
 */
package com.dorberio.cbank.domain.creditCard;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;

public class AccountImpl implements Account {

	private static final long serialVersionUID = 1L;

	private String number;
	private Collection creditCards;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * This is null until a card is added or a collection is set, so callers that iterate must
	 * check for null.
	 */
	public Collection getCreditCards() {
		return creditCards;
	}

	public void setCreditCards(Collection creditCards) {
		this.creditCards = creditCards;
	}

	/**
	 * Creates the collection on the first card added.
	 */
	public void addCreditCard(CreditCard creditCard) {
		if (creditCards == null) {
			creditCards = CollectionFactory.createCollection();
		}
		creditCards.add(creditCard);
	}

	public String toString() {
		// The cards print through their own toString, and each of those starts on a new line.
		return "\n AccountImpl number=" + number + " creditCards=" + creditCards;
	}
}
