package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.dto.connector.esb.CircularDTO;
import com.dorberio.cbank.domain.dto.connector.esb.ConsultaParametrosPlazoFijoDTO;

import coop.bancocredicoop.esb.stub.PlazoFijoHost;
import coop.bancocredicoop.service.load.ServiceProvider;

/** Investments: the fixed-term deposit circulars an adherent may take, and the rate of a deposit. */
public class PlazoFijoJobTest {

    private static final String MONEDA = "80";

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        PlazoFijoHost host = (PlazoFijoHost) ServiceProvider.getInstance().lookupService("plazoFijoHost");
        for (String circular : new String[] { "26", "37", "40" }) {
            host.altaCircular(circular, "Circular " + circular, MONEDA, new BigDecimal("1000"),
                    new BigDecimal("5000000"), 30, 365);
        }
        host.altaTramo("40", 30, new BigDecimal("1000000"), new BigDecimal("30.5"));
        host.altaTramo("40", 60, new BigDecimal("1000000"), new BigDecimal("32"));
        host.altaTramo("40", 90, new BigDecimal("1000000"), new BigDecimal("0"));
        adherente("PF-FISICA", "01");
        adherente("PF-JURIDICA", "80");
    }

    @Test
    public void aDepositIsPricedAtTheRateOfTheLongestTermItReaches() throws Exception {
        PlazoFijoDelegate plazoFijo = new PlazoFijoDelegate();
        CircularDTO circular = circular(plazoFijo.getParametrosPlazoFijo(consulta("PF-FISICA")), 40L);

        Collection plazos = plazoFijo.makePlazoSet(circular);
        Collection tramos = plazoFijo.makeTramoList(plazoFijo.makeMontoSet(circular), circular);
        assertEquals("[30, 60]", plazos.toString());
        assertEquals(0, new BigDecimal("30.5").compareTo(plazoFijo.findTNAByPlazo(tramos, plazos, 45, 50000d)));
        assertEquals(0, new BigDecimal("32").compareTo(plazoFijo.findTNAByPlazo(tramos, plazos, 120, 50000d)));
    }

    /** Circular 37 is for legal persons only, 26 (and 31) for natural persons only. */
    @Test
    public void eachKindOfPersonSeesOnlyItsCirculars() throws Exception {
        PlazoFijoDelegate plazoFijo = new PlazoFijoDelegate();
        assertEquals("[26, 40]", ids(plazoFijo.getParametrosPlazoFijo(consulta("PF-FISICA"))).toString());
        assertEquals("[37, 40]", ids(plazoFijo.getParametrosPlazoFijo(consulta("PF-JURIDICA"))).toString());
    }

    private static void adherente(String idMainframe, String tipoDoc) throws Exception {
        Adherente adherente = new Adherente();
        adherente.setIdMainframe(idMainframe);
        adherente.setTipoDoc(Operaciones.catalogo(TipoDocumento.class, "businessPK", tipoDoc));
        Host.store(adherente);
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

    private static List<Long> ids(Collection circulares) {
        List<Long> ids = new ArrayList<Long>();
        for (Object circular : circulares) {
            ids.add(((CircularDTO) circular).getIdCircular());
        }
        return ids;
    }

    private static CircularDTO circular(Collection circulares, Long id) {
        for (Object circular : circulares) {
            if (id.equals(((CircularDTO) circular).getIdCircular())) {
                return (CircularDTO) circular;
            }
        }
        throw new AssertionError("no circular " + id + " in " + ids(circulares));
    }
}
