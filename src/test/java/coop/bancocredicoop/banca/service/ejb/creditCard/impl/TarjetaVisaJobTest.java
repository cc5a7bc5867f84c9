package coop.bancocredicoop.banca.service.ejb.creditCard.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.creditCard.AccountImpl;
import com.dorberio.cbank.domain.creditCard.CreditCardImpl;
import com.dorberio.cbank.domain.creditCard.movement.GeneralMovements;
import com.dorberio.cbank.domain.creditCard.movement.lastMovement.Movement;
import com.dorberio.cbank.domain.visa.SessionClient;
import com.dorberio.cbank.web.utils.delegates.TarjetaVisaServiceDelegate;

import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.web.stub.VisaSiteStub;

/**
 * VISA: the last statement of a card, asked for with the bank's signed token and read from the card
 * processor's page; the login and the queries of a session, read from the processor's XML replies.
 */
public class TarjetaVisaJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void theLastStatementListsTheCardsConsumptionsAndTotal() throws Exception {
        VisaSiteStub site = (VisaSiteStub) ServiceProvider.getInstance().lookupService("visaSite");
        site.consumo("0123456789", "4546400011112222", "03/11/2026", "Libreria Sur", "1250.50");
        site.consumo("0123456789", "4546400011112222", "07/11/2026", "Farmacia Norte", "349.75");
        site.consumo("0123456789", "4546400033334444", "08/11/2026", "Otra tarjeta", "10.00");
        Map<String, Object> loggerMap = new HashMap<String, Object>();
        loggerMap.put("nroDocumento", "27333444");

        String page = (String) new TarjetaVisaServiceDelegate().findLastSummary("0123456789", "4546400011112222", loggerMap);

        assertTrue(page, page.contains("Libreria Sur") && page.contains("Farmacia Norte"));
        assertTrue(page, page.contains("1600.25"));
        assertFalse(page, page.contains("Otra tarjeta"));
        assertFalse(page, page.contains("window.close"));
    }

    @Test
    public void loginOpensASessionWhoseAccountMovementsAreTheCardsConsumptions() throws Exception {
        VisaSiteStub site = (VisaSiteStub) ServiceProvider.getInstance().lookupService("visaSite");
        site.titular("DNI", "30111222", "Gomez", "Luis");
        site.tarjeta("30111222", "0987654321", "4546400055556666", "056", "Gold", "0", "3012");
        site.tarjeta("30111222", "0987654321", "4546400077778888", "056", "Gold", "1", "3012");
        site.comercio("9001", "Libreria Sur", "Librerias", "Mitre 100", "Rosario");
        site.compra("4546400055556666", "03/11/2026", "9001", "1250.50", "$", 1);
        site.compra("4546400055556666", "04/11/2026", "9001", "20.00", "U$S", 1);
        site.compra("4546400077778888", "05/11/2026", "9001", "449.75", "$", 1);
        Map<String, Object> loggerMap = new HashMap<String, Object>();
        loggerMap.put("nroDocumento", "30111222");
        TarjetaVisaServiceDelegate visa = new TarjetaVisaServiceDelegate();

        SessionClient session = visa.login("01", "30111222", loggerMap);

        assertEquals("Gomez", session.getApellido());
        AccountImpl account = (AccountImpl) session.getAccounts().iterator().next();
        assertEquals("0987654321", account.getNumber());
        assertEquals(2, account.getCreditCards().size());
        CreditCardImpl card = (CreditCardImpl) account.getCreditCards().iterator().next();
        assertEquals("Gomez Luis", card.getCardholder());
        assertEquals("0987654321|056", visa.getNumeroCuentaVisa("01", "30111222", loggerMap));

        GeneralMovements movements = visa.findLastAccountMovements(session.getSessionID(), "0987654321", loggerMap);

        assertEquals("0987654321", movements.getDataHeader().getAccount());
        assertEquals(2, movements.getTarjetas().size());
        assertEquals(1700.25, NumberFormaterCBK.parse(movements.getAccountTotal().getPesos()).doubleValue(), 0.001);
        assertEquals(20.00, NumberFormaterCBK.parse(movements.getAccountTotal().getDolares()).doubleValue(), 0.001);
        Iterator elements = ((CreditCardImpl) movements.getTarjetas().iterator().next()).getElements().iterator();
        Movement first = (Movement) elements.next();
        assertEquals("03/11/2026", first.getFecha());
        assertEquals("Libreria Sur", first.getStore().getNombre());
    }

    @Test
    public void aDocumentWithoutCardsHasNoVisaCard() throws Exception {
        Map<String, Object> loggerMap = new HashMap<String, Object>();
        loggerMap.put("nroDocumento", "99888777");
        TarjetaVisaServiceDelegate visa = new TarjetaVisaServiceDelegate();

        assertFalse(visa.tieneTarjetaVisa("01", "99888777", loggerMap));
        assertNull(visa.getNumeroCuentaVisa("01", "99888777", loggerMap));
    }
}
