/*
 * Fluent builder for transient Account objects that hold only bank, sucursal, number and type, set
 * one at a time or parsed from a formatted number. buildTransient asserts that all four are
 * non-null before copying them.
 */
package com.dorberio.cbank.domain.product.cuentas;

import coop.bancocredicoop.common.util.application.asserts.AssertUtils;

public class AccountBuilder {

	private String bank;
	private String sucursal;
	private String number;
	private String type;

	private AccountBuilder() {
	}

	public static AccountBuilder newInstance() {
		return new AccountBuilder();
	}

	/**
	 * Reverses Account.getNumeroCuenta: "191-005-001234/5" loses its slash and is split on dashes
	 * into bank "191", sucursal "005" and number "0012345", with the padding kept. The type is not
	 * set here, so withType is still needed. Input with fewer than two dashes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public AccountBuilder withNumeroCuenta(String numeroCuenta) {

		String[] datos_cuenta = numeroCuenta.replaceFirst("/", "").split("-");
		this.bank = datos_cuenta[0];
		this.sucursal = datos_cuenta[1];
		this.number = datos_cuenta[2];

		return this;
	}

	public AccountBuilder withBank(String bank) {
		this.bank = bank;
		return this;
	}

	public AccountBuilder withSucursal(String sucursal) {
		this.sucursal = sucursal;
		return this;
	}

	public AccountBuilder withNumber(String number) {
		this.number = number;
		return this;
	}

	public AccountBuilder withType(String type) {
		this.type = type;
		return this;
	}

	public Account buildTransient() {

		AssertUtils.assertNotNull("Falta indicar el numero de banco", bank);
		AssertUtils.assertNotNull("Falta indicar el numero de sucursal", sucursal);
		AssertUtils.assertNotNull("Falta indicar el numero de cuenta", number);
		AssertUtils.assertNotNull("Falta indicar el tipo de cuenta", type);

		Account account = new Account();

		account.setBank(this.bank);
		account.setSucursal(this.sucursal);
		account.setNumber(this.number);
		account.setType(this.type);

		return account;
	}
}
