/*
 * Wraps a single ClaveBupDTO, stored and returned by reference, alongside the inherited
 * PlazoFijoMessageHeaderDTO fields.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaPlazoFijoDTO extends PlazoFijoMessageHeaderDTO implements
		DataTransferObject {

	private ClaveBupDTO bupTitular;

	public ClaveBupDTO getBupTitular() {
		return bupTitular;
	}

	public void setBupTitular(ClaveBupDTO bupTitular) {
		this.bupTitular = bupTitular;
	}
}
