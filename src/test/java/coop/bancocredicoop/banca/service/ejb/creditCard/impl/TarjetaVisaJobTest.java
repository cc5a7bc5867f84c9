/*
 * Drives the VISA delegates against a started host and checks what they parse out of the
 * processor's replies. Login returns a session that is walked down to its account and card, and
 * the authorization query then uses that session's ID, so that query only works after login. The
 * tests also cover a document with no cards and the electronic mailbox's list of card statements.
 */
package coop.bancocredicoop.banca.service.ejb.creditCard.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.creditCard.AccountImpl;
import com.dorberio.cbank.domain.creditCard.CreditCardImpl;
import com.dorberio.cbank.domain.creditCard.movement.GeneralMovements;
import com.dorberio.cbank.domain.visa.SessionClient;
import com.dorberio.cbank.web.utils.delegates.BuzonElectronicoServiceDelegate;
import com.dorberio.cbank.web.utils.delegates.TarjetaVisaServiceDelegate;

import coop.bancocredicoop.dto.buzonelectronico.tarjetas.ResumenTarjetaDTO;


/**
 * VISA: the last statement of a card, asked for with the bank's signed token and read from the card
 * processor's page; the login and the queries of a session, read from the processor's XML replies.
 */
public class TarjetaVisaJobTest {

    @BeforeClass
    public static void start() throws Exception {
        // Runs once before any test. Every delegate below is used only after the host has started.
        Host.start();
    }

    @Test
    public void theLastStatementListsTheCardsConsumptionsAndTotal() throws Exception {
        Map<String, Object> loggerMap = new HashMap<String, Object>();
        loggerMap.put("nroDocumento", "23456789");

        // The statement comes back as page markup in a String, asked for by account number and
        // card number. The logger map carries the holder's document.
        String page = (String) new TarjetaVisaServiceDelegate().findLastSummary("0050020016", "4546400050020011", loggerMap);

        // Passing the page as the message makes a failing assertion print the whole reply.
        assertTrue(page, page.contains("LIBRERIA SUR") && page.contains("FARMACIA NORTE"));
        assertTrue(page, page.contains("8300.00"));
        assertFalse(page, page.contains("window.close"));
    }

    @Test
    public void loginOpensASessionWhoseAuthorizationsAreTheCardsPendingOnes() throws Exception {
        Map<String, Object> loggerMap = new HashMap<String, Object>();
        loggerMap.put("nroDocumento", "23456789");
        TarjetaVisaServiceDelegate visa = new TarjetaVisaServiceDelegate();

        // Login takes a document type and number and returns the session whose ID the
        // authorization query needs.
        SessionClient session = visa.login("01", "23456789", loggerMap);

        assertEquals("GOMEZ", session.getApellido());
        AccountImpl account = (AccountImpl) session.getAccounts().iterator().next();
        assertEquals("0050020016", account.getNumber());
        CreditCardImpl card = (CreditCardImpl) account.getCreditCards().iterator().next();
        assertEquals("4546400050020011", card.getNumber());
        // The VISA account number is the account number followed by a pipe and a three-digit
        // suffix.
        assertEquals("0050020016|005", visa.getNumeroCuentaVisa("01", "23456789", loggerMap));

        // Must follow login, because the query is keyed by the session ID and the card number.
        GeneralMovements authorizations = visa.findAuthorization(session.getSessionID(), "4546400050020011", loggerMap);

        assertEquals("0050020016", authorizations.getDataHeader().getAccount());
        // Totals come back as formatted strings and are parsed before being compared within 0.001:
        // nothing pending in pesos, 45.00 in dollars.
        assertEquals(0.0, NumberFormaterCBK.parse(authorizations.getAccountTotal().getPesos()).doubleValue(), 0.001);
        assertEquals(45.00, NumberFormaterCBK.parse(authorizations.getAccountTotal().getDolares()).doubleValue(), 0.001);
    }

    @Test
    public void aDocumentWithoutCardsHasNoVisaCard() throws Exception {
        Map<String, Object> loggerMap = new HashMap<String, Object>();
        loggerMap.put("nroDocumento", "99888777");
        TarjetaVisaServiceDelegate visa = new TarjetaVisaServiceDelegate();

        // With no card for the document, the check answers false and the account-number lookup
        // answers null rather than throwing.
        assertFalse(visa.tieneTarjetaVisa("01", "99888777", loggerMap));
        assertNull(visa.getNumeroCuentaVisa("01", "99888777", loggerMap));
    }

    /** The mailbox lists the card accounts whose statements it holds for a person (individual 2's Visa); a document it holds none for lists none. */
    @Test
    public void theMailboxListsThePersonsCardStatements() throws Exception {
        BuzonElectronicoServiceDelegate buzon = new BuzonElectronicoServiceDelegate();

        List<ResumenTarjetaDTO> resumenes = buzon.getResumenesTarjetas("01", "23456789", "00", new HashMap());
        assertEquals(1, resumenes.size());
        assertEquals("0050020016", resumenes.get(0).getCuentaProducto());
        assertFalse(resumenes.get(0).isTarjetaCabal());
        // An unknown document yields an empty list, not null or an exception.
        assertTrue(buzon.getResumenesTarjetas("01", "99999999", "00", new HashMap()).isEmpty());
    }
}
