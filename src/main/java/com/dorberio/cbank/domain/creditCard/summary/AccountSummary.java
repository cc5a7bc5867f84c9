/*
 * Top-level summary contract that pairs a DataHeader with the AccountSummaryContent holding
 * limits, rates, payments, balances and closing dates.
 */
package com.dorberio.cbank.domain.creditCard.summary;

import com.dorberio.cbank.domain.creditCard.DataHeader;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * <p>
 * Title: AccountSummary
 * </p>
 */

public interface AccountSummary extends DataTransferObject
{
	

	public abstract DataHeader getDataHeader();

	public abstract AccountSummaryContent getContent();
}
