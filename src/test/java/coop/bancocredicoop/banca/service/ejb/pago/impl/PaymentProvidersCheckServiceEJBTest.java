/*
 * Processes a one-cheque batch through the bean's service client, then reads that cheque back by
 * its record id and puts it on hold with a reason. Both later calls depend on the batch having
 * been processed first.
 */
package coop.bancocredicoop.banca.service.ejb.pago.impl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import coop.bancocredicoop.sipct.dto.ChequeAProcesarDTO;
import coop.bancocredicoop.sipct.dto.FirmanteDTO;

/** The payment-provider checks system (SIPCT) reached through the bean's ProxyFactory client. */
public class PaymentProvidersCheckServiceEJBTest {

    @Test
    public void aChequeOfAProcessedBatchIsPutOnHold() throws Exception {
        PaymentProvidersCheckServiceEJB bean = new PaymentProvidersCheckServiceEJB();
        ChequeAProcesarDTO cheque = new ChequeAProcesarDTO();
        cheque.setIdRegistro(Integer.valueOf(73001));
        FirmanteDTO firmante = new FirmanteDTO();
        firmante.setClaveBup("1234567");
        // Batch 88001 has one signer and the cheque whose record id, 73001, the later calls reuse.
        assertTrue(bean.getService().procesarLoteCheques(Long.valueOf(88001), Integer.valueOf(1), "30500011112",
                new FirmanteDTO[] { firmante }, new ChequeAProcesarDTO[] { cheque }).isSuccess());

        assertTrue(bean.getCheque(73001).isSuccess());
        assertTrue(bean.cambiarChequeEnEspera(Long.valueOf(73001), "Falta firma").isSuccess());
    }
}
