package coop.bancocredicoop.banca.service.ejb.tn3270.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.dorberio.cbank.services.tn3270.TN3270Exception;

import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.esb.stub.CabalPantallasHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** The card system's screens read through the bean, from the stand-in of the card host. */
public class NavegationServiceEJBTest {

    @Test
    public void cardsOfADocumentAndTheirScreens() throws Exception {
        CabalPantallasHost host = (CabalPantallasHost) ServiceProvider.getInstance().lookupService("cabalPantallasHost");
        host.altaTarjetaCredito("1", "20111222", "5896570011112222", "1520.75");
        host.altaTarjetaDebito("1", "20111222", "6042010099998888", "B");
        NavegationServiceEJB bean = new NavegationServiceEJB();

        assertEquals("S", bean.tieneTarjetaCabal("1", "20111222"));
        assertEquals(Arrays.asList("5896570011112222"), bean.getTarjetasCabal("1", "20111222"));
        assertEquals(Arrays.asList("6042010099998888"), bean.obtenerTarjetasDebito("1", "20111222"));
        assertEquals("B", bean.obtenerClaseLimiteTarjetaDebito("6042010099998888"));
        Map saldo = bean.getSaldoTarjetaCabalMultiple("5896570011112222");
        assertEquals("1520.75", saldo.get("saldo"));
    }

    /** A screen that answers with an error message reaches the caller as TN3270Exception. */
    @Test
    public void screenErrorsBecomeTN3270Exception() throws Exception {
        try {
            new NavegationServiceEJB().getSaldoTarjetaCabalMultiple("0000000000000000");
            fail("unknown card answered");
        } catch (TN3270Exception expected) {
            assertTrue(expected.getCause() instanceof ServiceException);
            assertTrue(expected.getCause().getMessage().contains("0000000000000000"));
        }
    }
}
