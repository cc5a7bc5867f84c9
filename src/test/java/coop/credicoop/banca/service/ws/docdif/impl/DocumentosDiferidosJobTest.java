/*
 * Walks a cheque purchase through DocumentosDiferidosDelegate. It looks up a partner's
 * sub-operation and rate, inserts an operation, reads its state, attaches cheques, lists them, and
 * reads the state again once a decision is made. A second test shows that a cheque already
 * attached to one operation is flagged when another operation tries to take it. The two tests use
 * different partners and cheque ids, so they do not disturb each other whatever their run order in
 * the shared container.
 */
package coop.credicoop.banca.service.ws.docdif.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.dto.diferidos.ErrorDTO;
import com.dorberio.cbank.domain.dto.diferidos.ResultDTO;
import com.dorberio.cbank.domain.dto.diferidos.SubOperacionDTO;
import com.entrepids.dodi.webservice.dto.OperCheque;
import com.entrepids.dodi.webservice.dto.OperChequeSC;
import com.entrepids.dodi.webservice.dto.Operacion;

import coop.credicoop.banca.service.delegates.diferidos.DocumentosDiferidosDelegate;

/**
 * Purchase of cheques in custody in the deferred documents system (DODI), through
 * DocumentosDiferidosDelegate: the partner's sub-operation and rate, the operation with its
 * cheques, the branch's decision, and a cheque already sold refused.
 */
public class DocumentosDiferidosJobTest {

    /**
     * Passed as the log map to every attachChequeOperacion call; the tests never fill it.
     */
    private static final Map<String, Object> LOG = new HashMap<String, Object>();

    /**
     * Created in start only after Host.start, so the delegate always finds the container up.
     */
    private static DocumentosDiferidosDelegate dodi;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        dodi = new DocumentosDiferidosDelegate();
    }

    @Test
    public void compraDeChequesAprobadaConUnChequeQuitado() throws Exception {
        SubOperacionDTO sub = dodi.searchSubOperacion(200032L);
        assertEquals(Long.valueOf(9002), sub.getIdSubOperacion());
        assertEquals(42.5, sub.getIcTasaPactable().doubleValue(), 0.0001);

        Long nro = dodi.insertOperacion(operacion(200032L, sub.getIdSubOperacion()));
        assertNotNull(nro);
        // Right after insertion no decision exists yet: estadoAprobado is null and no error is
        // reported.
        ResultDTO pendiente = dodi.getOperEstado_BANCA(nro);
        assertNull(pendiente.getEstadoAprobado());
        assertFalse(pendiente.hasError());
        assertFalse(dodi.attachChequeOperacion(nro, cheques(nro, 7001L, 7002L), 1L, LOG).hasError());
        OperChequeSC sc = new OperChequeSC();
        sc.setCnNroOperacion(nro);
        // Searching by operation number returns the attached cheques, in the order of their ids;
        // getIdOperChequeOri carries the ids given with setIdOperCheque.
        OperCheque[] enDodi = dodi.searchCheque(sc);
        assertEquals(2, enDodi.length);
        assertEquals(7001L, enDodi[0].getIdOperChequeOri());
        assertEquals(7002L, enDodi[1].getIdOperChequeOri());

        // Once decided, the operation is approved while cheque 7002 appears in its error list,
        // which is the removed cheque the test name refers to.
        ResultDTO aprobada = dodi.getOperEstado_BANCA(nro);
        assertEquals(Boolean.TRUE, aprobada.getEstadoAprobado());
        assertEquals(1, aprobada.getErrors().size());
        assertEquals("7002", aprobada.getErrors().get(0).getIdError());
    }

    @Test
    public void chequeYaIncluidoEnOtraOperacionEsRechazado() throws Exception {
        Long idSubOperacion = dodi.searchSubOperacion(200030L).getIdSubOperacion();
        Long primera = dodi.insertOperacion(operacion(200030L, idSubOperacion));
        dodi.attachChequeOperacion(primera, cheques(primera, 7101L), 2L, LOG);
        Long segunda = dodi.insertOperacion(operacion(200030L, idSubOperacion));

        // Only 7101, already held by the first operation, is flagged; 7102 raises no error.
        ResultDTO result = dodi.attachChequeOperacion(segunda, cheques(segunda, 7101L, 7102L), 3L, LOG);
        assertTrue(result.hasError());
        assertEquals(1, result.getErrors().size());
        ErrorDTO error = result.getErrors().get(0);
        // The error's id is the cheque id written as a string.
        assertEquals("7101", error.getIdError());
        assertNotNull(error.getCodError());
    }

    /** The operation as DocumentosDiferidosServiceEJB.getNroOperacionDodi builds it. */
    private static Operacion operacion(Long idSocio, Long idSubOperacion) {
        // Type CO, origin BANCA and the rate mnemonic are fixed, so operations differ only by
        // partner and sub-operation.
        Operacion op = new Operacion();
        op.setIdSocio(idSocio);
        op.setIdSuboperacion(idSubOperacion);
        op.setCdTipoOperacion("CO");
        op.setCdSistemaOrigen("BANCA");
        op.setCdNemonicoTasa("TASA A");
        return op;
    }

    /**
     * Each cheque carries the operation number it is attached to, and the ids keep the order
     * given.
     */
    private static OperCheque[] cheques(Long nro, Long... ids) {
        OperCheque[] cheques = new OperCheque[ids.length];
        for (int i = 0; i < ids.length; i++) {
            cheques[i] = new OperCheque();
            cheques[i].setIdOperCheque(ids[i]);
            cheques[i].setCnNroOperacion(nro);
        }
        return cheques;
    }
}
