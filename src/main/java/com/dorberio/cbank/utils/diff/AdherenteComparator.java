package com.dorberio.cbank.utils.diff;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Computes per-key differences between two maps with String keys, sorting each category by key
 * through TreeMap.
 */
public class AdherenteComparator {

	public static final String ALTAS = "ALTAS";

	public static final String BAJAS = "BAJAS";

	public static final String MODIFICACIONES = "MODIFICACIONES";

	private static AdherenteComparator instance;

	private AdherenteComparator() {
		// Empt implementation
	}

	public static AdherenteComparator getInstance() {
		if (instance == null) {
			instance = new AdherenteComparator();
		}
		return instance;
	}

	/**
	 * 
	 * @param viejo
	 * @param nuevo
	 * @return Map conteniendo en las keys las categorias ALTAS, BAJAS,
	 *         MODIFICACIONES y en el value otro Map con las diferencias
	 * 
	 * En el caso de ALTAS, BAJAS el Map interno contendra:
	 * <key>:<valor>
	 *  En el caso de MODIFICACIONES el Map interno contendra:
	 * <key>:<valor_viejo>#<valor_nuevo>
	 */
	@SuppressWarnings("unchecked")
	public Map compare(Map viejo, Map nuevo) {
		Map resultado = new TreeMap();

		Map altas = new TreeMap();
		Map bajas = new TreeMap();
		Map modificaciones = new TreeMap();

		Set passedKeys = CollectionFactory.createSet();

		// With only one side present, the whole map is taken as altas or bajas as-is; values are
		// then not converted with toString as in the two-sided case.
		if (viejo == null && nuevo != null) {
			altas = nuevo;
		}

		if (viejo != null && nuevo == null) {
			bajas = viejo;
		}

		if (viejo != null && nuevo != null) {
			Set oldKeys = viejo.keySet();
			Iterator iter = oldKeys.iterator();
			while (iter.hasNext()) {
				String oldKey = (String) iter.next();
				passedKeys.add(oldKey);
				Object oldElement = viejo.get(oldKey);
				// A key whose old value is null is an alta when its new value is not null.
				if (oldElement != null) {
					Object newElement = nuevo.get(oldKey);
					if (newElement == null) {
						bajas.put(oldKey, oldElement);
					} else {
						// Values are compared by toString, so objects of different types with
						// equal text count as unchanged.
						if (!newElement.toString()
								.equals(oldElement.toString())) {
							modificaciones.put(oldKey, oldElement.toString()
									+ "#" + newElement.toString());
						}
					}
				} else if (nuevo.get(oldKey) != null) {
					altas.put(oldKey, nuevo.get(oldKey).toString());
				}
			}

			Set newKeys = nuevo.keySet();
			Iterator iter1 = newKeys.iterator();
			while (iter1.hasNext()) {
				String newKey = (String) iter1.next();
				// Only keys absent from viejo reach here; nuevo.get returning null for such a key
				// would throw on toString.
				if (!passedKeys.contains(newKey)) {
					altas.put(newKey, nuevo.get(newKey).toString());
				}
			}
		}
		resultado.put(ALTAS, altas);
		resultado.put(BAJAS, bajas);
		resultado.put(MODIFICACIONES, modificaciones);

		return resultado;
	}
}
