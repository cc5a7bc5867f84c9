/*
 * Numbers the TEFs it visits in order by writing a zero-padded counter into each TEF's
 * hostOrderNumber field through the owning OperacionEJB.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.operaciones.Tef;

import org.apache.commons.collections.Closure;

class OperacionEJBClosure implements Closure {
	private int tefNumber;
	final OperacionEJB operacionEJB;
	OperacionEJBClosure(OperacionEJB operacionEJB) {
		this.operacionEJB = operacionEJB;
		tefNumber = 0;
	}

	// Left-pads the TEF number with zeros to five digits
	private String format() {
			StringBuffer retVal = new StringBuffer(String.valueOf(
					tefNumber));
			while (retVal.length() < 5) {
				retVal.insert(0, "0");
			}
			return retVal.toString();
	}

	public void execute(final Object obj) {
		Tef theTef = (Tef) obj;
		// The counter is incremented before formatting, so the first TEF gets 00001 and the third
		// 00003. A number past five digits, such as 123456, is kept whole, and reusing one
		// instance continues the count.
		tefNumber++;
		operacionEJB.actualizarTEF(theTef, "hostOrderNumber", format());
	}

}
