package coop.bancocredicoop.banca.service.ejb.prestamo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.Test;

import coop.bancocredicoop.common.exception.BusinessException;

/** The loans system's instalment query through the bean's CreditoMessageSender. */
public class PrestamosServiceEJBTest {

    /** The loan is asked for as assignment centre and operation number; an error reply becomes errors.prestamos.operacion.fallida with its message. */
    @Test
    public void anInstalmentTheLoanLacksIsAnError() throws Exception {
        try {
            // Centre and operation number go in one string split by a space. The loan has no
            // instalment 50.
            new PrestamosServiceEJB().consultarCuotaPrestamo("005 7001", "50", new HashMap());
            fail("instalment 50 answered");
        } catch (BusinessException expected) {
            // The message is only the key, and the host's text is kept under "detalle".
            assertEquals("errors.prestamos.operacion.fallida", expected.getMessage());
            assertTrue(String.valueOf(expected.getLoggeableInformation().getInformationByKey("detalle"))
                    .contains("vencimiento inexistente 50"));
        }
    }
}
