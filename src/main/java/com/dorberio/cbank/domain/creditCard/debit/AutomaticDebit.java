/*
 * Pairs a DataHeader with the AutomaticDebitContent that carries the automatic-debit totals and
 * the debited cards.
 */
package com.dorberio.cbank.domain.creditCard.debit;

import com.dorberio.cbank.domain.creditCard.DataHeader;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface AutomaticDebit extends DataTransferObject{
    AutomaticDebitContent getAutomaticDebitContent();
	DataHeader getDataHeader(); 

}
