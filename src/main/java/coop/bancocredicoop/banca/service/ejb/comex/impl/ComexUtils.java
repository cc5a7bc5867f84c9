/*
 * Looks up a currency map in a list by matching each entry's "codDivisa" value against the given
 * Integer code through a search predicate.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Predicate;

public class ComexUtils {

	public static Map getDivisa(final Integer divisaCod, List divisas) {
		Map divisa = (Map) CollectionUtils.find(divisas, new Predicate() {
			@Override
			public boolean evaluate(Object obj) {
				final Map divisaMap = (Map) obj;
				// equals is called on the map value, so an entry without a "codDivisa" key throws
				// NullPointerException here.
				if (divisaMap.get("codDivisa").equals(divisaCod)) {
					return true;
				} else {
					return false;
				}
			}
		});
		return divisa;
	}

}
