/*
 * Read-only view of a movements result: a DataHeader, an untyped Collection whose elements
 * GeneralMovementsImpl casts to CreditCard, and the account Total.
 */
package com.dorberio.cbank.domain.creditCard.movement;

import com.dorberio.cbank.domain.creditCard.DataHeader;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

public interface GeneralMovements extends DataTransferObject
{
   public DataHeader getDataHeader();
   public Collection getTarjetas();
   public Total getAccountTotal();
}
