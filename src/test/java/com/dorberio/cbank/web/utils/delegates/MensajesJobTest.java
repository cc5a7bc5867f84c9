/*
 * Sends one maturity notice to one operator through ScheduleDelegate, then reads that operator's
 * message list and checks the notice's title, text and date. The operator is stored with its
 * adherent, and the listing is asked for by both ids.
 */
package com.dorberio.cbank.web.utils.delegates;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;

/** Messaging: the bank's notices left in an operator's agenda, and the operator's list of them. */
public class MensajesJobTest {

    /**
     * JUnit runs this once, before any test of the class, so Host is started before anything is
     * stored in it.
     */
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void aMaturityNoticeSentToAnOperatorIsInItsMessagesOfToday() throws Exception {
        Adherente adherente = new Adherente();
        adherente.setIdMainframe("MSG0001");
        Operador operador = new Operador();
        // The adherent is stored first and the stored entity is set on the operator, so both carry
        // ids.
        operador.setAdherente(Host.store(adherente));
        // The operator's id is the only recipient of the notice; the listing below is asked for by
        // this id together with the adherent's.
        Long destinatario = Host.store(operador).getId();
        ScheduleDelegate agenda = new ScheduleDelegate();

        agenda.sendVencimientoMessage(Collections.singleton(destinatario), "Su plazo fijo vence hoy", false, true, null,
                new HashMap());

        List mensajes = agenda.getScheduleMessages(adherente.getId(), destinatario, new HashMap(), new HashMap());
        assertEquals(1, mensajes.size());
        Map mensaje = (Map) mensajes.get(0);
        // No title is passed to sendVencimientoMessage, so this title is one the delegate gives
        // maturity notices itself.
        assertEquals("Aviso de vencimiento de plazo fijo", mensaje.get("titulo"));
        assertEquals("Su plazo fijo vence hoy", mensaje.get("message"));
        // The date is compared as day/month/year text, so only the day of sending matters, not the
        // time.
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()), mensaje.get("fecha"));
    }
}
