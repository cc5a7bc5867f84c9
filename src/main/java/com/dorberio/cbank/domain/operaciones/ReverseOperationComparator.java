/*
 * Sorts Operacion objects by id, highest first, for use with raw collections. For example, ids 3
 * and 7 give compare(3, 7) = 1, so 7 comes first.
 */
package com.dorberio.cbank.domain.operaciones;

import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Comparador para ordenar las operaciones por Id de forma decreciente 
 */
public class ReverseOperationComparator implements Comparator {
	
	Logger logger = Logger.getLogger(ReverseOperationComparator.class);

	/**
	 * Throws ClassCastException for anything that is not an Operacion, and NullPointerException
	 * for a null id. Equal ids return 0, so their order depends on the sort used.
	 */
	@Override
	public int compare(Object object1, Object object2) {
		Operacion o1 = (Operacion)object1; 
		Operacion o2 = (Operacion)object2;
		if (o1.getId().longValue() < o2.getId().longValue())
			return 1;
		if (o1.getId().longValue() > o2.getId().longValue()) 
			return -1;
		return 0;
	}
	

}
