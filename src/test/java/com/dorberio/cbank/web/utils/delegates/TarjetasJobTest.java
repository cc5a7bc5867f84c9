package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import coop.bancocredicoop.cbank.tarjetasDepositos.TarjetasDepositosParamDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.CuentaCabalDTO;
import coop.bancocredicoop.esb.stub.CabalPantallasHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** Cards: a holder's Cabal cards and the limit class of the debit card, read from the card system's screens; a company's prepaid and deposit cards. */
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

    /** A company's prepaid cards can be asked for only where each of its Cabal prepaid accounts has an affinity group and address. */
    @Test
    public void prepaidCardsNeedTheAccountsAffinityGroupAndAddress() throws Exception {
        TarjetasPrecargadasServiceDelegate precargadas = new TarjetasPrecargadasServiceDelegate();

        assertTrue(precargadas.existeDomicilioCuentaCabal(Arrays.asList(cuentaCabal("0050030099"))));
        assertFalse(precargadas.existeDomicilioCuentaCabal(Arrays.asList(cuentaCabal("0050030099"), cuentaCabal("0050039999"))));
    }

    /** The deposit cards of a company that collects with them name its receiving account; a person without them has none. */
    @Test
    public void aCompanysDepositCardsNameItsReceivingAccount() throws Exception {
        TarjetasDepositosParamServiceDelegate depositos = new TarjetasDepositosParamServiceDelegate();

        List empresa = depositos.searchByoperador("80", "30712345671", "00", new HashMap());
        assertEquals(1, empresa.size());
        assertEquals("191-005-003001/5", ((TarjetasDepositosParamDTO) empresa.get(0)).getCtareceptora());
        assertTrue(depositos.searchByoperador("01", "12345678", "00", new HashMap()).isEmpty());
    }

    private static CuentaCabalDTO cuentaCabal(String numero) {
        CuentaCabalDTO cuenta = new CuentaCabalDTO();
        cuenta.setNumeroCuenta(numero);
        return cuenta;
    }
}
