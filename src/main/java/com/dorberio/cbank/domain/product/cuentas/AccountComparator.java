/*
 * Orders accounts by bank, then sucursal, then number, comparing the strings lexicographically, so
 * "10" sorts before "9". The type is ignored, and all three fields must be non-null.
 */
package com.dorberio.cbank.domain.product.cuentas;

import java.util.Comparator;

public class AccountComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		Account account1 = (Account) o1;
		Account account2 = (Account) o2;
		String bank1 = account1.getBank();
		String sucursal1 = account1.getSucursal();
		String numero1 = account1.getNumber();
		String bank2 = account2.getBank();
		String sucursal2 = account2.getSucursal();
		String numero2 = account2.getNumber();
		if (bank1.compareTo(bank2) > 0) {
			return 1;
		} else if (bank1.compareTo(bank2) < 0) {
			return -1;
		} else if (sucursal1.compareTo(sucursal2) > 0) {
			return 1;
		} else if (sucursal1.compareTo(sucursal2) < 0) {
			return -1;
		} else if (numero1.compareTo(numero2) > 0) {
			return 1;
		} else if (numero1.compareTo(numero2) < 0) {
			return -1;
		}
		return 0;
	}
}
