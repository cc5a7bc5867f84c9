/*
 * Builds closures over OperatorAccounts links between an operator and an account. One closure
 * clears the operator's rights on the account in place. The other two flatten each link into a
 * string-keyed map appended to the caller's list, one seen from the operator's side and one from
 * the account's side. In both maps, Boolean flags that are null are written as "false".
 */
package com.dorberio.cbank.domain.closure.operatoraccounts;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Closure;

public class OperatorAccountsClosureFactory {
	private OperatorAccountsClosureFactory() {
	}

	public static Closure makeDisableOperatorAccounts() {
		return new Closure() {

			public void execute(Object element) {
				// Revokes every permission flag, empties the schema composition and disables the
				// link by mutating the object itself. No list is involved.
				OperatorAccounts cuenta_operador = (OperatorAccounts) element;
				cuenta_operador.setIsReadable(new Boolean(false));
				cuenta_operador.setIsSignatory(new Boolean(false));
				cuenta_operador.setIsWritable(new Boolean(false));
				cuenta_operador.setSchemaComposition("");
				cuenta_operador.setEnabled(new Boolean(false));

			}
		};

	}

	public static Closure makeCreateOperatorPermissionMap(final List result) {
		return new Closure() {

			public void execute(Object element) {
				Map h = CollectionFactory.createMap();
				OperatorAccounts accounts = (OperatorAccounts) element;
				Operador operator = accounts.getOperator();
				StringBuffer opName = new StringBuffer();

				// For example, last name "Perez" and name "Ana" give "Perez, Ana". With a null
				// last name only "Ana" remains, and with both null the buffer is empty. The
				// StringBuffer itself, not a String, is what gets stored under "name".
				opName.append(
						operator.getLastName() != null ? operator
								.getLastName()
								+ ", " : "").append(
						operator.getName() != null ? operator.getName()
								: "");

				h.put("name", opName);
				h.put("isReadable", (accounts.getIsReadable() != null ? accounts
						.getIsReadable().toString()
						: "false"));
				h.put("isWritable", (accounts.getIsWritable() != null ? accounts
						.getIsWritable().toString()
						: "false"));
				h.put("isSignatory",
						(accounts.getIsSignatory() != null ? accounts
								.getIsSignatory().toString() : "false"));
				h.put("expirationDate", accounts.getExpirationDate());
				// "isActive" is "true" whenever an expiration date is present, whatever its value,
				// and "false" when it is null.
				h.put("isActive", (accounts.getExpirationDate() != null ? "true"
						: "false"));
				// In this operator-side map the key carries the signatory flag, while the
				// account-side map below stores the operator's id under the same key.
				h.put("operador_firmante_",
						(accounts.getIsSignatory() != null ? accounts
								.getIsSignatory().toString() : "false"));
				h.put("nroDoc", operator.getTipoDoc().getDescription() + " "
						+ operator.getNroDoc());
				h.put("id", operator.getId().toString());

				result.add(h);

			}

		};

	}

	public static Closure makeCreateAccountPermissionMap(final List result) {
		return new Closure() {

			public void execute(Object element) {
				Map h = CollectionFactory.createMap();
				OperatorAccounts accounts = (OperatorAccounts) element;
				Account cuenta = accounts.getAccount();

				h.put("isReadable", (accounts.getIsReadable() != null ? accounts
						.getIsReadable().toString()
						: "false"));
				h.put("isWritable", (accounts.getIsWritable() != null ? accounts
						.getIsWritable().toString()
						: "false"));
				h.put("isSignatory",
						(accounts.getIsSignatory() != null ? accounts
								.getIsSignatory().toString() : "false"));
				h.put("expirationDate", accounts.getExpirationDate());
				h.put("isActive", (accounts.getExpirationDate() != null ? "true"
						: "false"));
				// Here the key holds the operator's id as a string, not the signatory flag that
				// the operator-side map puts under it.
				h.put("operador_firmante_", accounts.getOperator().getId()
						.toString());

				h.put("type", cuenta.getType());
				h.put("shortDescription", cuenta.getShortDescription());
				h.put("description", cuenta.getDescription());
				h.put("number", cuenta.getNumeroCuenta());
				h.put("id", cuenta.getId().toString());

				result.add(h);

			}

		};

	}

}
