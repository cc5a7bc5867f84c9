/*
 * Tests the fixed-term deposit delegates against a started host. start() stores two adherents once
 * for the class. The tests then query circulars and rates through PlazoFijoDelegate, read a
 * holder's deposits in force, and price taxes through CalculoImpuestosDelegate. The helpers at the
 * end build the query DTO and the deposit map and pick circulars out by id.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.dto.connector.esb.CircularDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaParametrosPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;


/** Investments: the fixed-term deposit circulars an adherent may take, and the rate of a deposit. */
public class PlazoFijoJobTest {

    /**
     * Sent as the currency of every circular query, and expected back as the currency of the
     * deposit read in force.
     */
    private static final String MONEDA = "1";

    @BeforeClass
    public static void start() throws Exception {
        // The host must be up before any store or delegate call. The two adherents differ only in
        // mainframe id and document type.
        Host.start();
        adherente("PF-FISICA", "01");
        adherente("PF-JURIDICA", "80");
    }

    @Test
    public void aDepositIsPricedAtTheRateOfTheLongestTermItReaches() throws Exception {
        PlazoFijoDelegate plazoFijo = new PlazoFijoDelegate();
        // Takes circular 7849 from the first adherent's list; the helper fails with the ids it did
        // find if that circular is absent.
        CircularDTO circular = circular(plazoFijo.getParametrosPlazoFijo(consulta("PF-FISICA")), 7849L);

        Collection plazos = plazoFijo.makePlazoSet(circular);
        Collection tramos = plazoFijo.makeTramoList(plazoFijo.makeMontoSet(circular), circular);
        // Comparing the string also fixes the order, so the term collection must iterate 30 before
        // 60.
        assertEquals("[30, 60]", plazos.toString());
        // compareTo is used rather than equals, so a returned 35.00 still matches 35. Worked: 45
        // days lies between the 30 and 60 terms and is expected at 35; 120 days is past the
        // longest term, 60, and is expected at 36.
        assertEquals(0, new BigDecimal("35").compareTo(plazoFijo.findTNAByPlazo(tramos, plazos, 45, 50000d)));
        assertEquals(0, new BigDecimal("36").compareTo(plazoFijo.findTNAByPlazo(tramos, plazos, 120, 50000d)));
    }

    /** Circular 37 is for legal persons only, 26 (and 31) for natural persons only. */
    @Test
    public void eachKindOfPersonSeesOnlyItsCirculars() throws Exception {
        PlazoFijoDelegate plazoFijo = new PlazoFijoDelegate();
        // Both queries set isEmpresa to false, so the two lists differ because of the stored
        // adherents, not because of that flag. The strings also fix the order of the ids.
        assertEquals("[26, 7849]", ids(plazoFijo.getParametrosPlazoFijo(consulta("PF-FISICA"))).toString());
        assertEquals("[37, 7849]", ids(plazoFijo.getParametrosPlazoFijo(consulta("PF-JURIDICA"))).toString());
    }

    /** Individual 1's deposit in force of the start's data: certificate 500001, 50000.00 pesos at 30 days. */
    @Test
    public void theDepositsInForceOfAHolderAreRead() throws Exception {
        ConsultaPlazoFijoDTO consulta = new ConsultaPlazoFijoDTO();
        consulta.setBupTitular(new ClaveBupDTO("1", "12345678", "0"));
        consulta.setSequencia(1);
        consulta.setIsEmpresa(Boolean.FALSE);
        PlazoFijoDTO plazoFijo = null;
        for (Object vigente : new PlazoFijoDelegate().getPlazosFijosVigentes(consulta)) {
            plazoFijo = Long.valueOf(500001L).equals(((PlazoFijoDTO) vigente).getNroOperacion()) ? (PlazoFijoDTO) vigente : plazoFijo;
        }
        assertEquals(50000d, plazoFijo.getCapitalAjustado(), 0d);
        assertEquals(Integer.valueOf(30), plazoFijo.getPlazo());
        assertEquals(MONEDA, plazoFijo.getMoneda());
    }

    /**
     * Stores a bare adherent under the given mainframe id, with its document type looked up in the
     * catalog by business key.
     */
    private static void adherente(String idMainframe, String tipoDoc) throws Exception {
        Adherente adherente = new Adherente();
        adherente.setIdMainframe(idMainframe);
        adherente.setTipoDoc(Operaciones.catalogo(TipoDocumento.class, "businessPK", tipoDoc));
        Host.store(adherente);
    }

    /**
     * Individual 1, registered through the wizard (branch 005, Argentina as the mainframe gives his country), pays his branch's
     * stamp and income taxes on a fixed term of 10000.00 pesos at 30 days; a branch without taxes of its own pays every branch's.
     */
    @Test
    public void aFixedTermPaysTheTaxesOfItsBranch() throws Exception {
        // Registers a new individual and parses the adherent id out of the returned map; a value
        // that is not numeric throws NumberFormatException.
        Long adherente = Long.valueOf(Alta.individuo("12345678", "juan.perez@example.com").get("adherentId").toString());
        CalculoImpuestosDelegate impuestos = new CalculoImpuestosDelegate();

        // Each call gets a fresh empty map. The 0.005 tolerance asks for a match to the cent. A
        // null branch is expected at 8.22 of stamp tax, and branch 77 at 6.16.
        assertEquals(8.22d, impuestos.calcularImpuestoSellos(plazoFijo(null), adherente, new HashMap()), 0.005d);
        assertEquals(19.73d, impuestos.calcularImpuestoGanancias(plazoFijo(null), adherente, new HashMap()), 0.005d);
        assertEquals(6.16d, impuestos.calcularImpuestoSellos(plazoFijo(77L), adherente, new HashMap()), 0.005d);
    }

    /**
     * The interest agrees with the other fields: 10000 × 0.40 × 30 / 365 = 328.77. The capital
     * uses a dot for thousands and a comma for decimals; the interest uses a dot for decimals.
     */
    private static Map plazoFijo(Long sucursal) {
        Map plazoFijo = new HashMap();
        plazoFijo.put("circular", "52");
        plazoFijo.put("capital", "10.000,00");
        plazoFijo.put("plazo", "30");
        plazoFijo.put("tasa", "40");
        plazoFijo.put("interes", "328.77");
        plazoFijo.put("sucursal", sucursal);
        return plazoFijo;
    }

    private static ConsultaParametrosPlazoFijoDTO consulta(String adherente) {
        ConsultaParametrosPlazoFijoDTO consulta = new ConsultaParametrosPlazoFijoDTO();
        consulta.setNroAdherente(adherente);
        consulta.setSequencia(1);
        consulta.setNumeroCuentaCrecer("1");
        consulta.setIsEmpresa(Boolean.FALSE);
        consulta.setCodigoMoneda(MONEDA);
        return consulta;
    }

    /**
     * Collects the ids in iteration order; an element that is not a CircularDTO throws
     * ClassCastException.
     */
    private static List<Long> ids(Collection circulares) {
        List<Long> ids = new ArrayList<Long>();
        for (Object circular : circulares) {
            ids.add(((CircularDTO) circular).getIdCircular());
        }
        return ids;
    }

    /**
     * Returns the first circular with the id, or fails the test with an AssertionError that lists
     * the ids present.
     */
    private static CircularDTO circular(Collection circulares, Long id) {
        for (Object circular : circulares) {
            if (id.equals(((CircularDTO) circular).getIdCircular())) {
                return (CircularDTO) circular;
            }
        }
        throw new AssertionError("no circular " + id + " in " + ids(circulares));
    }
}
