/*
 * Holds a card account summary body in two stages. First, setters take whole collections of rates,
 * payments, balances and closing dates. Then each allocate method walks one collection and copies
 * matching items into single-value fields according to their description text.
 * AccountSummaryImpl.setContent runs all four allocate methods, so the collections must be set
 * first; a later setter call leaves the single fields stale until its allocate method runs again.
 * The raw collections are transient, so default Java serialization would carry only the allocated
 * fields, limits and limitUnified.
 */
package com.dorberio.cbank.domain.creditCard.summary;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: AccountSummaryContentImpl
 * </p>
 */

public class AccountSummaryContentImpl implements AccountSummaryContent

{
	private static Logger logger = Logger.getLogger(AccountSummaryContentImpl.class);

	private Collection limits;
	private Boolean limitUnified;
	private transient Collection rates;
	private SummaryTollable annualRate;
	private SummaryTollable monthlyRate;
	private transient Collection payments;
	private SummaryTollable currentPayment;
	private SummaryTollable previousPayment;
	private transient Collection balances; // :BalanceImpl
	private SummaryTollable currentBalance;
	private SummaryTollable previousBalance;
	private transient Collection closingDates; // :ClosingDateImpl;
	private ClosingDate nextDate;
	private ClosingDate currentDate;
	private ClosingDate previousDate;

	public Boolean isLimitUnified() {
		return limitUnified;
	}

	/**
	 * Only the exact string "N" yields false; any other value, including "n", "" or "S", yields
	 * true. A null argument throws NullPointerException, because equals is called on it.
	 */
	public void setLimitUnified(String limitUnified) {

		if (limitUnified.equals("N"))
			this.limitUnified = false;
		else
			this.limitUnified = true;
	}

	public SummaryTollable getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(SummaryTollable annualRate) {
		this.annualRate = annualRate;
	}

	public SummaryTollable getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(BalanceImpl currentBalance) {
		this.currentBalance = currentBalance;
	}

	public ClosingDate getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(ClosingDate currentDate) {

		this.currentDate = currentDate;
	}

	public SummaryTollable getCurrentPayment() {
		return currentPayment;
	}

	public void setCurrentPayment(SummaryTollable currentPayment) {
		this.currentPayment = currentPayment;
	}

	public Collection getLimits() {
		return limits;
	}

	public void setLimits(Collection limits) {
		this.limits = limits;
	}

	public SummaryTollable getMonthlyRate() {
		return monthlyRate;
	}

	public void setMonthlyRate(SummaryTollable monthlyRate) {
		this.monthlyRate = monthlyRate;
	}

	public ClosingDate getNextDate() {
		return nextDate;
	}

	public void setNextDate(ClosingDate nextDate) {
		this.nextDate = nextDate;
	}

	public SummaryTollable getPreviousBalance() {
		return previousBalance;
	}

	public void setPreviousBalance(SummaryTollable previousBalance) {
		this.previousBalance = previousBalance;
	}

	public ClosingDate getPreviousDate() {
		return previousDate;
	}

	public void setPreviousDate(ClosingDate previousDate) {
		this.previousDate = previousDate;
	}

	public SummaryTollable getPreviousPayment() {
		return previousPayment;
	}

	public void setPreviousPayment(SummaryTollable previousPayment) {
		this.previousPayment = previousPayment;
	}

	public Collection getBalances() {
		return balances;
	}

	public void setBalances(Collection balances) {
		logger.info("~~~~~~ setBalances ");
		this.balances = balances;

	}

	public Collection getClosingDates() {
		return closingDates;
	}

	public void setClosingDates(Collection closingDates) {
		logger.info("~~~~~~ setBalances ");
		this.closingDates = closingDates;

	}

	/**
	 * Matches descriptionKey exactly: "proximo" sets nextDate, "ultimo" sets currentDate and
	 * "anterior" sets previousDate. Other keys are ignored, and a null key throws
	 * NullPointerException. With duplicates the last item wins, and unmatched slots keep their old
	 * value.
	 */
	public void allocateClosingDates() {
		if (closingDates == null)
			return;

		Iterator iter = closingDates.iterator();
		ClosingDate date;

		while (iter.hasNext()) {
			date = (ClosingDate) iter.next();
			if (date.getDescriptionKey().equals("proximo")) {
				setNextDate(date);
			} else {
				if (date.getDescriptionKey().equals("ultimo")) {
					setCurrentDate(date);
				} else {
					if (date.getDescriptionKey().equals("anterior")) {
						setPreviousDate(date);
					}
				}
			}
		}

	}

	/**
	 * The literal is on the left, so an item with a null description is skipped rather than
	 * failing. "minimo" fills currentPayment and "minimo-ant" fills previousPayment. Example:
	 * items described minimo-ant then minimo set both slots, while two minimo items leave the
	 * second one as current.
	 */
	public void allocatePayments() {
		if (payments == null)
			return;
		Iterator iter = payments.iterator();
		SummaryTollable payment;

		while (iter.hasNext()) {
			payment = (SummaryTollable) iter.next();
			if ("minimo".equals(payment.getDescription()))
				setCurrentPayment(payment);
			else if ("minimo-ant".equals(payment.getDescription()))
				setPreviousPayment(payment);
		}
	}

	/**
	 * Uses suffix matching because RateImpl prefixes every description with a fixed key path. For
	 * example, setDescription("mensual") stores a value ending in "mensual", which lands in
	 * monthlyRate. A null description throws NullPointerException.
	 */
	public void allocateRates() {
		if (rates == null)
			return;
		Iterator iter = rates.iterator();
		SummaryTollable rate;

		while (iter.hasNext()) {
			rate = (SummaryTollable) iter.next();
			if (rate.getDescription().endsWith("mensual"))
				setMonthlyRate(rate);
			else if (rate.getDescription().endsWith("anual"))
				setAnnualRate(rate);
		}
	}

	/**
	 * Same pattern as allocatePayments: "ultima" sets currentBalance and "anterior" sets
	 * previousBalance, with exact, null-tolerant matching. Every item must be a BalanceImpl, or
	 * the cast throws ClassCastException.
	 */
	public void allocateBalances() {
		if (balances != null) {
			Iterator iter = balances.iterator();
			BalanceImpl balance;
			while (iter.hasNext()) {
				balance = (BalanceImpl) iter.next();
				if ("ultima".equals(balance.getDescription()))
					setCurrentBalance(balance);
				else if ("anterior".equals(balance.getDescription()))
					setPreviousBalance(balance);
			}
		}

	}

	public Collection getPayments() {
		return payments;
	}

	public void setPayments(Collection payments) {
		logger.info("~~~~~~ setPayments ");
		this.payments = payments;
	}

	public Collection getRates() {
		return rates;
	}

	public void setRates(Collection rates) {
		logger.info("~~~~~~ setRates ");
		this.rates = rates;
	}

	/**
	 * Prints limitUnified, limits and the allocated single-value fields but not the raw
	 * collections, so values not yet allocated show as null.
	 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("\n");
		stringBuffer.append(" AccountSummaryContentImpl: \n");
		stringBuffer.append("\t limitUnified=" + limitUnified + "\n");
		stringBuffer.append("\t limits=" + limits + "\n");
		stringBuffer.append("\t nextDate=" + getNextDate() + "\n");
		stringBuffer.append("\t currDate=" + getCurrentDate() + "\n");
		stringBuffer.append("\t prevDate=" + getPreviousDate() + "\n");
		stringBuffer.append("\t currentBalance=" + currentBalance + "\n");
		stringBuffer.append("\t previousBalance=" + previousBalance + "\n");
		stringBuffer.append("\t currentPayment=" + currentPayment + "\n");
		stringBuffer.append("\t previousPaymen=" + previousPayment + "\n");
		stringBuffer.append("\t annualRate=" + annualRate + "\n");
		stringBuffer.append("\t monthlyRate=" + monthlyRate + "\n");

		return stringBuffer.toString();
	}
}
