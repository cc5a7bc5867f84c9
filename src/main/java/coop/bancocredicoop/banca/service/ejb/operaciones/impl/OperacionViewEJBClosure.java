/*
 * Comparator that sorts Tef objects by ascending id, comparing the ids as ints.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.operaciones.Tef;

import java.util.Comparator;

/**
 * Orders Tefs by ascending id.
 */
class OperacionViewEJBClosure implements Comparator {

    OperacionViewEJBClosure(OperacionViewEJB v) {
	viewEJB = v;
    }

    final OperacionViewEJB viewEJB;

    @Override
    public int compare(java.lang.Object o1, java.lang.Object o2) {
	// Both ids are read through intValue, so a null id throws NullPointerException and a non-Tef
	// argument throws ClassCastException.
	final int index1 = ((Tef) o1).getId().intValue(), index2 = ((Tef) o2).getId().intValue();
	if (index1 > index2) {
	    return 1;
	} else if (index1 < index2) {
	    return -1;
	}
	return 0;
    }
}
