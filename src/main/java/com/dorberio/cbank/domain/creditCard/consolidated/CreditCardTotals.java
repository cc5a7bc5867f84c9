package com.dorberio.cbank.domain.creditCard.consolidated;

import com.dorberio.cbank.domain.creditCard.movement.Total;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 *	esta clase contiene las siguientes posiciones de cada una de las tarjetas
 *  de credito pertenecientes al home de tarjeta de credito.
 */
public interface CreditCardTotals extends DataTransferObject {

	public String getNumber();
	/**
	 * Expected to return the last four characters of getNumber.
	 */
	public String getShortNumber();

	public String getName();
	public Total getConsumption();
	public Total getAuthorization();
	/**
	 * Each total may be null; the implementation sets none by default.
	 */
	public Total getCuota();

}
