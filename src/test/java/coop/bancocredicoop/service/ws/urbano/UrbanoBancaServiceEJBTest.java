/*
 * Runs the courier delegate against the host, which is started once for the class. One test
 * reschedules a delivery and reads the new address back by client code. Another looks up a
 * client's piece, and a third checks the error fields of a refused agreement. Each call builds a
 * fresh delegate, and a successful reschedule changes the host's data that later lookups read.
 */
package coop.bancocredicoop.service.ws.urbano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import coop.bancocredicoop.dto.urbano.ConfirmacionRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.DatosRepactadoUrbanoDTO;
import coop.bancocredicoop.dto.urbano.PiezaPostalUrbanoDTO;
import coop.bancocredicoop.service.delegates.urbano.UrbanoServiceDelegate;

/** The courier's pieces through the program's delegate: a client's piece, and a new delivery agreed for it. */
public class UrbanoBancaServiceEJBTest {

    /**
     * Runs once for the whole class, so a change one test makes to the host's data is seen by
     * every test that runs after it.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /**
     * The rescheduled address must be what a later lookup by the client's code returns.
     */
    @Test
    public void aPieceIsRescheduledToTheNewAddress() throws Exception {

        ConfirmacionRepactadoUrbanoDTO confirmacion = new UrbanoServiceDelegate().enviarRepactado(datos("BN00500302"));
        // This test takes code 0 as an accepted agreement; the refusal test expects 1 for an
        // unknown piece.
        assertEquals("0", confirmacion.getCodigoError());
        assertEquals("BN00500302", confirmacion.getPiezaPostal());
        // The lookup is by client code, not by piece number, and the test expects this client's
        // piece to show the street and number that datos sent.
        PiezaPostalUrbanoDTO pieza = new UrbanoServiceDelegate().buscarPiezaPostal("23456789");
        assertEquals("Belgrano", pieza.getDomicilioCalle());
        assertEquals("455", pieza.getDomicilioNumero());
    }

    /** A client's piece is found by its client code with the courier. */
    @Test
    public void aClientsPieceIsFound() throws Exception {
        // This uses a different client code from the reschedule test, so the rescheduled address
        // never shows up here, whatever order the tests run in.
        PiezaPostalUrbanoDTO pieza = new UrbanoServiceDelegate().buscarPiezaPostal("12345678");
        assertEquals("PEREZ JUAN CARLOS", pieza.getNombre());
        assertEquals("AV RIVADAVIA", pieza.getDomicilioCalle());
    }

    /** The courier's refusal comes back as the confirmation's error code, not as an exception. */
    @Test
    public void aRefusedAgreementCarriesTheCouriersError() throws Exception {
        ConfirmacionRepactadoUrbanoDTO confirmacion = new UrbanoServiceDelegate().enviarRepactado(datos("XX99999999"));
        assertEquals("1", confirmacion.getCodigoError());
        assertTrue(confirmacion.getDescripcionError().contains("XX99999999"));
    }

    /**
     * Builds an agreement for the given piece with every field filled in. Only the piece, street
     * and number are asserted on; the other fields just complete the request.
     */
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
