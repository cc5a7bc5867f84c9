/*
 * Checks that a batch request stored through SolicitudProcesoBatchServiceDelegate is saved once,
 * keeping its adherent, operator and component code, with its parameter map flattened into one
 * string and a creation date set.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.solicitud.SolicitudProcesoBatch;

/** Requests: a request an operator leaves for the bank's batch processes, kept with its parameters. */
public class SolicitudJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void aBatchRequestIsKeptWithItsParametersEncoded() throws Exception {
        // A LinkedHashMap keeps insertion order, so the encoded string can be asserted in a fixed
        // order: cantidad first, then tipo.
        Map parametros = new LinkedHashMap();
        parametros.put("cantidad", "2");
        parametros.put("tipo", "C");
        // The adherent and operator ids go in as strings and are read back as Long values, 7301
        // and 7302.
        new SolicitudProcesoBatchServiceDelegate().store("7301", "7302", "CHEQUERAS", parametros, new HashMap());

        List solicitudes = Host.find(SolicitudProcesoBatch.class, Collections.singletonMap("adherentId", 7301L));
        assertEquals(1, solicitudes.size());
        SolicitudProcesoBatch solicitud = (SolicitudProcesoBatch) solicitudes.get(0);
        assertEquals(Long.valueOf(7302L), solicitud.getOperadorId());
        assertEquals("CHEQUERAS", solicitud.getComponentCode());
        // Each entry is written as key=value followed by '#', the last one included: {cantidad=2,
        // tipo=C} becomes cantidad=2#tipo=C#.
        assertEquals("cantidad=2#tipo=C#", solicitud.getSolicitud());
        assertNotNull(solicitud.getCreationDate());
    }
}
