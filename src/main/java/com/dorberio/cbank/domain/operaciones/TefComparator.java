/*
 * Orders Tef objects by ascending id, for any sort or sorted collection that takes a Comparator.
 */
package com.dorberio.cbank.domain.operaciones;

import java.util.Comparator;

import org.apache.log4j.Logger;

public class TefComparator implements Comparator{

	Logger logger = Logger.getLogger(TefComparator.class);
	/**
	 * Compara los Tef por ID.
	 */
	public int compare(Object o1, Object o2) {
		Tef tef1 = (Tef)o1;
		Tef tef2 = (Tef)o2;
		// The Long ids are unboxed, so both must be non-null; ids 3 and 7 give -1.
		if (tef1.getId() < tef2.getId())
			return -1;
		else if (tef1.getId() > tef2.getId())
			return 1;
		else return 0;
	}

}
