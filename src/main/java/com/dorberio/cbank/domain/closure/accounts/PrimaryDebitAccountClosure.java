/*
 * Finds, across every account it is executed on, the one with the greatest priority order, read
 * back through getAccount. Accounts with a null priority are skipped, and on a tie the first one
 * seen is kept because only a strictly greater order replaces it.
 */
package com.dorberio.cbank.domain.closure.accounts;

import com.dorberio.cbank.domain.product.cuentas.Account;

import org.apache.commons.collections.Closure;

public class PrimaryDebitAccountClosure implements Closure {
	private Account account;

	public void execute(Object element) {
		Account currAccount = (Account) element;

		if (currAccount.getPriorityOrder() != null
				&& (account == null || currAccount.getPriorityOrder().compareTo(account.getPriorityOrder()) > 0))
			setAccount(currAccount);
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}
}
