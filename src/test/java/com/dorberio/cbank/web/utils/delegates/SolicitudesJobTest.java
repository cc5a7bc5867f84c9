/*
 * Runs the request delegates against a started Host. Item types are stored from a form map,
 * listed, found by id and deleted through TipoItemSolicitudDelegate. Holder card requests are
 * stored and then updated through TarjetaTitularServiceDelegate, and additional and replacement
 * card requests are stored and given activation dates. Document-type descriptions for chequebook
 * withdrawals are also read. Each test uses its own document numbers, ids or description, so the
 * rows one test stores are not the ones another reads.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.SolicitudReposicionTarjetaDTO;
import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.TarjetaAdicionalDTO;
import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.TarjetaTitularDTO;
import com.dorberio.cbank.domain.tarjetas.solicitudes.TarjetaAdicional;
import com.dorberio.cbank.domain.tarjetas.solicitudes.TarjetaReposicion;

import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;
import coop.bancocredicoop.common.api.dtoInterfaces.TarjetaTitularTransformable;
import coop.bancocredicoop.dto.solicitudes.TipoItemSolicitudDTO;

/** Customer requests: item types of a request, card requests for holders, additionals and replacements. */
public class SolicitudesJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** An item type stored from its form is listed with its kind of chequebook and host function until it is deleted. */
    @Test
    public void anItemTypeStoredFromItsFormIsListedUntilDeleted() throws Exception {
        // Every form value is a string; the listing below shows them converted, with "TRUE" coming
        // back as true.
        Map tipo = new HashMap();
        tipo.put("descripcion", "Chequera 62001");
        tipo.put("alias", "CH62");
        tipo.put("costo", "12.5");
        tipo.put("allowMultiples", "TRUE");
        tipo.put("tipoChequera", "C");
        tipo.put("hostFS", "35");
        TipoItemSolicitudDelegate delegate = new TipoItemSolicitudDelegate();
        delegate.store(tipo, new HashMap());

        // Alta.con is used to pick the listed entry whose descripcion matches; the last assertion
        // expects null from it once the type is deleted.
        Map listado = Alta.con(delegate.searchAll(new HashMap(), new HashMap()), "descripcion", "Chequera 62001");
        // The values are joined into one string: cost 12.5, the flag as true, then hostFS 35
        // directly followed by tipoChequera C, giving 35C.
        assertEquals("12.5 true 35C", listado.get("costo") + " " + listado.get("allowMultiples") + " " + listado.get("hostFS")
                + listado.get("tipoChequera"));
        TipoItemSolicitudDTO buscado = new TipoItemSolicitudDTO();
        // The listed id's string form is parsed into a Long, and only the id is set on the search
        // example.
        buscado.setId(Long.valueOf(listado.get("id").toString()));
        assertEquals("CH62", ((TipoItemSolicitudDTO) delegate.search(buscado, new HashMap())).getAlias());
        delegate.delete(buscado.getId(), new HashMap());
        // Deletion must take the type out of both lookups: a search by id returns null and the
        // listing no longer holds the description.
        assertNull(delegate.search(buscado, new HashMap()));
        assertNull(Alta.con(delegate.searchAll(new HashMap(), new HashMap()), "descripcion", "Chequera 62001"));
    }

    /** The bank's request types are offered with the host's function and the kind of chequebook that a request of them sends. */
    @Test
    public void theBanksRequestTypesAreOffered() throws Exception {
        Map tipos = new HashMap();
        // searchAll with an empty DTO lists the stored types, and each description is mapped to
        // hostFS followed by tipoChequera.
        for (Object tipo : new TipoItemSolicitudDelegate().searchAll(new TipoItemSolicitudDTO(), new HashMap())) {
            tipos.put(((TipoItemSolicitudDTO) tipo).getDescripcion(), ((TipoItemSolicitudDTO) tipo).getHostFS() + ((TipoItemSolicitudDTO) tipo).getTipoChequera());
        }
        // Both types come from the data Host.start loads; they share host function 35 and differ
        // in chequebook kind, C against D.
        assertEquals("35C", tipos.get("Chequera comun 25 cheques"));
        assertEquals("35D", tipos.get("Chequera de pago diferido 25 cheques"));
    }

    /**
     * A second store with the same id and no limit updates the street but leaves the stored limit
     * of 5000; a new request with long street and town values is stored with both cut short.
     */
    @Test
    public void aHolderCardKeepsItsStoredLimitAndIsCutToItsFields() throws Exception {
        TarjetaTitularServiceDelegate delegate = new TarjetaTitularServiceDelegate();
        TarjetaTitularDTO tarjeta = new TarjetaTitularDTO();
        tarjeta.setTipoDoc("1");
        tarjeta.setNroDoc("62101");
        tarjeta.setMarca("Cabal");
        tarjeta.setCalleDir("Avenida Presidente Roque Saenz Pena");
        tarjeta.setLocalidad("San Miguel de Tucuman");
        tarjeta.setLimite(Double.valueOf(5000));
        // store returns the saved request, and its generated id is reused for the update.
        Long id = delegate.store(tarjeta).getId();
        assertNotNull(id);

        // The update sets no limit, so the later check on 5000 shows that a null limit does not
        // replace the stored one.
        TarjetaTitularDTO cambio = new TarjetaTitularDTO();
        cambio.setId(id);
        cambio.setTipoDoc("1");
        cambio.setNroDoc("62101");
        cambio.setMarca("Cabal");
        cambio.setCalleDir("Belgrano");
        delegate.store(cambio);

        // The brand was stored as Cabal but is looked up as cabal here and CABAL below, so the
        // lookup does not depend on case.
        TarjetaTitularTransformable leida = delegate.getTarjeta("1", "62101", "cabal");
        assertEquals(id, leida.getId());
        assertEquals(Double.valueOf(5000), leida.getLimite());
        assertEquals("Belgrano", leida.getCalleDir());

        // Clearing the id turns the same DTO into a new request under another document number
        // instead of an update.
        tarjeta.setId(null);
        tarjeta.setNroDoc("62102");
        delegate.store(tarjeta);
        TarjetaTitularTransformable cortada = delegate.getTarjeta("1", "62102", "CABAL");
        // The street keeps its first 25 characters, trailing space included, and the town its
        // first 13.
        assertEquals("Avenida Presidente Roque ", cortada.getCalleDir());
        assertEquals("San Miguel de", cortada.getLocalidad());
    }

    /**
     * An additional card request is matched on the additional's and the holder's documents in that
     * order, and activation is then set on the stored row.
     */
    @Test
    public void anAdditionalCardRequestIsFoundByBothDocumentsAndGetsItsActivationDate() throws Exception {
        TarjetaAdicionalServiceDelegate delegate = new TarjetaAdicionalServiceDelegate();
        TarjetaAdicionalDTO tarjeta = new TarjetaAdicionalDTO();
        tarjeta.setTipoDoc("1");
        tarjeta.setNroDoc("62201");
        tarjeta.setTipoDocTitular("1");
        tarjeta.setNroDocTitular("62202");
        tarjeta.setMarca("Cabal");
        Long id = delegate.store(tarjeta);

        assertTrue(delegate.existeSolicitud("1", "62201", "1", "62202", "cabal"));
        // Swapping the two documents must not match, so the check is not symmetric.
        assertFalse(delegate.existeSolicitud("1", "62202", "1", "62201", "cabal"));

        // A fixed instant, compared later by its millisecond value.
        Date activacion = new Date(1700000000000L);
        // The arguments come in a different order from existeSolicitud: the holder's number and
        // type first, then the additional's number and type, then the brand in uppercase.
        delegate.updateActivationDate(activacion, "62202", "1", "62201", "1", "CABAL");
        TarjetaAdicional guardada = Host.find(TarjetaAdicional.class, id);
        // The request date is set on store even though the DTO never sets it.
        assertNotNull(guardada.getFechaSolicitud());
        assertEquals(activacion.getTime(), guardada.getFechaActivacion().getTime());
    }

    /**
     * A replacement request is tied to an operation id and then activated by the adherent and
     * operation ids.
     */
    @Test
    public void aReplacementRequestIsActivatedThroughItsOperation() throws Exception {
        TarjetaReposicionDelegate delegate = new TarjetaReposicionDelegate();
        SolicitudReposicionTarjetaDTO tarjeta = new SolicitudReposicionTarjetaDTO();
        tarjeta.setAdhId(Long.valueOf(62301));
        tarjeta.setApynombre("Perez Juan");
        Long id = delegate.store(tarjeta);
        delegate.addOperationIdToTarjetaReposicion(id, Long.valueOf(62302));
        assertEquals(Long.valueOf(62302), Host.find(TarjetaReposicion.class, id).getIdOperacion());

        // Activation is keyed by the request's adherent id and the operation id just attached, not
        // by the request's own id.
        delegate.updateActivationDate(Long.valueOf(62301), Long.valueOf(62302));
        TarjetaReposicion guardada = Host.find(TarjetaReposicion.class, id);
        assertNotNull(guardada.getFechaSolicitud());
        assertNotNull(guardada.getFechaActivacion());
    }

    /**
     * Document type codes are described by their shortest description, and a code with no
     * description gives null.
     */
    @Test
    public void aChequebookWithdrawalRequestNamesTheDocumentTypeByItsShortestDescription() throws Exception {
        SolicitudAutorizarRetiroChequeraDelegate delegate = new SolicitudAutorizarRetiroChequeraDelegate();

        assertEquals("DNI", delegate.getDescripcionDocumento("01", new HashMap()));
        assertEquals("PAS", delegate.getDescripcionDocumento("05", new HashMap()));
        // An unknown code gives null rather than an exception.
        assertNull(delegate.getDescripcionDocumento("629", new HashMap()));
    }
}
