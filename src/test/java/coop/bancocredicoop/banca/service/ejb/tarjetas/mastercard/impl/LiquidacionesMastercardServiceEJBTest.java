/*
 * Queries LiquidacionesMastercardServiceEJB for one card account's settlements and expects an
 * empty array whose reported length is zero.
 */
package coop.bancocredicoop.banca.service.ejb.tarjetas.mastercard.impl;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterResultDTO;

/** The electronic mailbox (buzon) reached through the bean's ProxyFactory client. */
public class LiquidacionesMastercardServiceEJBTest {

    @Test
    public void aCardAccountWithoutSettlementsHasNone() throws Exception {
        // The two Calendar.getInstance() calls are separate, so the range spans only the moments
        // between them.
        DocumentoMasterResultDTO result = new LiquidacionesMastercardServiceEJB()
                .getMasterPorCuentaProducto("5896570050010015", Calendar.getInstance(), Calendar.getInstance());
        assertEquals(0, result.getResultado().length);
        assertEquals(Integer.valueOf(0), result.getLargo());
    }
}
