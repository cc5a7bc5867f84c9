/*
 * Card as sent by the card processor: number, cardholder, branch code, product, category, expiry,
 * totals and listed elements. getElementsTotal never returns null; when no totals were set, it
 * builds a zero TotalImpl whose pesos and dollars are "0,00" in the comma-decimal form. addElement
 * appends elements in arrival order and creates the list on first use.
 */
package com.dorberio.cbank.domain.creditCard;

import com.dorberio.cbank.domain.creditCard.movement.CreditCardElement;
import com.dorberio.cbank.domain.creditCard.movement.Total;
import com.dorberio.cbank.domain.creditCard.movement.TotalImpl;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class CreditCardImpl implements CreditCard {

	private static final long serialVersionUID = 1L;

	private String number;
	private String cardholder;
	private String codigoSucursal;
	private String product;
	private String category;
	/** Expiry as yymm. */
	private String expiration;
	private Total elementsTotal;
	/** The listed elements (movements, instalments, authorizations), in the order sent. */
	private List elements;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCardholder() {
		return cardholder;
	}

	public void setCardholder(String cardholder) {
		this.cardholder = cardholder;
	}

	public String getCodigoSucursal() {
		return codigoSucursal;
	}

	public void setCodigoSucursal(String codigoSucursal) {
		this.codigoSucursal = codigoSucursal;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	/**
	 * The totals as sent with the card; a card sent without them totals zero.
	 */
	public Total getElementsTotal() {
		if (elementsTotal == null) {
			// A new object is built on each call and never stored in elementsTotal. Changes made
			// to it are lost, and two calls return different objects.
			TotalImpl zero = new TotalImpl();
			// Amounts are text in the comma-decimal form, the same form Month uses for its zero
			// amounts. BancaFormatter.formatStringToNumber turns "0,00" into "0.00" and then into
			// 0.0.
			zero.setPesos("0,00");
			zero.setDolares("0,00");
			return zero;
		}
		return elementsTotal;
	}

	public void setElementsTotal(Total elementsTotal) {
		this.elementsTotal = elementsTotal;
	}

	/**
	 * This is null until the first addElement. It returns the list itself, so callers can change
	 * it.
	 */
	public List getElements() {
		return elements;
	}

	public void addElement(CreditCardElement element) {
		if (elements == null) {
			elements = CollectionFactory.createList();
		}
		elements.add(element);
	}

	public String toString() {
		// The elements are left out of this text; only their totals show. A card with no totals
		// prints elementsTotal=null, because the field is read directly, not through
		// getElementsTotal.
		return "\n CreditCardImpl number=" + number + " cardholder=" + cardholder + " product=" + product
				+ " category=" + category + " expiration=" + expiration + " elementsTotal=" + elementsTotal;
	}
}
