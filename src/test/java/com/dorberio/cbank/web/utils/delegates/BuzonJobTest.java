package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AdherentePedidoMail;
import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalResultDTO;

import coop.bancocredicoop.domain.dto.mensajes.MensajeDTO;
import coop.bancocredicoop.service.delegates.adherente.PedidoMailCelularDelegate;
import coop.bancocredicoop.services.interfaces.client.stub.MailboxStub;

/** The electronic mailbox: account statements, messages and notices, and the requests to update e-mail and mobile. */
public class BuzonJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void anAccountsStatementsAreOnlyTheDispatchedOnes() throws Exception {
        MailboxStub.cargarDocumentos("CA", documento(6401, "DE"), documento(6402, "PE"), documento(6403, "DE"));

        DocumentoPersonalResultDTO result = new BuzonElectronicoServiceDelegate().getDocumentosPorCuenta("CA", "640",
                "6400001", Calendar.getInstance(), Calendar.getInstance(), "M");

        assertEquals(2, result.getResultado().length);
        assertEquals(Integer.valueOf(6401), result.getResultado()[0].getId());
        assertEquals(Integer.valueOf(6403), result.getResultado()[1].getId());
        assertEquals(Integer.valueOf(2), result.getLargo());
    }

    @Test
    public void aMessageComesAsTheMailboxsPdf() throws Exception {
        byte[] pdf = "%PDF-6404".getBytes("UTF-8");
        MailboxStub.cargarPDF(Long.valueOf(6404), pdf);

        assertArrayEquals(pdf, new BuzonMensajeDelegate().getMensajePDF(Long.valueOf(6404), "64000004", "AV", "NL", false));
    }

    @Test
    public void theCompanyBankingNoticesAreThoseOfTheBieChannel() throws Exception {
        MailboxStub.cargarDocumentos("BIE", new MensajeDTO(), new MensajeDTO());
        MailboxStub.cargarDocumentos("BIP", new MensajeDTO());

        List<MensajeDTO> avisos = new BuzonAvisoMensajesDelegate().getBIE();

        assertEquals(2, avisos.size());
        assertTrue(avisos.get(0) instanceof MensajeDTO);
    }

    @Test
    public void eachRequestToUpdateMailAndMobileIsCounted() throws Exception {
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("64000005");
        Long id = Host.store(adherente).getId();
        PedidoMailCelularDelegate pedidos = new PedidoMailCelularDelegate();
        assertNull(pedidos.getPedidoMailCelular(id, new HashMap()));

        pedidos.updatePedidoMailCelular(id, new HashMap());
        pedidos.updatePedidoMailCelular(id, new HashMap());

        assertNotNull(pedidos.getPedidoMailCelular(id, new HashMap()));
        List stored = Host.find(AdherentePedidoMail.class, Collections.singletonMap("adherente", id));
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(2), ((AdherentePedidoMail) stored.get(0)).getCantidadSolicitudes());
    }

    private static DocumentoPersonalDTO documento(int id, String estado) {
        DocumentoPersonalDTO documento = new DocumentoPersonalDTO();
        documento.setId(Integer.valueOf(id));
        documento.setEstado(estado);
        return documento;
    }
}
