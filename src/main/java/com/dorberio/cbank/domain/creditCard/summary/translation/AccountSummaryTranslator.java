/*
 * Flattens one AccountSummary's content into three lists that a view can iterate: statement rows,
 * rate entries and limits. translate reads the content once and appends, in order, a row for the
 * next statement, one for the latest closed statement and one for the previous statement, then the
 * annual and monthly rate objects, then every limit the content returns. The getters return the
 * lists themselves, so results should be read after translate, and any change a caller makes to a
 * returned list changes this translator's state.
 */
package com.dorberio.cbank.domain.creditCard.summary.translation;

import com.dorberio.cbank.domain.creditCard.summary.AccountSummary;
import com.dorberio.cbank.domain.creditCard.summary.AccountSummaryContent;
import com.dorberio.cbank.domain.creditCard.summary.SummaryTollable;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

public class AccountSummaryTranslator {

    /**
     * Raw lists with different element types: summaryRows holds SummaryRow objects, rateRows holds
     * SummaryTollable objects, and limitRows holds whatever getLimits returns.
     */
    private List summaryRows;
    private List rateRows;
    private List limitRows;

    public AccountSummaryTranslator() {
        // The three lists are created before translate runs, so translate and the getters use them
        // without null checks.
        summaryRows = CollectionFactory.createList();
        rateRows = CollectionFactory.createList();
        limitRows = CollectionFactory.createList();
    }

    public void translate(AccountSummary summary) {

        // Nothing is cleared first, so calling translate twice on one instance appends a second
        // set of three rows, two rates and the limits after the first.
        AccountSummaryContent content = summary.getContent();
        // ************************************
        // **** Segunda liquidacion
        // ************************************
        SummaryRow summaryRow = new SummaryRow();
        // This row is given only dates; its balance and payment fields stay null, unlike the two
        // rows that follow.
        summaryRow.setDescription("tarjetas.visa.resumen.cuenta.liquidacion.proxima");
        summaryRow.setClosingDate(content.getNextDate().getClosingDate());
        summaryRow.setExpirationDate(content.getNextDate().getExpirationDate());
        addSummaryRow(summaryRow);

        // ************************************
        // **** Primera liquidacion
        // ************************************
        summaryRow = new SummaryRow();
        summaryRow.setDescription("tarjetas.visa.resumen.cuenta.liquidacion.ultima");
        summaryRow.setClosingDate(content.getCurrentDate().getClosingDate());
        summaryRow.setExpirationDate(content.getCurrentDate().getExpirationDate());
        summaryRow.setPesosBalance(content.getCurrentBalance().getPesos());
        summaryRow.setDollarBalance(content.getCurrentBalance().getDollars());
        summaryRow.setPesosPayment(content.getCurrentPayment().getPesos());
        summaryRow.setDollarPayment(content.getCurrentPayment().getDollars());
        addSummaryRow(summaryRow);

        // ************************************
        // **** Liquidacion anterior
        // ************************************
        summaryRow = new SummaryRow();
        summaryRow.setDescription("tarjetas.visa.resumen.cuenta.liquidacion.anterior");
        summaryRow.setClosingDate(content.getPreviousDate().getClosingDate());
        summaryRow.setExpirationDate(content.getPreviousDate().getExpirationDate());
        summaryRow.setPesosBalance(content.getPreviousBalance().getPesos());
        summaryRow.setDollarBalance(content.getPreviousBalance().getDollars());
        summaryRow.setPesosPayment(content.getPreviousPayment().getPesos());
        summaryRow.setDollarPayment(content.getPreviousPayment().getDollars());
        addSummaryRow(summaryRow);

        // ************************************
        // **** Tasa Anual
        // ************************************
        addRateRow(content.getAnnualRate());

        // ************************************
        // **** Tasa Mensual
        // ************************************
        addRateRow(content.getMonthlyRate());

        // addAll copies the limit elements into this translator's own list, so later additions to
        // the content's list are not seen here.
        limitRows.addAll(content.getLimits());

    }

    @Override
    public String toString() {
        // The output order is summary, limits, rates, which differs from the order in which
        // translate fills the lists.
        return "AccountSummaryTranslator\n" + summaryRows + "\n" + limitRows + "\n" + rateRows;
    }

    public List getLimitRows() {
        return limitRows;
    }

    public List getRateRows() {
        return rateRows;
    }

    private void addRateRow(SummaryTollable tollable) {
        rateRows.add(tollable);
    }

    public List getSummaryRows() {
        return summaryRows;
    }

    private void addSummaryRow(SummaryRow row) {
        summaryRows.add(row);
    }
}
