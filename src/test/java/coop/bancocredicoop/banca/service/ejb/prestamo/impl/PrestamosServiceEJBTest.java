package coop.bancocredicoop.banca.service.ejb.prestamo.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.esb.stub.CreditosHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** The loans system's instalment query through the bean's CreditoMessageSender. */
public class PrestamosServiceEJBTest {

    /** The loan is asked for as assignment centre and operation number; an error reply becomes errors.prestamos.operacion.fallida with its message. */
    @Test
    public void anInstalmentTheLoanLacksIsAnError() throws Exception {
        CreditosHost host = (CreditosHost) ServiceProvider.getInstance().lookupService("creditosHost");
        host.altaCredito("77  00000123", "01");
        host.altaCuota("77  00000123", 1, "20270110", Collections.singletonMap("VPA", new BigDecimal("1500.00")));
        try {
            new PrestamosServiceEJB().consultarCuotaPrestamo("77 123", "5", new HashMap());
            fail("instalment 5 answered");
        } catch (BusinessException expected) {
            assertEquals("errors.prestamos.operacion.fallida", expected.getMessage());
            assertTrue(String.valueOf(expected.getLoggeableInformation().getInformationByKey("detalle"))
                    .contains("vencimiento inexistente 5"));
        }
    }
}
