package com.dorberio.cbank.common;

import org.apache.commons.lang.StringUtils;

/**
 * Account number and virtual card number forms.
 */
public class FormatUtils {

	/** Prefix of the virtual debit card numbers given to subscribers with no card. */
	private static final String PREFIJO_TARJETA_VIRTUAL = "999";
	private static final int LARGO_TARJETA = 16;

	/**
	 * Bank and branch as three digits and the account number with its check digit (its last
	 * digit) after a slash, six digits before it, as Account.getNumeroCuenta gives it: "191-050-012345/6".
	 */
	public static String formatAccountNumber(String banco, String sucursal, String numero) {
		// trimToEmpty turns null into "", so a null bank or branch gives "000".
		String bank = StringUtils.leftPad(StringUtils.trimToEmpty(banco), 3, "0");
		String branch = StringUtils.leftPad(StringUtils.trimToEmpty(sucursal), 3, "0");
		// Padded to seven so six digits stay before the slash: "12" gives "000001/2".
		String number = StringUtils.leftPad(StringUtils.trimToEmpty(numero), 7, "0");
		if (number.length() > 1) {
			number = number.substring(0, number.length() - 1) + "/" + number.substring(number.length() - 1);
		}
		return bank + "-" + branch + "-" + number;
	}

	/**
	 * A sixteen-digit card number made of a fixed prefix and the subscriber's mainframe id,
	 * zero-padded, so the same subscriber always gets the same number.
	 */
	public static String generarTarjetaVirtual(String idMainframe) {
		// Non-digits are dropped; ids longer than thirteen digits keep only their last thirteen.
		String id = StringUtils.trimToEmpty(idMainframe).replaceAll("\\D", "");
		int largoId = LARGO_TARJETA - PREFIJO_TARJETA_VIRTUAL.length();
		if (id.length() > largoId) {
			id = id.substring(id.length() - largoId);
		}
		// 16 minus the 3-digit prefix leaves 13 digits: "12345" gives "9990000000012345".
		return PREFIJO_TARJETA_VIRTUAL + StringUtils.leftPad(id, largoId, "0");
	}
}
