/*
 * Adheres eleven taxpayers one call at a time through a single bean instance, then reads them all
 * back with one query and checks the count, the order and the CUIT format of what comes back.
 */
package coop.bancocredicoop.banca.service.ejb.contribuyente.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

import com.dorberio.cbank.domain.dto.afip.ContribuyenteDTO;

import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

/** Taxpayers adhered for AFIP payments through Red Link (LinkServiceWrapper), read back page by page. */
public class ContribuyenteServiceEJBTest {

    @Test
    public void adheredTaxpayersAreReadAcrossPages() throws Exception {
        ContribuyenteServiceEJB bean = new ContribuyenteServiceEJB();
        // Indices 0 to 10. The adhesion and the query get the same card, company CUIT, channel and
        // user CUIT, so the query returns exactly these entries.
        for (int i = 0; i < 11; i++) {
            ContribuyenteDTO contribuyente = new ContribuyenteDTO();
            contribuyente.setCuit("2030000000" + i);
            contribuyente.setReferencia("Sucursal " + i);
            assertFalse(bean.adherirContribuyentes("4517000011112222", "30711112226", "HB", "20222333449", contribuyente).hasErrors());
        }

        LinkResultDTO result = bean.obtenerContribuyentes("4517000011112222", "30711112226", "HB", "20222333449");
        List contribuyentes = (List) result.getResultado();
        assertEquals(11, contribuyentes.size());
        // The CUIT stored as 20300000000 (i = 0) comes back hyphenated, and it is the first
        // element, so the first one adhered is listed first.
        assertEquals("20-30000000-0", ((ContribuyenteDTO) contribuyentes.get(0)).getCuit());
        // Element 10 carries the last reference added, so the list keeps adhesion order.
        assertEquals("Sucursal 10", ((ContribuyenteDTO) contribuyentes.get(10)).getReferencia());
    }
}
