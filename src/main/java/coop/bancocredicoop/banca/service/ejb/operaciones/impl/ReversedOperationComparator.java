/*
 * Sorts operation maps in descending order of their nroOperacion value, which is parsed from its
 * string form into a long.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import java.util.Comparator;
import java.util.Map;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

@TransactionAttribute(TransactionAttributeType.REQUIRED)
class ReversedOperationComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		Map m1 = (Map) o1;
		Map m2 = (Map) o2;
		long nro1 = new Long((String) m1.get("nroOperacion")).longValue();
		long nro2 = new Long((String) m2.get("nroOperacion")).longValue();
		// For nroOperacion 10 against 7 this returns -1, so 10 comes first; a missing or
		// non-numeric value throws NumberFormatException.
		if (nro1 < nro2)
			return 1;
		if (nro1 > nro2)
			return -1;
		return 0;
	}
}
