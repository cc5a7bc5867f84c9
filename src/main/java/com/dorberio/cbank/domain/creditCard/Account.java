package com.dorberio.cbank.domain.creditCard;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

/**
 * A card account of the card processor's session, with its cards.
 */
public interface Account extends DataTransferObject {

	String getNumber();

	/**
	 * May be null: AccountImpl creates the collection only when the first card is added.
	 */
	Collection getCreditCards();
}
