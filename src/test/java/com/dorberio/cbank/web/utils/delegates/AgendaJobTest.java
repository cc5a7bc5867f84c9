package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jboss.Host;
import org.jboss.Operaciones;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.schedule.ScheduleMessageType;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.agenda.PeriodicidadTresDias;
import coop.bancocredicoop.banca.service.delegate.xmladherente.Alta;

/** Agenda and scheduler: the services an operator is told about, its messages, and when a due date falls in a periodicity. */
public class AgendaJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /**
     * The scheduler's daily run of periodic transfers reads the periodic transfers' alert type (a reference row) for its last
     * run, which is before today, and goes on to send the pre-alerts.
     */
    @Test
    public void theDailyRunOfPeriodicTransfersReadsItsAlertTypesLastRun() throws Exception {
        // There is no assertion; the test passes as long as the run throws nothing.
        new OperationFrequencyDelegate().generateFrequencyExecution();
    }

    @Test
    public void aStoredServiceIsFoundByItsBusinessKeyAndUpdatedInPlace() throws Exception {
        ScheduleDelegate agenda = new ScheduleDelegate();
        // Stored twice under business key 7101 below; the second store updates this same service
        // in place.
        agenda.storeAgnServicio(servicio(7101L, "Vencimiento de plazo fijo"), new HashMap());

        assertTrue(agenda.existAgnServicioBusinessPK(7101L, null, new HashMap()));
        // A key that was never stored is reported absent.
        assertFalse(agenda.existAgnServicioBusinessPK(7102L, null, new HashMap()));

        agenda.storeAgnServicio(servicio(7101L, "Vencimiento de prestamo"), new HashMap());
        Map stored = agenda.getServicioPorBusinessPk(7101L, new HashMap());
        assertEquals("Vencimiento de prestamo", stored.get("agendaServicioDesc"));
    }

    /** A company's operators are offered the agenda's services as an individual's are, each by its company row; an unknown adherent type is offered none. */
    @Test
    public void aCompanyIsOfferedTheAgendasServices() throws Exception {
        ScheduleDelegate agenda = new ScheduleDelegate();
        List alertas = agenda.getServiciosPorAlerta(Boolean.TRUE, new HashMap(), PKConstants.TIPO_ADHERENTE_EMPRESA);

        // Expects exactly 6 alert services for companies, the first with both its id and business
        // key equal to 114.
        assertEquals(6, alertas.size());
        assertEquals(114L, ((Map) alertas.get(0)).get("agendaServicioId"));
        assertEquals(114L, ((Map) alertas.get(0)).get("agendaServicioBusinessPK"));
        // With the flag false, there are 4 services.
        assertEquals(4, agenda.getServiciosPorAlerta(Boolean.FALSE, new HashMap(), PKConstants.TIPO_ADHERENTE_EMPRESA).size());
        // 9 is not an adherent type, so nothing is offered.
        assertTrue(agenda.getServiciosPorAlerta(Boolean.TRUE, new HashMap(), 9L).isEmpty());
    }

    /** A subscription of an operator to a service by one channel is found, by the bean's own SQL, for that channel only, until it is removed. */
    @Test
    public void anOperatorIsSubscribedToAServiceByAChannelUntilRemoved() throws Exception {
        ScheduleDelegate agenda = new ScheduleDelegate();
        agenda.storeAgnServicio(servicio(7201L, "Cuota de prestamo a vencer"), new HashMap());
        Long operador = Host.store(new Operador()).getId();

        // The arguments are operator, service business key and channel; channel 2 here.
        agenda.storeAgnUserConfMedio(operador, 7201L, 2L);
        assertTrue(agenda.tieneServicioAdherido(operador, 7201L, 2L));
        // The same operator and service by channel 1 is not subscribed.
        assertFalse(agenda.tieneServicioAdherido(operador, 7201L, 1L));

        agenda.removeAgnUserConfMedio(operador, 7201L, 2L);
        assertFalse(agenda.tieneServicioAdherido(operador, 7201L, 2L));
    }

    /** An individual's operator and a company's subscribe by mail each to its own row of a service, by that row's business id. */
    @Test
    public void individualsAndCompaniesOperatorsSubscribeToTheirOwnServiceRows() throws Exception {
        ScheduleDelegate agenda = new ScheduleDelegate();
        Long individuo = Host.store(new Operador()).getId();
        Long empresa = Host.store(new Operador()).getId();

        agenda.storeAgnUserConfMedio(individuo, PKConstants.AGENDA_SERVICIO_TRANSF_POSDAT_PEND_FIRMA, 2L);
        agenda.storeAgnUserConfMedio(empresa, 114L, 2L);
        assertTrue(agenda.tieneServicioAdherido(individuo, PKConstants.AGENDA_SERVICIO_TRANSF_POSDAT_PEND_FIRMA, 2L));
        assertTrue(agenda.tieneServicioAdherido(empresa, 114L, 2L));
        // The company's operator, subscribed only to row 114, is not subscribed to the
        // individuals' row.
        assertFalse(agenda.tieneServicioAdherido(empresa, PKConstants.AGENDA_SERVICIO_TRANSF_POSDAT_PEND_FIRMA, 2L));
    }

    /** A three-day periodicity holds a due date only on the flagged days from the start date on. */
    @Test
    public void aDueDateIsInAThreeDayPeriodicityOnlyOnItsFlaggedDays() throws Exception {
        ScheduleDelegate agenda = new ScheduleDelegate();
        Map periodicidad = new HashMap();
        periodicidad.put("agendaServicioMapaPeriodClase", PeriodicidadTresDias.class.getName());
        // Four day flags with only the third set: day +2 from the start is in, while +1, +5 and
        // any day before the start are not.
        periodicidad.put("agendaServicioMapaPeriodValor", new boolean[] { false, false, true, false });
        // Dates keep the current time of day, and dayAfter moves only the calendar day.
        Date desde = new Date();

        assertTrue(agenda.estaEnPeriodicidad(desde, dayAfter(desde, 2), periodicidad));
        assertFalse(agenda.estaEnPeriodicidad(desde, dayAfter(desde, 1), periodicidad));
        assertFalse(agenda.estaEnPeriodicidad(desde, dayAfter(desde, 5), periodicidad));
        assertFalse(agenda.estaEnPeriodicidad(desde, dayAfter(desde, -2), periodicidad));
    }

    /** An operator's message is shown through the service asked: always by one that shows always, by the operator's periodicity by another. */
    @Test
    public void anOperatorsMessageIsShownAsTheServiceAskedSays() throws Exception {
        Operador operador = Operaciones.operador("73011", "73011001");
        ScheduleMessage mensaje = new ScheduleMessage();
        mensaje.setTo(operador.getId());
        mensaje.setType(Operaciones.catalogo(ScheduleMessageType.class, "businessPK", PKConstants.TIPO_MENSAJE_GENERICO));
        mensaje.setDate(new Date());
        mensaje.setSubject("Aviso 7301");
        mensaje.setMessage("Aviso 7301");
        Host.store(mensaje);
        ScheduleDelegate agenda = new ScheduleDelegate();
        Map siempre = new HashMap();
        // Service 16 always shows its message.
        siempre.put("agendaServicioId", 16L);
        // A copy of the map, then given service 17 with its own periodicity.
        Map ningunDia = new HashMap(siempre);
        ningunDia.put("agendaServicioId", 17L);
        Map periodicidad = new HashMap();
        periodicidad.put("agendaServicioMapaPeriodClase", PeriodicidadTresDias.class.getName());
        // All flags are false, so no day is in this periodicity and service 17 never shows the
        // message.
        periodicidad.put("agendaServicioMapaPeriodValor", new boolean[] { false, false, false, false });
        ningunDia.put("agendaServicioPeriodValores", periodicidad);
        Long adherente = operador.getAdherente().getId();
        String operadorId = operador.getId().toString();

        List mensajes = agenda.getUserMensajesAgenda(adherente, operadorId, Collections.singletonList(siempre), new Date(), Operaciones.logger(operador));
        assertEquals(1, mensajes.size());
        assertEquals("Aviso 7301", ((Map) mensajes.get(0)).get("titulo"));
        // Same message and date; only the service asked differs.
        assertTrue(agenda.getUserMensajesAgenda(adherente, operadorId, Collections.singletonList(ningunDia), new Date(), Operaciones.logger(operador)).isEmpty());
    }

    /**
     * Company 1, registered through the wizard: its accounts carry the contract's components, so its operator is told the
     * agenda's per-account service of account statements (a company's row) for its pesos account, and finds it among the accounts of own-account transfers.
     */
    @Test
    public void aRegisteredCompanysOperatorIsToldThePerAccountServicesForItsAccounts() throws Exception {
        Map alta = (Map) Alta.registrados().get(2);
        Map operador = Alta.con(new AdherentDelegate().getOperadoresAdherente(alta.get("adherentId").toString(), new HashMap()), "numDoc", "23456789");
        String operadorId = operador.get("id").toString();
        List cuentas = new OperatorDelegate().getCuentas(operadorId, new HashMap());
        Object pesos = Alta.con(cuentas, "number", "191-005-003001/5").get("id");
        Object dolares = Alta.con(cuentas, "number", "191-005-003002/2").get("id");
        Map logger = new HashMap();
        // Log context for this operator's calls.
        logger.put("nroAdherente", "200032");
        logger.put("tipoDocumento", "01");
        logger.put("nroDocumento", "23456789");
        ScheduleDelegate agenda = new ScheduleDelegate();
        Map datos = new HashMap();
        datos.put("operadorId", Long.valueOf(operadorId));
        datos.put("mailAddress", "maria.gomez@example.com");
        // Takes whatever mobile company is listed first; its id only has to exist.
        datos.put("agendaEmpresaCelular", ((Map) agenda.getEmpresasCelular(logger).get(0)).get("empresaCelularId"));
        // Stores the operator's agenda data before its configuration for service 130 is read.
        agenda.setUserInfoAgenda(datos, logger);

        // The configuration map is keyed by the service code as a string.
        List resumenDeCuenta = (List) agenda.getUserConfAgenda(operadorId, 130L, logger).get("130");
        Set ids = new HashSet();
        for (Object cuenta : resumenDeCuenta) {
            ids.add(((Map) cuenta).get("agendaConfServicioCuentaId").toString());
        }
        // Both the pesos and the dollar account carry the service, matched by account id.
        assertEquals(new HashSet(Arrays.asList(pesos.toString(), dolares.toString())), ids);
        Set numeros = new HashSet();
        for (Object cuenta : new OperatorDelegate().getAccounts(Long.valueOf(operadorId), PKConstants.COMP_TRANSF_CUENTAS_PROPIAS_BCCL, Boolean.FALSE, Boolean.FALSE, logger)) {
            numeros.add(((Map) cuenta).get("accountNumber"));
        }
        assertEquals(new HashSet(Arrays.asList("191-005-003001/5", "191-005-003002/2")), numeros);
    }

    private static Map servicio(Long businessPK, String descripcion) {
        Map servicio = new HashMap();
        servicio.put("agendaServicioBusinessPK", businessPK);
        servicio.put("agendaServicioDesc", descripcion);
        servicio.put("agendaServicioImpMax", "false");
        servicio.put("agendaServicioImpMin", "false");
        servicio.put("agendaServicioAlerta", "true");
        // The flags travel as strings, not Booleans.
        servicio.put("tipoAdherente", "1");
        return servicio;
    }

    /**
     * Calendar.DATE adds whole days in the default time zone, and a negative count goes back.
     */
    private static Date dayAfter(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }
}
