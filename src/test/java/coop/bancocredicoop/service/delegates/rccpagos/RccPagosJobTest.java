/*
 * Calls RccPagosDelegate for one company key: it logs in, lists the company's transactions, lists
 * those paid in the last five days, and reads two transactions' detail. A second test expects a
 * company without transactions to fail with an EJBException whose cause carries an HTTP 404.
 */
package coop.bancocredicoop.service.delegates.rccpagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Date;
import java.util.Map;

import javax.ejb.EJBException;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.rccpagos.DetalleTransaccionDTO;

/** RCC payments: a company's card-payment transactions, by payment date, and one transaction's detail. */
public class RccPagosJobTest {

    /**
     * The company key the first test reads; the second test builds its own with only the middle
     * part changed.
     */
    private static final ClaveBup EMPRESA = new ClaveBup(new Numeric(80), "30712345671", new Numeric(0));

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void theCompanysTransactionsAndTheDetailOfOne() throws Exception {
        RccPagosDelegate rcc = new RccPagosDelegate();
        assertNotNull(rcc.login());

        assertEquals(2, rcc.findTransacciones(EMPRESA).size());
        // Five days in milliseconds: 5 * 24 * 3600000 = 432000000, and the long suffix keeps the
        // product in long arithmetic.
        Date haceCinco = new Date(System.currentTimeMillis() - 5 * 24 * 3600000L);
        Map reciente = (Map) rcc.findTransaccionesBetweenFechaPago(EMPRESA, new DateUnit(haceCinco), new DateUnit(new Date()))
                .iterator().next();
        // The id is read through Number, so the check holds whatever numeric type the map stores.
        assertEquals(1002, ((Number) reciente.get("id")).intValue());

        DetalleTransaccionDTO detalle = rcc.getTransaccion(EMPRESA, "DECIDIR", new Numeric(1002));
        assertEquals("CABAL", detalle.getMarcaTarjeta());
        assertEquals(Integer.valueOf(3), detalle.getNroCuotas());
        assertEquals(1, detalle.getPagos().size());
        assertTrue(detalle.getTransferencias().isEmpty());
        // Transaction 1001 is the one with a transfer, unlike 1002.
        assertEquals(1, rcc.getTransaccion(EMPRESA, "DECIDIR", new Numeric(1001)).getTransferencias().size());
    }

    @Test
    public void aCompanyWithoutTransactionsIsRefused() throws Exception {
        try {
            new RccPagosDelegate().findTransacciones(new ClaveBup(new Numeric(80), "30999999991", new Numeric(0)));
            fail("transactions of an unknown company answered");
        } catch (EJBException expected) {
            // The EJBException's cause is expected to be an UndeclaredThrowableException; if it is
            // not, the cast fails the test with ClassCastException.
            Throwable causa = ((UndeclaredThrowableException) expected.getCause()).getUndeclaredThrowable();
            assertTrue(causa.getMessage(), causa.getMessage().contains("HTTP 404"));
        }
    }
}
