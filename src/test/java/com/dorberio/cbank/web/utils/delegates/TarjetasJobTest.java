package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.services.tn3270.TN3270Exception;

import coop.bancocredicoop.cbank.tarjetasDepositos.TarjetasDepositosParamDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.CuentaCabalDTO;

/**
 * Cards: the Cabal cards of the start's people, the debit card's limit class and a credit card account's screens, read from
 * the card system; a company's prepaid and deposit cards.
 */
public class TarjetasJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void aHoldersCardsAndDebitCardClassAreRead() throws Exception {
        NavegationDelegate tarjetas = new NavegationDelegate();

        // The answer is the string "S" or "N", not a boolean.
        assertEquals("S", tarjetas.tieneTarjetaCabal("1", "12345678"));
        assertEquals(Arrays.asList("5896570050010015"), tarjetas.getTarjetasCabal("1", "12345678"));
        assertEquals(Arrays.asList("6042010050020012"), tarjetas.obtenerTarjetasDebito("1", "23456789"));
        assertEquals("A", tarjetas.obtenerClaseLimiteTarjetaDebito("6042010050020012"));
        // A person with only a debit card answers "N".
        assertEquals("N", tarjetas.tieneTarjetaCabal("1", "23456789"));
    }

    /** The card system's screens of a credit card account: holder data, holder check, movements and monthly consumption. */
    @Test
    public void aCreditCardAccountsScreensAreRead() throws Exception {
        NavegationDelegate tarjetas = new NavegationDelegate();

        Map datos = tarjetas.getDatosAdherente("0005001017", new HashMap());
        assertEquals("PEREZ JUAN CARLOS", datos.get("titular"));
        assertEquals("12500.50", datos.get("saldo"));
        // Only the account holder's document number is accepted; another number with the same type
        // is refused.
        assertTrue(tarjetas.isTitular("0005001017", 1L, "12345678"));
        assertFalse(tarjetas.isTitular("0005001017", 1L, "23456789"));

        // The result is copied into a list so it can be read by index; the order from the screens
        // is kept.
        List movimientos = new ArrayList(tarjetas.getCardMovements("0005001017", new HashMap()));
        assertEquals(4, movimientos.size());
        assertEquals(8000.5d, ((Map) movimientos.get(0)).get("importe"));
        // The description carries a three-digit suffix in parentheses after the name.
        assertEquals("PEREZ JUAN CARLOS (015)", ((Map) movimientos.get(0)).get("descripcion"));
        assertEquals(1250d, ((Map) movimientos.get(2)).get("importe"));
        assertEquals("ACTIVO", ((Map) movimientos.get(3)).get("estado"));

        Map estadisticas = tarjetas.getEstadisticasDetail("0005001017");
        assertEquals("PEREZ JUAN CARLOS", estadisticas.get("titular"));

        // The count comes back as the string "1", and cards are keyed "TARJETA.n" counting from 1.
        Map resumen = new ConsultasDelegate().getResumen("", "", "", "CABAL", "005", "80", "30712345671");
        assertEquals("1", resumen.get("OCCURS"));
        assertEquals("5896570050030013", resumen.get("TARJETA.1"));
    }

    /** A credit card account's automatic debits are those between the dates asked (a blank date: no bound). */
    @Test
    public void aCreditCardAccountsAutomaticDebitsAreThoseBetweenTheDates() throws Exception {
        // The lower bound is 30 days before today, so the data keeps matching as time passes. The
        // delegate takes dates as dd/MM/yyyy.
        Calendar desde = Calendar.getInstance();
        desde.add(Calendar.DAY_OF_MONTH, -30);
        NavegationDelegate tarjetas = new NavegationDelegate();

        // Two blank bounds return every debit of the account.
        assertEquals(2, tarjetas.getDebitosAutomaticos("0005001017", new HashMap(), "", "").size());
        List recientes = new ArrayList(tarjetas.getDebitosAutomaticos("0005001017", new HashMap(),
                new SimpleDateFormat("dd/MM/yyyy").format(desde.getTime()), ""));
        assertEquals(1, recientes.size());
        assertEquals("ENERGIA SA", ((Map) recientes.get(0)).get("comercio"));
        assertEquals(4500d, ((Map) recientes.get(0)).get("importe"));
    }

    /** A screen asked for an account the card system lacks is an error of the card system. */
    @Test(expected = TN3270Exception.class)
    public void anUnknownAccountsScreenIsRefused() throws Exception {
        // An account missing from the card system raises TN3270Exception rather than returning an
        // empty map.
        new NavegationDelegate().getDatosAdherente("0059999999", new HashMap());
    }

    /** A company's prepaid cards can be asked for only where each of its Cabal prepaid accounts has an affinity group and address. */
    @Test
    public void prepaidCardsNeedTheAccountsAffinityGroupAndAddress() throws Exception {
        TarjetasPrecargadasServiceDelegate precargadas = new TarjetasPrecargadasServiceDelegate();

        assertTrue(precargadas.existeDomicilioCuentaCabal(Arrays.asList(cuentaCabal("0050030099"))));
        // A single account without affinity group and address makes the whole list false.
        assertFalse(precargadas.existeDomicilioCuentaCabal(Arrays.asList(cuentaCabal("0050030099"), cuentaCabal("0050039999"))));
    }

    /** The deposit cards of a company that collects with them name its receiving account; a person without them has none. */
    @Test
    public void aCompanysDepositCardsNameItsReceivingAccount() throws Exception {
        TarjetasDepositosParamServiceDelegate depositos = new TarjetasDepositosParamServiceDelegate();

        List empresa = depositos.searchByoperador("80", "30712345671", "00", new HashMap());
        assertEquals(1, empresa.size());
        assertEquals("191-005-003001/5", ((TarjetasDepositosParamDTO) empresa.get(0)).getCtareceptora());
        // A person with no deposit cards gets an empty list, not null.
        assertTrue(depositos.searchByoperador("01", "12345678", "00", new HashMap()).isEmpty());
    }

    /**
     * Only the account number is set; it is all the check needs.
     */
    private static CuentaCabalDTO cuentaCabal(String numero) {
        CuentaCabalDTO cuenta = new CuentaCabalDTO();
        cuenta.setNumeroCuenta(numero);
        return cuenta;
    }
}
