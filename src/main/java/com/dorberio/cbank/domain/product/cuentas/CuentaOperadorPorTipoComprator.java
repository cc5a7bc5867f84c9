/*
 * Sorts operator-account links in ascending numeric order of their account type; every type must
 * parse as an integer.
 */
package com.dorberio.cbank.domain.product.cuentas;

import java.util.Comparator;

public class CuentaOperadorPorTipoComprator implements Comparator {

	public int compare(Object o1, Object o2) {
		OperatorAccounts cta1 = (OperatorAccounts) o1;
		OperatorAccounts cta2 = (OperatorAccounts) o2;
		return Integer.parseInt(cta1.getAccount().getType()) - Integer.parseInt(cta2.getAccount().getType());
	}
}
