/*
 * Covers the automatic debit catalogue, Link adhesions mirrored as local rows, PAS services tied
 * to a stored payment entity, and payment button adhesions tied to an operation id. Setup starts
 * Host and creates one operator whose adherent most tests use. The duplicate test creates its own
 * operator, so its row count can only include its own adhesion. The Link tests count local rows
 * after repeated listings, since a listing matches Link's adhesions against the stored rows.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.jboss.Operaciones.logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.todoPago.TodoPagoAdhesionBotonPagoDTO;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.domain.todoPago.TodoPagoAdhesionBotonPago;
import coop.bancocredicoop.dto.debitoautomatico.ConsultaDebitosAutomaticosDTO;
import coop.bancocredicoop.dto.serviciosadheridos.EnteDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.serviciosadheridos.ServicioAdheridoLinkDTO;
import coop.bancocredicoop.service.delegates.debitoautomatico.DebitosAutomaticosDelegate;
import coop.credicoop.banca.service.delegates.todoPago.TodoPagoServiceDelegate;

/**
 * Automatic debits and subscribed services: the automatic debit companies' catalogue, Red Link
 * adhesions kept as local rows and payment button adhesions carried by an operation.
 */
public class DebitosJobTest {

    /**
     * Created once with codes 6501 and 65111222. Its adherent gets the LUZ adhesion, the PAS
     * service and the payment button adhesion.
     */
    private static Operador operador;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        operador = Operaciones.operador("6501", "65111222");
    }

    /** Only a company open for adhesion gives its sigla; none left open is refused. */
    @Test
    public void theSiglaComesFromTheOnlyCompanyOpenForAdhesion() throws Exception {
        DebitosAutomaticosDelegate debitos = new DebitosAutomaticosDelegate();

        // Both queries use category 1 and differ only in the company code: 00101 gives EDS, 00102
        // throws BusinessException.
        assertEquals("EDS", debitos.obtenerSigla(consulta("00101")));
        try {
            debitos.obtenerSigla(consulta("00102"));
            fail("a company closed to adhesion gives a sigla");
        } catch (BusinessException e) {
            // expected
        }
    }

    /** An adhesion accepted by Link is kept as the adherent's active service, its code prefixed with the biller's. */
    @Test
    public void aLinkAdhesionIsKeptAsAnActiveService() throws Exception {
        coop.bancocredicoop.service.delegates.serviciosadheridos.ServiciosAdheridosDelegate servicios =
                new coop.bancocredicoop.service.delegates.serviciosadheridos.ServiciosAdheridosDelegate();
        Long adherente = operador.getAdherente().getId();
        EnteDTO ente = new EnteDTO();
        ente.setCodigoEnte("LUZ");
        ente.setDescripcion("Energia del Sur");

        // The biller code LUZ and the client code 65001234 together give the stored identification
        // LUZ65001234; "casa" is kept as the personal note.
        LinkResultDTO alta = servicios.crearAdhesion("6500001111000001", adherente, "01", ente, "65001234", "casa", logger(operador));

        assertFalse(alta.hasErrors());
        List locales = servicios.findServiciosAdheridosByAdherenteIdDTO(adherente);
        assertEquals(1, locales.size());
        ServicioAdheridoLinkDTO local = (ServicioAdheridoLinkDTO) locales.get(0);
        assertEquals("LUZ65001234", local.getCodigoIdentificacion());
        // The local short code is whatever Link returned as the result.
        assertEquals(alta.getResultado(), local.getCodigoAbreviado());
        assertEquals("casa", local.getAnotacionPersonal());

        // listing the card's services matches Link's adhesion with the stored one: no new rows
        servicios.getServiciosAdheridos("6500001111000001", adherente, logger(operador));
        servicios.getServiciosAdheridos("6500001111000001", adherente, logger(operador));
        assertEquals(1, servicios.findServiciosAdheridosByAdherenteIdDTO(adherente).size());
    }

    /** Adhering again to a service the adherent already holds is refused, and no second local row is kept. */
    @Test
    public void aSecondAdhesionToTheSameServiceIsRefused() throws Exception {
        coop.bancocredicoop.service.delegates.serviciosadheridos.ServiciosAdheridosDelegate servicios =
                new coop.bancocredicoop.service.delegates.serviciosadheridos.ServiciosAdheridosDelegate();
        // A separate operator keeps this adherent's row count apart from the LUZ adhesion above.
        Operador otro = Operaciones.operador("6503", "65333444");
        Long adherente = otro.getAdherente().getId();
        EnteDTO ente = new EnteDTO();
        ente.setCodigoEnte("GAS");
        ente.setDescripcion("Distribuidora de Gas");
        servicios.crearAdhesion("6500001111000003", adherente, "01", ente, "65009876", null, logger(otro));

        try {
            servicios.crearAdhesion("6500001111000003", adherente, "01", ente, "65009876", null, logger(otro));
            fail("the same service was adhered twice");
        } catch (BusinessException e) {
            assertEquals("errors.servicios.adheridos.ya.existe", e.getMessage());
        }
        // The refused second attempt left the count at the first adhesion's single row.
        assertEquals(1, servicios.findServiciosAdheridosByAdherenteIdDTO(adherente).size());
    }

    /** A PAS service stored for the adherent is found by its payment code, and its biller counts as used. */
    @Test
    public void aStoredPasServiceIsFoundByItsCode() throws Exception {
        Map ente = new HashMap();
        ente.put("enabled", "true");
        ente.put("name", "AYSA AGUA Y SANEAMIENTO");
        ente.put("code", "0651");
        ente.put("type", "1");
        new PaymentEntityDelegate().store(ente, logger(operador));
        // The entity's id is taken from the lookup by link code 0651 and set as the service's
        // entity.
        Object enteId = new PaymentEntityDelegate().searchByLinkCode("0651", logger(operador)).get("id");
        Map servicio = new HashMap();
        servicio.put("description", "casa");
        servicio.put("code", "065100001");
        servicio.put("entity", enteId);
        // Taken as a primitive long for storePas and getUsedEntitiesByAdherent; searchPASByIdCode
        // gets it as text.
        long adherente = operador.getAdherente().getId().longValue();

        ServiciosAdheridosDelegate pas = new ServiciosAdheridosDelegate();
        pas.storePas(servicio, adherente, logger(operador));

        assertEquals("casa", pas.searchPASByIdCode(String.valueOf(adherente), "065100001", logger(operador)).get("description"));
        // The lookup map's id is converted through its text to a Long, whatever type it holds, so
        // it can equal the list's element.
        assertEquals(Collections.singletonList(Long.valueOf(enteId.toString())), pas.getUsedEntitiesByAdherent(adherente, logger(operador)));
    }

    /** An adhesion that only Link holds (individual 2's GAS) gets one local row, kept by the next listing. */
    @Test
    public void anAdhesionListedByLinkKeepsItsOneLocalRow() throws Exception {
        coop.bancocredicoop.service.delegates.serviciosadheridos.ServiciosAdheridosDelegate servicios =
                new coop.bancocredicoop.service.delegates.serviciosadheridos.ServiciosAdheridosDelegate();
        // Adherent 6502 is not created by this class; its card's adhesion reaches the test only
        // through the Link listing.
        Long adherente = Long.valueOf(6502);

        // The first listing yields the local row's id. The second listing must return the same id,
        // showing the row was reused rather than added.
        Long id = ((ServicioAdheridoLinkDTO) ((List) servicios.getServiciosAdheridos("6042010050020012", adherente,
                logger(operador)).getResultado()).get(0)).getServicioId();
        LinkResultDTO otra = servicios.getServiciosAdheridos("6042010050020012", adherente, logger(operador));

        assertEquals(id, ((ServicioAdheridoLinkDTO) ((List) otra.getResultado()).get(0)).getServicioId());
        List locales = servicios.findServiciosAdheridosByAdherenteIdDTO(adherente);
        assertEquals(1, locales.size());
        assertEquals("GAS55501234", ((ServicioAdheridoLinkDTO) locales.get(0)).getCodigoIdentificacion());
    }

    /** The adhesion is stored for the operation that carries it, with the data the DTO brings. */
    @Test
    public void aPaymentButtonAdhesionIsStoredForItsOperation() throws Exception {
        TodoPagoAdhesionBotonPagoDTO dto = new TodoPagoAdhesionBotonPagoDTO();
        dto.setIdAdherente(operador.getAdherente().getId());
        dto.setNumeroCuit("20651112229");
        dto.setRazonSocial("Comercio 65");

        // 6530 is only stored as the adhesion's operation id; no operation with that id is created
        // here.
        Long id = new TodoPagoServiceDelegate().storeTodoPagoAdhesionBotonPagoDTO(dto, 6530L);

        TodoPagoAdhesionBotonPago adhesion = Host.find(TodoPagoAdhesionBotonPago.class, id);
        assertEquals(Long.valueOf(6530L), adhesion.getIdOperacion());
        assertEquals("20651112229", adhesion.getNumeroCuit());
        // The DTO sets no registration date, so this value comes from the service's store.
        assertNotNull(adhesion.getFechaAlta());
    }

    /**
     * Builds the automatic debit query for a company of category 1.
     */
    private static ConsultaDebitosAutomaticosDTO consulta(String empresa) {
        ConsultaDebitosAutomaticosDTO consulta = new ConsultaDebitosAutomaticosDTO();
        consulta.setCodRubro("1");
        consulta.setCodEmpresa(empresa);
        return consulta;
    }
}
