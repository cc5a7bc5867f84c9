/*
 * Holds the automatic-debit content: an average consumption total, an account total, and a
 * collection of DebitedCreditCard entries. The totals are set directly. Cards are either handed
 * over as a whole collection through setDebitedCreditCards or appended one at a time with
 * addDebitedCreditCard, which creates the collection when none exists. An instance can be placed
 * into AutomaticDebitImpl as its content.
 */
package com.dorberio.cbank.domain.creditCard.debit;

import com.dorberio.cbank.domain.creditCard.movement.Total;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;

import org.apache.log4j.Logger;

public class AutomaticDebitContentImpl implements AutomaticDebitContent {

    private static Logger logger = Logger.getLogger(AutomaticDebitContentImpl.class);

    /**
     * attributes
     */
    private Total averageConsumption;

    private Total accountTotal;

    /**
     * collection of DebitedCreditCard objects
     */
    private Collection debitedCreditCards;

    /**
     * returns averageConsumption.
     * @return
     */
    public Total getAverageConsumption() {
        return averageConsumption;
    }

    /**
     * sets averageConsumption.
     * @param averageConsumption averageConsumption.
     */
    public void setAverageConsumption(Total averageConsumption) {
        this.averageConsumption = averageConsumption;
    }

    /**
     * returns accountTotal.
     * @return
     */
    public Total getAccountTotal() {
        return accountTotal;
    }

    /**
     * sets accountTotal.
     * @param accountTotal accountTotal.
     */
    public void setAccountTotal(Total accountTotal) {
        this.accountTotal = accountTotal;
    }

    /**
     * returns col of DebitedCreditCard objects.
     * @return
     */
    public Collection getDebitedCreditCards() {
        return debitedCreditCards;
    }

    /**
     * sets debitedCreditCards.
     * @param debitedCreditCards debitedCreditCards.
     */
    public void setDebitedCreditCards(Collection debitedCreditCards) {
        this.debitedCreditCards = debitedCreditCards;
    }

    /**
     * adds a DebitedCreditCard object to this AutomaticDebitContentImpl.
     * @param debitedCreditCard debitedCreditCard.
     */
    public void addDebitedCreditCard(DebitedCreditCard debitedCreditCard) {
        // Logs at info level on every call, so adding many cards writes one log line per card.
        logger.info("~~~~ addDebitedCreditCard");
        // Creating the collection lazily lets callers add cards without setting one first. A
        // collection given earlier to setDebitedCreditCards is appended to in place.
        if (debitedCreditCards == null) {
            debitedCreditCards = CollectionFactory.createCollection();
        }
        debitedCreditCards.add(debitedCreditCard);
    }

    /**
     * for debugging purposes.
     * @return
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("\n AutomaticDebitContentImpl \n");

        // Each part is null-checked, so an unset field prints a placeholder line instead of
        // throwing a NullPointerException from toString().
        if (accountTotal != null) {
            stringBuffer.append("accountTotal=" + accountTotal.toString());
        } else {
            stringBuffer.append("\n accountTotal = nulllllll");
        }

        if (averageConsumption != null) {
            stringBuffer.append("\naverageConsumption=" + averageConsumption.toString());
        } else {
            stringBuffer.append("\n averageConsumption = nulllllll");
        }

        if (debitedCreditCards != null) {
            stringBuffer.append("\ndebitedCreditCards=" + debitedCreditCards.toString());
        } else {
            stringBuffer.append("\n debitedCreditCards = nulllllll");
        }

        return stringBuffer.toString();
    }
}
