package com.dorberio.cbank.domain.creditCard.consolidated;

import com.dorberio.cbank.domain.creditCard.movement.Total;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

/**
 * esta clase contiene todas las posiciones correspondientes al home de la tarjeta de credito.
 */
public interface ConsolidatedPosition extends DataTransferObject {

    public String getName();

    public Total getAuthorizationTotal();

    public Total getCuotaTotal();

    public Total getConsumptionTotal();

    /**
     * Raw list; the implementation fills it with CreditCardTotals objects, and it stays null until
     * a card is added or set.
     */
    public List getCards();

    /**
     * Plain value carried with the position; nothing here reads or checks it.
     */
    public String getSessionID();
}
