/*
 * Read-only view of automatic-debit data: an average consumption total, an account total, and a
 * collection of debited credit cards.
 */
package com.dorberio.cbank.domain.creditCard.debit;

import com.dorberio.cbank.domain.creditCard.movement.Total;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

public interface AutomaticDebitContent extends DataTransferObject{
    
    Total getAverageConsumption();

    Total getAccountTotal();

    Collection getDebitedCreditCards();

    
}
