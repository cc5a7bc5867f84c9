package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import coop.bancocredicoop.esb.stub.CabalPantallasHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** Cards: a holder's Cabal cards and the limit class of the debit card, read from the card system's screens. */
public class TarjetasJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void aHoldersCardsAndDebitCardClassAreRead() throws Exception {
        CabalPantallasHost host = (CabalPantallasHost) ServiceProvider.getInstance().lookupService("cabalPantallasHost");
        host.altaTarjetaCredito("1", "27333444", "5896570033334444", "310.00");
        host.altaTarjetaDebito("1", "27333444", "6042010055556666", "C");
        NavegationDelegate tarjetas = new NavegationDelegate();

        assertEquals("S", tarjetas.tieneTarjetaCabal("1", "27333444"));
        assertEquals(Arrays.asList("5896570033334444"), tarjetas.getTarjetasCabal("1", "27333444"));
        assertEquals(Arrays.asList("6042010055556666"), tarjetas.obtenerTarjetasDebito("1", "27333444"));
        assertEquals("C", tarjetas.obtenerClaseLimiteTarjetaDebito("6042010055556666"));
        assertEquals("N", tarjetas.tieneTarjetaCabal("1", "27999999"));
    }
}
