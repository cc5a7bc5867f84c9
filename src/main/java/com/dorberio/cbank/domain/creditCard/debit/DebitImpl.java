/*
 * Mutable Debit holding a store, a date, a description and a balance, each set and read through
 * plain accessors. DebitedCreditCardImpl.addDebit collects these per card.
 */
package com.dorberio.cbank.domain.creditCard.debit;

import com.dorberio.cbank.domain.creditCard.movement.Total;
import com.dorberio.cbank.domain.creditCard.store.Store;

public class DebitImpl implements Debit {

	private Store store;
	/**
	 * Kept as a string, so no date parsing or format check happens here.
	 */
	private String date;
	private String description;
	private Total balance;

	public Store getStore() {
		return store;
	}
	public void setStore(Store store) {
		this.store = store;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Total getBalance() {
		return balance;
	}
	public void setBalance(Total balance) {
		this.balance = balance;
	}

	/**
	 * for debugging purposes
	 */
	public String toString(){
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append("\n DebitImpl \n");

		// Store and balance are null-checked before calling toString(). Date and description go
		// through string concatenation, which already prints null for an unset value.
		if ( store != null ) {
			stringBuffer.append( store.toString() );
		} else {
			stringBuffer.append("\n store = nulllllll");
		}
		
		stringBuffer.append("\n date = " + date);
		stringBuffer.append("\n description = " + description);
		
		if ( balance != null ) {
			stringBuffer.append("\nbalance=" + balance.toString());
		} else {
			stringBuffer.append("\n balance = nulllllll");
		}
		
		return stringBuffer.toString();
	}
}
