/*
 * Maps the product codes "TJ", "DB" and "TK" to display descriptions and returns any other code
 * upper-cased; a null code throws.
 */
package com.dorberio.cbank.domain.product.cuentas;

public class Product {

	public static String getDescription(String code) {

		String description = "";

		if (code.equals("TJ"))
			description = "T\u00e1rjeta de Cr\u00e9ditos";
		else if (code.equals("DB"))
			description = "T\u00e1rjeta de D\u00e9bitos";
		else if (code.equals("TK"))
			description = "Ticket";
		else
			description = code.toUpperCase();

		return description;
	}
}
