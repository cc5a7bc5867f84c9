/*
 * Mutable LastMonthsSummary whose months list is either built one entry at a time through addMonth
 * or replaced wholesale through setMonths. Only the addMonth path calls allocateConsumption on
 * each Month.
 */
package com.dorberio.cbank.domain.creditCard.movement;

import com.dorberio.cbank.domain.creditCard.DataHeader;
import com.dorberio.cbank.domain.creditCard.Month;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class LastMonthsSummaryImpl implements LastMonthsSummary {

	private DataHeader dataHeader;
	
	private List months;
	
	public DataHeader getDataHeader(){
		return dataHeader;
	}
	public void setDataHeader(DataHeader datoCabera){
		this.dataHeader = datoCabera;
	}
	
	public List getMonths(){
		return months;
	}
	
	/**
	 * Creates the list lazily on first use, so getMonths returns null until a month is added or a
	 * list is set. A null month is still appended but skips allocateConsumption.
	 */
	public void addMonth( Month m ) {
		if ( months == null )
			months = CollectionFactory.createList();
		if( m != null )
			m.allocateConsumption();
		months.add( m );
	}
	
	public void setMonths( List months ) {
		this.months = months;
	}
	
	public String toString() {
		StringBuffer sbResult = new StringBuffer();
		
		sbResult.append("\n LastMonthsSummaryImpl \n");
		if ( dataHeader != null )
			sbResult.append( dataHeader.toString());
		else
			sbResult.append("\n dataHeader = nulllllll");
		if ( months != null ) {
			sbResult.append("\ntiene " + months.size() +" months");
			sbResult.append( months.toString() );
		}
		else
			sbResult.append("\n months = nulllllll");
				
		return sbResult.toString();
	}
}
