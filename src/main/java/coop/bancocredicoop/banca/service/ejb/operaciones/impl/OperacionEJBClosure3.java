/*
 * Orders SignatureScheme objects by how many signatory operators each has, fewest first.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;

import java.util.Comparator;

class OperacionEJBClosure3 implements Comparator {
	final OperacionEJB operacionEJB;
	OperacionEJBClosure3(OperacionEJB operacionEJB) {
		this.operacionEJB = operacionEJB;
	}

	public int compare(Object esquema1, Object esquema2) {
		SignatureScheme esq1 = (SignatureScheme)esquema1;
		SignatureScheme esq2 = (SignatureScheme)esquema2;
		// A scheme with 2 signatories against one with 3 yields -1, placing the smaller first;
		// every other case yields 1.
		if(esq1.getSignatoryOperators().size() < esq2.getSignatoryOperators().size()){
			return -1;
		}
		return 1;
	}
}
