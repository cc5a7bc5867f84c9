package coop.bancocredicoop.service.ws.urbano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import coop.bancocredicoop.dto.urbano.ConfirmacionRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;
import coop.bancocredicoop.esb.stub.UrbanoHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** A new delivery agreed with the courier through the bean and its UrbanoService client. */
public class UrbanoBancaServiceEJBTest {

    @Test
    public void aPieceIsRescheduledToTheNewAddress() throws Exception {
        UrbanoHost host = (UrbanoHost) ServiceProvider.getInstance().lookupService("urbanoHost");

        ConfirmacionRepactadoUrbanoDTO confirmacion = new UrbanoBancaServiceEJB().enviarRepactado(datos("BN00500302"));
        assertEquals("0", confirmacion.getCodigoError());
        assertEquals("BN00500302", confirmacion.getPiezaPostal());
        assertEquals("Belgrano", host.pieza("BN00500302").getCalle());
        assertEquals("REPACTADA", host.pieza("BN00500302").getEstado());
    }

    /** The courier's refusal comes back as the confirmation's error code, not as an exception. */
    @Test
    public void aRefusedAgreementCarriesTheCouriersError() throws Exception {
        ConfirmacionRepactadoUrbanoDTO confirmacion = new UrbanoBancaServiceEJB().enviarRepactado(datos("XX99999999"));
        assertEquals("1", confirmacion.getCodigoError());
        assertTrue(confirmacion.getDescripcionError().contains("XX99999999"));
    }

    private static DatosRepactadoUrbanoDTO datos(String pieza) {
        DatosRepactadoUrbanoDTO datos = new DatosRepactadoUrbanoDTO();
        datos.setPiezaPostal(pieza);
        datos.setNombre("GOMEZ MARIA LAURA");
        datos.setDomicilioCalle("Belgrano");
        datos.setDomicilioNumero("455");
        datos.setDomicilioCodigoPostal("1092");
        datos.setDomicilioLocalidad("CABA");
        datos.setDomicilioProvincia("Buenos Aires");
        datos.setCambio("D");
        datos.setDiasHorarios("2026-12-20 09-12");
        datos.setObservaciones("Portero");
        return datos;
    }
}
