/*
 * One debit line: the store it came from, a date and a description kept as strings, and a balance
 * Total.
 */
package com.dorberio.cbank.domain.creditCard.debit;

import com.dorberio.cbank.domain.creditCard.movement.Total;
import com.dorberio.cbank.domain.creditCard.store.Store;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface Debit extends DataTransferObject {

	public Store getStore();

	public String getDate();

	public String getDescription();

	public Total getBalance();
}
