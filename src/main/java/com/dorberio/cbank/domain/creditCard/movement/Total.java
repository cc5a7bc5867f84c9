/*
 * Pair of pesos and dolares amounts kept as formatted Strings; addTotal adds another Total into
 * this one and can fail on unparseable text.
 */
package com.dorberio.cbank.domain.creditCard.movement;

import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface Total extends DataTransferObject {
	public String getDolares();
	public String getPesos();
	public void addTotal(Total totals) throws NumberFormaterCBKException;
}
