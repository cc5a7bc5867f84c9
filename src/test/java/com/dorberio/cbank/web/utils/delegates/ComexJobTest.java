package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.pagoMercaderiaEmbarcada.PagoMercaderiaEmbarcada;

import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;

/** Foreign trade: the payment abroad of shipped goods, kept with its beneficiary in the fields the transfer carries. */
public class ComexJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** Name and address hold 35 characters each: what overflows moves on to the next field. */
    @Test
    public void aPaymentForShippedGoodsKeepsItsBeneficiaryIn35CharacterFields() throws Exception {
        PagoMercaderiaEmbarcadaDTO pago = pago("Compania Importadora del Rio de la Plata SA", "Avenida del Libertador 1234 piso 8");
        pago.setCondicionIVA("1");
        pago.setAlicuotaIVA(21d);

        PagoMercaderiaEmbarcada stored = Host.find(PagoMercaderiaEmbarcada.class,
                new PagoMercaderiaEmbarcadaDelegate().storePagoMercaderiaEmbarcada(pago));

        assertEquals("Compania Importadora del Rio de la ", stored.getDenominacionBeneficiario());
        assertEquals("Plata SA Avenida del Libertador 123", stored.getDomicilioBeneficiario());
        assertEquals("4 piso 8 Montevideo", stored.getCiudadBeneficiario());
        assertEquals(Boolean.TRUE, stored.getEstaGravadoIVA());
        assertEquals(Double.valueOf(21d), stored.getAlicuotaIVA());
    }

    /** Only the taxed condition keeps the VAT rate. */
    @Test
    public void anUntaxedPaymentKeepsNoVatRate() throws Exception {
        PagoMercaderiaEmbarcadaDTO pago = pago("Exportadora SRL", "Calle 1");
        pago.setCondicionIVA("2");
        pago.setAlicuotaIVA(21d);

        PagoMercaderiaEmbarcada stored = Host.find(PagoMercaderiaEmbarcada.class,
                new PagoMercaderiaEmbarcadaDelegate().storePagoMercaderiaEmbarcada(pago));

        assertEquals(Boolean.FALSE, stored.getEstaGravadoIVA());
        assertNull(stored.getAlicuotaIVA());
        assertEquals("Calle 1", stored.getDomicilioBeneficiario());
        assertEquals("Montevideo", stored.getCiudadBeneficiario());
    }

    private static PagoMercaderiaEmbarcadaDTO pago(String beneficiario, String domicilio) {
        PagoMercaderiaEmbarcadaDTO pago = new PagoMercaderiaEmbarcadaDTO();
        pago.setAfectaDespacho(Boolean.FALSE);
        pago.setAcompDJAI(Boolean.FALSE);
        pago.setAplicaInteres(Boolean.FALSE);
        pago.setGastosCorresponsal("1");
        pago.setOportunidad("1");
        pago.setDenominacionBeneficiario(beneficiario);
        pago.setDomicilioBeneficiario(domicilio);
        pago.setCiudadBeneficiario("Montevideo");
        return pago;
    }
}
