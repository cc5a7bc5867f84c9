/*
 * Accumulates two currency amounts stored as text, converting through NumberFormaterCBK on each
 * add. After each addTotal both fields hold NumberFormaterCBK.format output, while the setters
 * store whatever text they are given.
 */
package com.dorberio.cbank.domain.creditCard.movement;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

public class TotalImpl implements Total {
	String dolares;
	String pesos;
	
	public String getDolares() {return dolares;}
	public void setDolares( String dolares ) {this.dolares = dolares;}
	public String getPesos() {return pesos;}
	public void setPesos( String pesos ) {this.pesos = pesos;}
	/**
	 * Both incoming values are parsed before this object's fields are touched, so a parse failure
	 * on the argument leaves this total unchanged.
	 */
	public void addTotal( Total totalValue) throws NumberFormaterCBKException {
		Double dollarsValue = null;
		Double pesosValue = null;
		
		dollarsValue = NumberFormaterCBK.parse( totalValue.getDolares() );
		pesosValue = NumberFormaterCBK.parse(totalValue.getPesos());
					
		// An unset or empty field counts as zero, so a fresh TotalImpl can start a running sum.
		// For example, a new total plus one with pesos 150,50 ends with pesos equal to
		// format(150.5).
		if ( dolares == null || dolares.equals("") )
			dolares = "0,00";
		if ( pesos == null || pesos.equals("") )
			pesos = "0,00";
			
		Double myDollarsValue = NumberFormaterCBK.parse(dolares);
		Double myPesosValue = NumberFormaterCBK.parse(pesos);
		
		// Sums in double, so fractions are binary approximations and any rounding is left to
		// format.
		Double dollarsResult = new Double( dollarsValue.doubleValue() + myDollarsValue.doubleValue() );
		Double pesosResult = new Double( pesosValue.doubleValue() + myPesosValue.doubleValue() );
		dolares = NumberFormaterCBK.format( dollarsResult );
		pesos = NumberFormaterCBK.format( pesosResult );
		
	}
	
	public String toString() {
		StringBuffer sbResult = new StringBuffer();
		
		sbResult.append("\n");
		sbResult.append("\t " + "TotalImpl" + "\n");
		sbResult.append("\t\t " + "dolares="+ dolares + "\n");
		sbResult.append("\t\t " + "pesos="+pesos);
		
		return sbResult.toString();
	}
}
