package coop.bancocredicoop.banca.service.ejb.tn3270.impl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.dorberio.cbank.services.tn3270.TN3270Exception;

import coop.bancocredicoop.common.exception.ServiceException;

/** The card system's screen errors, read through the bean from the stand-in of the card host. */
public class NavegationServiceEJBTest {

    /** A screen that answers with an error message reaches the caller as TN3270Exception. */
    @Test
    public void screenErrorsBecomeTN3270Exception() throws Exception {
        try {
            // An all-zero card number, which the screen answers with an error.
            new NavegationServiceEJB().getSaldoTarjetaCabalMultiple("0000000000000000");
            fail("unknown card answered");
        } catch (TN3270Exception expected) {
            assertTrue(expected.getCause() instanceof ServiceException);
            // The cause's message names the card, so the caller can tell which card failed.
            assertTrue(expected.getCause().getMessage().contains("0000000000000000"));
        }
    }
}
