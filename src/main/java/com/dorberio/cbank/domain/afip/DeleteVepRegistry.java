/*
 * Mutable record of a VEP number, a java.sql.Date, an operator id and its own Long id, with one
 * getter and setter per field and no logic beyond storing and returning each value.
 */
package com.dorberio.cbank.domain.afip;

import coop.bancocredicoop.common.data.Persistible;

import java.sql.Date;

public class DeleteVepRegistry implements Persistible {

	private Long id;
	private Long nroVep;
	/**
	 * Typed as java.sql.Date, unlike the java.util.Date used in AgendaEntry, so callers must pass
	 * the SQL type.
	 */
	private Date fechaBaja;
	private Long operatorId;
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getNroVep() {
		return nroVep;
	}

	public void setNroVep(Long nroVep) {
		this.nroVep = nroVep;
	}

	public Date getFechaBaja() {
		return fechaBaja;
	}

	public void setFechaBaja(Date fechaBaja) {
		this.fechaBaja = fechaBaja;
	}

	public Long getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(Long operatorId) {
		this.operatorId = operatorId;
	}
}
