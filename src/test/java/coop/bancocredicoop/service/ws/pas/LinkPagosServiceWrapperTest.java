/*
 * Drives the payments wrapper end to end. One test adheres a service for a card and reads it back
 * from that card's list of adhered services. The other checks that a rejected adhesion carries the
 * program's code, then lists the billers for another card. Each test builds its own wrapper and
 * passes the shared LOG map to every call.
 */
package coop.bancocredicoop.service.ws.pas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import coop.bancocredicoop.dto.serviciosadheridos.EnteDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ServicioAdheridoLinkDTO;

/** Red Link payments (adhered services) through the program's wrapper of the Link web service. */
public class LinkPagosServiceWrapperTest {

    /**
     * One map is handed to every wrapper call in both tests; neither test reads it back.
     */
    private static final Map<String, Object> LOG = new HashMap<String, Object>();

    /**
     * The adhesion and the listing go through the same card, so the listing must show the service
     * the adhesion has just created.
     */
    @Test
    public void anAdheredServiceIsListedForTheCard() throws Exception {
        LinkPagosServiceWrapper link = new LinkPagosServiceWrapper();
        // The identification is sent with blanks around it. The listing below expects it trimmed
        // and prefixed by the biller code, so " 70012345 " with LUZ reads back as LUZ70012345.
        LinkResultDTO adhesion = link.adherirServicio("4517650011110001", "LUZ", Boolean.FALSE, " 70012345 ", LOG);
        assertFalse(adhesion.hasErrors());

        List servicios = (List) link.consultaServiciosAdheridos("4517650011110001", LOG).getResultado();
        // A count of exactly one holds only while no other adhesion succeeds for this card, which
        // is why the second test uses a different card.
        assertEquals(1, servicios.size());
        ServicioAdheridoLinkDTO servicio = (ServicioAdheridoLinkDTO) servicios.get(0);
        assertEquals("LUZ", servicio.getCodigoEnte());
        assertEquals("LUZ70012345", servicio.getCodigoIdentificacion());
        assertEquals("Energia del Sur", servicio.getNombreEnte());
        // The adhesion's result is the short code the listing reports for the same service.
        assertEquals(adhesion.getResultado(), servicio.getCodigoAbreviado());
    }

    /** Link's result codes become PAS codes; billers come back ordered by description. */
    @Test
    public void resultCodesAndBillerOrder() throws Exception {
        LinkPagosServiceWrapper link = new LinkPagosServiceWrapper();
        LinkResultDTO rechazo = link.adherirServicio("4517650011110002", "NOEXISTE", Boolean.FALSE, "1", LOG);
        assertTrue(rechazo.hasErrors());
        assertEquals("PAS14", rechazo.getCodigo());

        List<String> nombres = new ArrayList<String>();
        for (Object ente : (List) link.consultaEntes("4517650011110002", "01", LOG).getResultado()) {
            nombres.add(((EnteDTO) ente).getDescripcion());
        }
        assertEquals("[Aguas del Sur, Distribuidora de Gas, Energia del Sur]", nombres.toString());
    }
}
