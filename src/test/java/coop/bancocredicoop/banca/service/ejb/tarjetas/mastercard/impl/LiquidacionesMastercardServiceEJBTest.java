package coop.bancocredicoop.banca.service.ejb.tarjetas.mastercard.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Calendar;

import org.junit.Test;

import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterDTO;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterResultDTO;
import coop.bancocredicoop.services.interfaces.client.stub.MailboxStub;

/** The electronic mailbox (buzon) reached through the bean's ProxyFactory client. */
public class LiquidacionesMastercardServiceEJBTest {

    @Test
    public void statementsOfACardAccount() throws Exception {
        DocumentoMasterDTO mayo = new DocumentoMasterDTO();
        mayo.setCuentaProducto("5412750012345678");
        DocumentoMasterDTO junio = new DocumentoMasterDTO();
        junio.setCuentaProducto("5412750012345678");
        MailboxStub.cargarDocumentos("5412750012345678", mayo, junio);
        MailboxStub.cargarDocumentos("5412750099999999", new DocumentoMasterDTO());

        DocumentoMasterResultDTO result = new LiquidacionesMastercardServiceEJB()
                .getMasterPorCuentaProducto("5412750012345678", Calendar.getInstance(), Calendar.getInstance());
        assertEquals(2, result.getResultado().length);
        assertSame(mayo, result.getResultado()[0]);
        assertEquals(Integer.valueOf(2), result.getLargo());
    }
}
