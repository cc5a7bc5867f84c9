/*
 * Persistent holder of a single String banca value, with a getter and setter and no other state or
 * logic.
 */
package coop.bancocredicoop.domain.tarjeta.cabal;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class ResumenElectronico implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String banca;

	public String getBanca() {
		return banca;
	}

	public void setBanca(String banca) {
		this.banca = banca;
	}
}
