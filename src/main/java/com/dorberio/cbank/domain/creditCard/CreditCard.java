package com.dorberio.cbank.domain.creditCard;

import com.dorberio.cbank.domain.creditCard.movement.Total;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * A card with the totals, in pesos and dollars, of its listed elements (movements, instalments,
 * authorizations).
 */
public interface CreditCard extends DataTransferObject {

	Total getElementsTotal();
}
