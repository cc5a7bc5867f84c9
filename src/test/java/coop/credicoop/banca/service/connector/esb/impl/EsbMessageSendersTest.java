/*
 * Calls each ESB sender directly with an XML request it builds and checks the typed response. The
 * families covered are an account's cheque books and the unused ranges of one book, the points
 * system's balance, redemption and enrolment, and a person's location data, written and then read
 * back. Refusals take two shapes: the points sender throws a ServiceException with the program's
 * code, while the cheque and personal data senders answer null. The points test relies on the host
 * keeping its state between calls, since the balance read after a redemption must reflect it.
 */
package coop.credicoop.banca.service.connector.esb.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import coop.bancocredicoop.common.annotation.t24.persona.ConsultaDatosLocalizacionPersonaResponse;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.annotation.t24.persona.DatosEncabezado;
import coop.bancocredicoop.common.annotation.t24.persona.DatosLocalizacion;
import coop.bancocredicoop.common.annotation.t24.persona.Mail;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.chequera.Chequera;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequerasXmlRequest;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraResponse;
import coop.bancocredicoop.esb.integration.chequera.ConsultaChequesDeChequeraXmlRequest;
import coop.bancocredicoop.esb.integration.chequera.MonedaChequera;
import coop.bancocredicoop.esb.integration.chequera.RangoCheque;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.PedidoCanje;
import coop.bancocredicoop.esb.integration.sistemapuntos.domain.Socio;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.AltaSocioXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaApta;
import coop.bancocredicoop.esb.integration.sistemapuntos.persona.ConsultaPersonaAptaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntos;
import coop.bancocredicoop.esb.integration.sistemapuntos.puntos.ConsultaSaldoPuntosXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.Canje;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaResponse;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.CanjeRecompensaXmlRequest;
import coop.bancocredicoop.esb.integration.sistemapuntos.recompensa.Recompensa;
import coop.bancocredicoop.esb.integration.xml.ActualizacionDatosLocalizacionPersonasXmlRequest;
import coop.bancocredicoop.esb.integration.xml.ConsultaDatosLocalizacionPersonasXmlRequest;

/** Each ESB message family sent through its sender, the typed reply read back from the host stand-in. */
public class EsbMessageSendersTest {

    /**
     * Lists the account's cheque books, then asks for the unused ranges of the first book listed.
     */
    @Test
    public void chequerasAndTheFreeRangesOfOne() throws Exception {
        ChequesSinUtilizarMessageSenderDAOImpl dao = new ChequesSinUtilizarMessageSenderDAOImpl();

        ConsultaChequerasXmlRequest chequeras = new ConsultaChequerasXmlRequest();
        chequeras.setSucursal(new Numeric(5));
        chequeras.setCuenta(new Numeric(30015));
        chequeras.setMoneda(MonedaChequera.PESO);
        chequeras.setTipoChequera("");
        ConsultaChequerasResponse lista = dao.getChequeras(chequeras);
        // The count and the continuation flag come from the reply. The first book, 1001, is the
        // one whose ranges are requested below.
        assertEquals(2, lista.getCantChequeras().intValue());
        assertEquals("N", lista.getFlagContinuacion());
        Chequera chequera = lista.getChequeras().get(0);
        assertEquals(1001L, chequera.getNumChequera().longValue());
        assertEquals(8L, chequera.getChequesDisponibles().longValue());

        ConsultaChequesDeChequeraResponse cheques = dao.getChequesDeChequeras(chequesDe(1001));
        List<String> rangos = new ArrayList<String>();
        for (RangoCheque rango : cheques.getRangos()) {
            rangos.add(rango.getNumChequeDesde().longValue() + "-" + rango.getNumChequeHasta().longValue());
        }
        // Each range prints as from-to. Counting both ends, 500-502 and 505-509 hold 3 and 5
        // cheques, which is the 8 the listing gave book 1001 as available.
        assertEquals("[500-502, 505-509]", rangos.toString());
        assertEquals("CC", cheques.getTipoChequera());
    }

    /** A member of the start's data redeems rewards from the balance; a new member is enrolled under the number sent, with the document checked for it. */
    @Test
    public void puntosAltaSaldoYCanje() throws Exception {
        SistemaPuntosMessageSenderServiceImpl puntos = new SistemaPuntosMessageSenderServiceImpl();
        ConsultaSaldoPuntos consulta = new ConsultaSaldoPuntos();
        consulta.setTipoDoc(new Numeric(1));
        consulta.setNroDoc(new Numeric(12345678));
        consulta.setEmisorDoc(new Numeric(0));
        consulta.setNroCuentaPuntos(new Numeric(0));
        ConsultaSaldoPuntosXmlRequest saldo = new ConsultaSaldoPuntosXmlRequest();
        saldo.setConsultaSaldoPuntos(consulta);
        // The balance is read first, so the redemption check is relative and doesn't depend on the
        // starting points.
        long antes = puntos.consultaSaldoPuntos(saldo).getBalance().longValue();
        // Document 12345678, sent with account number 0, resolves to account 700030, which is the
        // account the redemption below uses.
        assertEquals(700030L, puntos.consultaSaldoPuntos(saldo).getNroCuentaPuntos().longValue());

        Recompensa termos = new Recompensa();
        termos.setIdRecompensa("1");
        termos.setCantidad(new Numeric(2));
        Canje canje = new Canje();
        canje.setNroCuentaPuntos(new Numeric(700030));
        canje.setRecompensas(Collections.singletonList(termos));
        CanjeRecompensaXmlRequest pedido = new CanjeRecompensaXmlRequest();
        pedido.setCanje(canje);
        // Asks for two units of reward 1; the expected new balance is 2400 below the balance read
        // earlier.
        CanjeRecompensaResponse respuesta = puntos.canje(pedido);
        assertEquals(antes - 2400, respuesta.getNuevoSaldo().longValue());
        // The redeemed reward comes back in the available list with the id and quantity requested,
        // and nothing lands in the unavailable list.
        PedidoCanje canjeado = (PedidoCanje) respuesta.getRecompensasDisponibles().get(0);
        assertEquals(1, canjeado.getIdRecompensa().intValue());
        assertEquals(2, canjeado.getCantidad().intValue());
        assertEquals(0, respuesta.getRecompensasNoDisponibles().size());
        // A fresh query must show the same reduced balance, so the deduction is kept by the host
        // and not just reported in the redemption reply.
        assertEquals(antes - 2400, puntos.consultaSaldoPuntos(saldo).getBalance().longValue());

        // individual 2 is checked fit under a new number and enrolled under it: the number is then found by her document
        ConsultaPersonaApta apta = new ConsultaPersonaApta();
        apta.setTipoDoc(new Numeric("01"));
        apta.setNroDoc(new Numeric(23456789));
        apta.setEmisorDoc(new Numeric("00"));
        apta.setNroCuentaPuntos("700031");
        ConsultaPersonaAptaXmlRequest aptaRequest = new ConsultaPersonaAptaXmlRequest();
        aptaRequest.setConsultaPersonaApta(apta);
        // The reply is ignored. The enrolment below sends a member that carries nothing but the
        // account number.
        puntos.consultaPersonaApta(aptaRequest);
        Socio socio = new Socio();
        socio.setNroCuentaPuntos("700031");
        AltaSocioXmlRequest alta = new AltaSocioXmlRequest();
        alta.setSocio(socio);
        assertEquals(700031L, puntos.altaSocio(alta).getNroCuentaPuntos().longValue());
        // The test changes consulta after it was set into saldo, and expects the next query to go
        // out for document 23456789.
        consulta.setNroDoc(new Numeric(23456789));
        assertEquals(700031L, puntos.consultaSaldoPuntos(saldo).getNroCuentaPuntos().longValue());
    }

    /** A refusal of the points system reaches the caller as the program's PUNTOS code. */
    @Test
    public void puntosUnknownMemberIsRefusedWithItsCode() throws Exception {
        ConsultaSaldoPuntos consulta = new ConsultaSaldoPuntos();
        consulta.setNroCuentaPuntos(new Numeric(0));
        consulta.setTipoDoc(new Numeric(1));
        consulta.setNroDoc(new Numeric(99999999));
        consulta.setEmisorDoc(new Numeric(0));
        ConsultaSaldoPuntosXmlRequest saldo = new ConsultaSaldoPuntosXmlRequest();
        saldo.setConsultaSaldoPuntos(consulta);
        try {
            // Document 99999999 is no member in the host's data, so the sender must throw instead
            // of returning a balance.
            new SistemaPuntosMessageSenderServiceImpl().consultaSaldoPuntos(saldo);
            fail("an unknown member was answered");
        } catch (ServiceException e) {
            assertEquals("PUNTOS-105", e.getErrorCode());
        }
    }

    /**
     * Writes a person's surname and mail, then reads the location data back under the same person
     * key.
     */
    @Test
    public void datosPersonalesActualizadosSeConsultan() throws Exception {
        DatosPersonalesMessageSenderDAOImpl dao = new DatosPersonalesMessageSenderDAOImpl();
        DatosEncabezado encabezado = new DatosEncabezado();
        encabezado.setApellido("Paz");
        Mail mail = new Mail();
        mail.setCorreo("ana.paz@example.com");
        DatosLocalizacion localizacion = new DatosLocalizacion();
        localizacion.setMails(Collections.singletonList(mail));
        ActualizacionDatosLocalizacionPersonasXmlRequest actualizacion = new ActualizacionDatosLocalizacionPersonasXmlRequest();
        actualizacion.setIdPersonaClaveBup(new Numeric(4711));
        actualizacion.setDatosEncabezado(encabezado);
        actualizacion.setDatosLocalizacion(localizacion);
        // The update's result is not checked; the test relies on the query below reading the
        // written values back.
        dao.actualizarDatosLocalizacionPersona(actualizacion);

        ConsultaDatosLocalizacionPersonaResponse datos = dao.getDatosLocalizacionPersona(consultaPersona(4711));
        assertEquals("Paz", datos.getDatosEncabezado().getApellido());
        // The mail list comes back untyped, so its element is cast to Mail.
        assertEquals("ana.paz@example.com", ((Mail) datos.getDatosLocalizacion().getMails().get(0)).getCorreo());
    }

    /** A reply that carries only the host's error message reaches the caller as a null response. */
    @Test
    public void errorRepliesGiveNoResponse() throws Exception {
        // Cheque book 999999 and person 8080 are keys the host answers with only an error, and
        // neither sender throws for them.
        assertNull(new ChequesSinUtilizarMessageSenderDAOImpl().getChequesDeChequeras(chequesDe(999999)));
        assertNull(new DatosPersonalesMessageSenderDAOImpl().getDatosLocalizacionPersona(consultaPersona(8080)));
    }

    /**
     * Uses the same sucursal, cuenta and currency as the listing in the first test, so book 1001
     * is one of the account's listed books.
     */
    private static ConsultaChequesDeChequeraXmlRequest chequesDe(long chequera) {
        ConsultaChequesDeChequeraXmlRequest request = new ConsultaChequesDeChequeraXmlRequest();
        request.setSucursal(new Numeric(5));
        request.setCuenta(new Numeric(30015));
        request.setMoneda(MonedaChequera.PESO);
        request.setNumChequera(new Numeric(chequera));
        return request;
    }

    /**
     * Only the person key is set, which is the same key the update test writes under (4711).
     */
    private static ConsultaDatosLocalizacionPersonasXmlRequest consultaPersona(long persona) {
        ConsultaDatosLocalizacionPersonasXmlRequest request = new ConsultaDatosLocalizacionPersonasXmlRequest();
        request.setIdPersonaClaveBup(new Numeric(persona));
        return request;
    }
}
