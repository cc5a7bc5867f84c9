/*
 * Holds the summary figures for the credit card home: a name, a session ID, authorization, cuota
 * and consumption totals, and a list of per-card CreditCardTotals entries. Values come in through
 * setters and are read back through the ConsolidatedPosition getters. The card list can be set as
 * a whole with setCards or built one card at a time with addCard.
 */
package com.dorberio.cbank.domain.creditCard.consolidated;

import com.dorberio.cbank.domain.creditCard.movement.Total;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class ConsolidatedPositionImpl implements ConsolidatedPosition {

    private String   sessionID;
	private String name;
	private Total authorizationTotal;
	private Total cuotaTotal;
	private Total consumptionTotal;
	/**
	 * Stays null until setCards or addCard is called, so getCards can return null.
	 */
	private List cards; //we store all CreditCardTotals at this list


	public String getName() {
		return name;
	}

	public Total getAuthorizationTotal() {
		return authorizationTotal;
	}

	public Total getCuotaTotal() {
		return cuotaTotal;
	}

	public Total getConsumptionTotal() {
		return consumptionTotal;
	}

	public List getCards() {
		return cards;
	}

	public void setAuthorizationTotal(Total authorizationTotal) {
		this.authorizationTotal = authorizationTotal;
	}

	public void setCards(List cards) {
		this.cards = cards;
	}

	/**
	 * Creates the list lazily when none was set, then appends. If setCards stored a list earlier,
	 * the card is added to that same list object.
	 */
	public void addCard(CreditCardTotals card) {
		if (cards == null) {
			cards = CollectionFactory.createList();
		}
		cards.add(card);
	}

	public void setConsumptionTotal(Total consumptionTotal) {
		this.consumptionTotal = consumptionTotal;
	}

	public void setCuotaTotal(Total cuotaTotal) {
		this.cuotaTotal = cuotaTotal;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * String concatenation prints "null" for any unset field, so no null checks are needed here.
	 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("\n");
		stringBuffer.append(" ConsolidatedPositionImpl:\n");
		stringBuffer.append(" nombre=" + name + "\n");
		stringBuffer.append(" totalAutorizaciones=" + authorizationTotal + "\n");
		stringBuffer.append(" totalCuotas=" + cuotaTotal + "\n");
		stringBuffer.append(" totalConsumos=" + consumptionTotal + "\n");
		stringBuffer.append(" tarjetas=" + cards + "\n");
		return stringBuffer.toString();
	}

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
