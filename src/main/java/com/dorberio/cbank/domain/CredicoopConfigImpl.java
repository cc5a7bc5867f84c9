/*
 * Supplies BankConfig with a bank code fixed at construction; getBankCode returns it unchanged,
 * even null.
 */
package com.dorberio.cbank.domain;

import com.dorberio.cbank.application.BankConfig;

public class CredicoopConfigImpl implements BankConfig {
	
	
	private String codigoBanco;
	
	public CredicoopConfigImpl(String codigo)
	{
		codigoBanco=codigo;
	}

	public String getBankCode() {
		return codigoBanco;
	}

}
