/*
 * Builds Commons Collections closures that turn each Account they are executed on into an entry
 * appended to a list the caller supplies and owns. The entry is either a string-keyed map of the
 * account's fields or the account's own DTO.
 */
package com.dorberio.cbank.domain.closure.accounts;

import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Closure;

public class AccountsClosureFactory {
	private AccountsClosureFactory() {
	}

	public static Closure makeCreateAccountsMap(final List result) {
		return new Closure() {
			public void execute(Object element) {
				Map h = CollectionFactory.createMap();
				Account cuenta = (Account) element;

				h.put("description", cuenta.getDescription());
				h.put("type", cuenta.getType());
				h.put("number", cuenta.getNumeroCuenta());
				h.put("id", cuenta.getId().toString());
				// A null short description is stored as the empty string, so the map never holds
				// null under this key. The other keys store the account values as returned, apart
				// from the id, which is converted to a string.
				h.put("shortDescription",
						(cuenta.getShortDescription() == null ? "" : cuenta
								.getShortDescription()));
				result.add(h);
			}
		};
	}

	public static Closure makeCreateAccountsDTO(final List result) {
		return new Closure() {
			public void execute(Object element) {
				Account cuenta = (Account) element;
				result.add(cuenta.toDTO());
			}
		};
	}
}
