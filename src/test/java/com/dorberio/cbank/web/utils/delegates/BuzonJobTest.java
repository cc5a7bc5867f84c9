package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AdherentePedidoMail;
import com.dorberio.cbank.domain.dto.buzonelec.DocumentoPersonalResultDTO;

import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;
import coop.bancocredicoop.banca.service.delegates.tarjetas.cabal.ConsultarBeneficiosDelegate;
import coop.bancocredicoop.banca.service.delegates.tarjetas.cabal.ResumenesCabalDelegate;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.ConsultarBeneficiosDTO;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal.DatosPantallaConsultarBeneficiosDTO;
import coop.bancocredicoop.domain.dto.creditos.OperacionCreditoResultDTO;
import coop.bancocredicoop.domain.dto.mensajes.MensajeDTO;
import coop.bancocredicoop.domain.dto.mensajes.MensajeResultDTO;
import coop.bancocredicoop.dto.buzonelectronico.tarjetas.ResumenTarjetaDTO;
import coop.bancocredicoop.service.delegates.adherente.PedidoMailCelularDelegate;
import coop.credicoop.banca.service.delegates.creditos.CreditosDelegate;

/** The electronic mailbox: account statements, messages and notices, and the requests to update e-mail and mobile. */
public class BuzonJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void anAccountsStatementsAreOnlyTheDispatchedOnes() throws Exception {
        DocumentoPersonalResultDTO result = new BuzonElectronicoServiceDelegate().getDocumentosPorCuenta("CA", "005",
                "0010013", Calendar.getInstance(), Calendar.getInstance(), "M");

        assertEquals(2, result.getResultado().length);
        assertEquals(Integer.valueOf(6001), result.getResultado()[0].getId());
        assertEquals(Integer.valueOf(6002), result.getResultado()[1].getId());
        assertEquals(Integer.valueOf(2), result.getLargo());
    }

    /** A person's statements, by clave BUP, are all of them whatever their state; a person without any has none. */
    @Test
    public void aPersonsStatementsAreFoundByItsClaveBup() throws Exception {
        BuzonElectronicoServiceDelegate buzon = new BuzonElectronicoServiceDelegate();
        DocumentoPersonalResultDTO result = buzon.getDocumentosPorPersona("010001234567800", Calendar.getInstance(), Calendar.getInstance(), "M");

        assertEquals(5, result.getResultado().length);
        assertEquals("PE", result.getResultado()[2].getEstado());
        assertEquals("0010020", result.getResultado()[4].getCuentaProducto());
        assertEquals(0, buzon.getDocumentosPorPersona("010002345678900", Calendar.getInstance(), Calendar.getInstance(), "M").getResultado().length);
    }

    /** Individual 1, registered, finds his Cabal card (linked by the registration) among his card statements, and its settlement's PDF. */
    @Test
    public void aRegisteredIndividualsCabalSettlementIsListedWithItsPdf() throws Exception {
        String adherente = Alta.individuo("12345678", "juan.perez@example.com").get("adherentId").toString();
        Map operador = (Map) new AdherentDelegate().getOperadoresAdherente(adherente, new HashMap()).get(0);
        Map log = new HashMap();
        log.put("operatorId", Long.valueOf(operador.get("id").toString()));

        List<ResumenTarjetaDTO> tarjetas = new BuzonElectronicoServiceDelegate().getResumenesTarjetas("01", "12345678", "00", log);
        assertEquals(1, tarjetas.size());
        assertTrue(tarjetas.get(0).isTarjetaCabal());
        ResumenesCabalDelegate cabal = new ResumenesCabalDelegate();
        assertEquals(Integer.valueOf(6101), cabal.getCabalPorClaveBup(adherente, null, null).getResultado()[0].getId());
        assertEquals("%PDF-1.4 Liquidacion CABAL CREDITO 0005001017 PEREZ JUAN CARLOS", new String(cabal.getPDF(adherente, 6101L, false), "ISO-8859-1"));
    }

    @Test
    public void theCardBenefitsOfAnAccountAreItsHoldersRefunds() throws Exception {
        DatosPantallaConsultarBeneficiosDTO pantalla = new ConsultarBeneficiosDelegate().getConsultarBeneficiosPantalla("191", "CA",
                "0010013", "005", 0, "01", "12345678", "00");

        ConsultarBeneficiosDTO mes = (ConsultarBeneficiosDTO) pantalla.getPromociones().iterator().next();
        assertEquals(350.00, mes.getTarjetaDebito().doubleValue(), 0.001);
        assertEquals(1200.00, mes.getTarjetaCredito().doubleValue(), 0.001);
        assertNull(new ConsultarBeneficiosDelegate().getConsultarBeneficiosPantalla("191", "CA", "0020014", "005", 0, "01",
                "23456789", "00").getPromociones());
    }

    @Test
    public void theMessagesOfAClaveBupComeWithTheirIdsTypesAndStates() throws Exception {
        MensajeResultDTO mensajes = new BuzonMensajeDelegate().getMensajes("010001234567800", "AV", "NL", null, null, null);

        assertEquals(Boolean.TRUE, mensajes.getExito());
        assertEquals(Integer.valueOf(2), mensajes.getLargo());
        assertEquals(Long.valueOf(6301), mensajes.getResultado()[0].getId());
        assertEquals("LE", mensajes.getResultado()[1].getEstado());
        assertEquals(0, new BuzonMensajeDelegate().getMensajes("010002345678900", "AV", "NL", null, null, null).getResultado().length);
    }

    @Test
    public void theCreditOperationsOfAPersonAreTheirOperationNumbers() throws Exception {
        OperacionCreditoResultDTO operaciones = new CreditosDelegate().getOperacionesCreditosPorClaveBup("01", "00", "12345678", null, null, null);

        assertEquals(Integer.valueOf(1), operaciones.getLargo());
        assertEquals("7001", operaciones.getResultado()[0]);
        assertEquals(0, new CreditosDelegate().getOperacionesCreditosPorClaveBup("01", "00", "23456789", null, null, null).getResultado().length);
    }

    @Test
    public void aMessageComesAsTheMailboxsPdf() throws Exception {
        byte[] pdf = new BuzonMensajeDelegate().getMensajePDF(Long.valueOf(6301), "010001234567800", "AV", "NL", false);

        assertEquals("%PDF-1.4 Mensaje del buzon de PEREZ JUAN CARLOS", new String(pdf, "ISO-8859-1"));
    }

    @Test
    public void theCompanyBankingNoticesAreThoseOfTheBieChannel() throws Exception {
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
}
