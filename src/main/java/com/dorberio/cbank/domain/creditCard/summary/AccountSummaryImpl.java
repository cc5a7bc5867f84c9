/*
 * Pairs a DataHeader with an AccountSummaryContent and, when content is attached, makes it sort
 * its collections into single-value fields.
 */
package com.dorberio.cbank.domain.creditCard.summary;

import com.dorberio.cbank.domain.creditCard.DataHeader;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: AccountSummaryImpl
 * </p>
 */

public class AccountSummaryImpl implements AccountSummary {
	static private Logger logger = Logger.getLogger(AccountSummaryImpl.class);

	private DataHeader dataHeader;
	private AccountSummaryContent content;

	public DataHeader getDataHeader() {
		return dataHeader;
	}

	public void setDataHeader(DataHeader dataHeader) {
		this.dataHeader = dataHeader;
	}

	public AccountSummaryContent getContent() {
		return content;
	}

	/**
	 * Runs the four allocate steps right after storing non-null content, so the content's
	 * collections must already be set. A null content is stored without allocation.
	 */
	public void setContent(AccountSummaryContent content) {
		logger.info("~~~ setContent ");
		this.content = content;

		if (this.content != null) {
			this.content.allocateBalances();
			this.content.allocatePayments();
			this.content.allocateRates();
			this.content.allocateClosingDates();
		}

	}

	public String toString() {
		return "AccountSummaryImpl\n" + "\t" + getDataHeader() + "\n" + "\t" + getContent();
	}
}
