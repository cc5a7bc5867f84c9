/*
 * Mutable holder behind GeneralMovements whose account total is derived from the cards it is
 * given. Passing a non-null collection to setTarjetas rebuilds accountTotal by summing each card's
 * element total. A later setAccountTotal therefore overrides that sum, and a later setTarjetas
 * discards a manually set one.
 */
package com.dorberio.cbank.domain.creditCard.movement;

import com.dorberio.cbank.domain.creditCard.CreditCard;
import com.dorberio.cbank.domain.creditCard.DataHeader;

import java.util.Collection;
import java.util.Iterator;

public class GeneralMovementsImpl implements GeneralMovements {

	private DataHeader dataHeader;
	private Collection tarjetas;
	private Total accountTotal;
	
	public DataHeader getDataHeader(){
		return dataHeader;
	}
	public void setDataHeader(DataHeader datoCabera){
		this.dataHeader = datoCabera;
	}
	public Collection getTarjetas() {
		return tarjetas;
	}
	/**
	 * Every element must be a CreditCard or a ClassCastException is thrown. A parse failure in
	 * addTotal propagates and leaves tarjetas unchanged while accountTotal already holds the
	 * partial sum. A null collection skips the recompute and keeps the previous accountTotal.
	 */
	public void setTarjetas( Collection tarjetas ) throws Exception {
		// up the totals
		if ( tarjetas != null ) {
			accountTotal = new TotalImpl();
			Iterator it = tarjetas.iterator();
			while ( it.hasNext() ) {
				CreditCard cc = (CreditCard) it.next();
				accountTotal.addTotal( cc.getElementsTotal() );
			}
		}
		this.tarjetas = tarjetas;
	}
	
	/**
	 * Each missing part gets a placeholder line instead of being skipped, and the card count
	 * precedes the collection's own toString.
	 */
	public String toString() {
		StringBuffer sbResult = new StringBuffer();
		
		sbResult.append("\n GeneralMovements \n");
		if ( dataHeader != null )
			sbResult.append( dataHeader.toString());
		else
			sbResult.append("\n dataHeader = nulllllll");
		if ( tarjetas != null ) {
			sbResult.append("\ntiene " + tarjetas.size() +" tarjetas");
			sbResult.append( tarjetas.toString() );
		}
		else
			sbResult.append("\n tarjetas = nulllllll");
		if ( accountTotal != null )  {
			sbResult.append("\n accountTotal");
			sbResult.append( accountTotal.toString() );
		}
		else
			sbResult.append("\n accountTotal = nulllllll");
		
		return sbResult.toString();
	}
	public Total getAccountTotal() {
		return accountTotal;
	}

	public void setAccountTotal(Total totales) {
		accountTotal = totales;
	}
	
}
