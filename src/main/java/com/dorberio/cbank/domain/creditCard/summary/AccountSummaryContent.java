/*
 * Contract for a summary body. getLimits returns a raw collection, while the rate, payment,
 * balance and closing-date getters return single items that the four allocate methods pick out of
 * loaded collections. In AccountSummaryContentImpl those getters stay null until the matching
 * allocate call runs.
 */
package com.dorberio.cbank.domain.creditCard.summary;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

/**
 * <p>
 * Title: AccountSummaryContent
 * </p>
 */

public interface AccountSummaryContent extends DataTransferObject
{

	public abstract Collection getLimits();

	public abstract SummaryTollable getMonthlyRate();

	public abstract SummaryTollable getAnnualRate();

	public abstract ClosingDate getNextDate();

	public abstract ClosingDate getPreviousDate();

	public abstract ClosingDate getCurrentDate();

	public abstract SummaryTollable getCurrentPayment();

	public abstract SummaryTollable getPreviousPayment();

	public abstract SummaryTollable getCurrentBalance();

	public abstract SummaryTollable getPreviousBalance();

	public void allocateBalances();

	public void allocatePayments();

	public void allocateRates();

	public void allocateClosingDates();
}
