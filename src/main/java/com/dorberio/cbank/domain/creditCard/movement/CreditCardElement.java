/*
 * Read-only contract that Authorization and PendingInstalment extend: a Store plus importe,
 * tipoMoneda and fecha, the last three returned as Strings.
 */
package com.dorberio.cbank.domain.creditCard.movement;

import com.dorberio.cbank.domain.creditCard.store.Store;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface CreditCardElement extends DataTransferObject
{
   public Store getStore();
   public String getImporte();
   public String getTipoMoneda();
   public String getFecha();
}
