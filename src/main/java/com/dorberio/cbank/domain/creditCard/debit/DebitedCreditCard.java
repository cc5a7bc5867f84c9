/*
 * One card in an automatic debit: its credit card total, its name, and a collection of its Debit
 * entries.
 */
package com.dorberio.cbank.domain.creditCard.debit;

import com.dorberio.cbank.domain.creditCard.movement.Total;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

public interface DebitedCreditCard extends DataTransferObject{
    
    public Total getCreditCardTotal();
    
    public String getName();
    
    public Collection getDebits();

}
