package com.dorberio.cbank.common;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders maps by the values under the given keys, the second key breaking ties of the first.
 * Values of the same Comparable class are compared with compareTo, others by their text; a
 * missing value sorts first. A direction of HIGHER_TO_LOWER reverses the order.
 */
public class HashMapComparator implements Comparator {

	public static final int LOWER_TO_HIGHER = 1;
	public static final int HIGHER_TO_LOWER = -1;

	private final String[] keys;
	private final int direction;

	public HashMapComparator(String key) {
		this(new String[] {key}, LOWER_TO_HIGHER);
	}

	public HashMapComparator(String key, String secondKey) {
		this(new String[] {key, secondKey}, LOWER_TO_HIGHER);
	}

	public HashMapComparator(String key, int direction) {
		this(new String[] {key}, direction);
	}

	private HashMapComparator(String[] keys, int direction) {
		this.keys = keys;
		// Any negative direction means HIGHER_TO_LOWER; zero or positive means LOWER_TO_HIGHER.
		this.direction = direction < 0 ? HIGHER_TO_LOWER : LOWER_TO_HIGHER;
	}

	public int compare(Object o1, Object o2) {
		Map first = (Map) o1;
		Map second = (Map) o2;
		int result = 0;
		// A later key is read only while all earlier keys tie.
		for (int i = 0; i < keys.length && result == 0; i++) {
			result = compareValues(first.get(keys[i]), second.get(keys[i]));
		}
		// Reversing applies to missing values too, so with HIGHER_TO_LOWER they sort last.
		return result * direction;
	}

	private int compareValues(Object v1, Object v2) {
		if (v1 == null) {
			return (v2 == null) ? 0 : -1;
		}
		if (v2 == null) {
			return 1;
		}
		// Only same-class values use compareTo; a Long and an Integer fall back to text order,
		// where 10 sorts before 9.
		if (v1 instanceof Comparable && v1.getClass().equals(v2.getClass())) {
			return ((Comparable) v1).compareTo(v2);
		}
		return v1.toString().compareTo(v2.toString());
	}
}
