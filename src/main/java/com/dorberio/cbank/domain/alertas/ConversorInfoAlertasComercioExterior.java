/*
 * Turns a foreign-trade alert's data map into two outputs: a set of numbered mail tags, and a
 * generic schedule message whose date is the due date and whose subject and body come from the
 * bound alert type. getInstance must be used to get an instance, because it is the only place the
 * alert type is set and filtroScheduleMessage dereferences it. filtroTagsMail reads values with
 * toString, while the schedule path parses the compact yyyyMMdd due date and still sends the
 * message when parsing fails.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Converts foreign-trade alert data into mail tags and schedule messages; each call to
 * getInstance returns an instance bound to its own alert type.
 */
public class ConversorInfoAlertasComercioExterior extends ConversorInfoAlertas {
	static Logger logger = Logger.getLogger(ConversorInfoAlertasPlazoFijo.class);
	private TipoAlerta tipoAlerta;
	private final String NEW_LINE = "\n";

	public static ConversorInfoAlertas getInstance(TipoAlerta tipo){
		// The alert type is stored per instance, so each caller's filtroScheduleMessage uses the
		// type it asked for.
		ConversorInfoAlertasComercioExterior instancia = new ConversorInfoAlertasComercioExterior();
		instancia.tipoAlerta = tipo;
		return instancia;
	}
	private ConversorInfoAlertasComercioExterior() {
		super();
	}

	public void filtroTagsMail(MailTemplate template, Map alertData) {
		Map camposAgregar = CollectionFactory.createMap();
		DateFormat formatterEmVencSalida = new SimpleDateFormat("dd/MM/yyyy");
		String date = formatterEmVencSalida.format(DateUtils.getToday());
		
		// Each value is read with toString, so a missing key throws NullPointerException before
		// any tag is put in the map.
		String tipoOperacion = alertData.get("tipoOperacion").toString();
		String nroOperacion = alertData.get("nroOperacion").toString();
		String tipoDocumento = String.valueOf(alertData.get("tipoDocumento"));
		String nroDocumento = alertData.get("nroDocumento").toString();
		String moneda = alertData.get("moneda").toString();
		String importe = alertData.get("importe").toString();
		String fechaVencimiento = alertData.get("fechaVencimiento").toString();
		String alertSendingDate = formatMailSendingDate();
		String valor = alertSendingDate;
		// tag0 holds the sending date and tags 1 to 5 follow in key order; the template gets them
		// all in one setFields call.
		camposAgregar.put("tag0", valor);
		camposAgregar.put("tag1", tipoOperacion);
		camposAgregar.put("tag2", nroOperacion);
		camposAgregar.put("tag3", moneda);
		camposAgregar.put("tag4", importe);
		camposAgregar.put("tag5", fechaVencimiento);
		template.setFields(camposAgregar);
	}
	
	public void filtroScheduleMessage(ScheduleMessage scheduleMessage, Map alertData) {
		
		scheduleMessage.setType(super.getMessageType(PKConstants.TIPO_MENSAJE_GENERICO));
		DateFormat format = new SimpleDateFormat("yyyyMMdd");
		java.util.Date date = null;
        try {
        	// The due date must be a compact eight-digit year-month-day string here. On
        	// ParseException the error is logged and date stays null, so the message is still
        	// built and sent with a null date.
        	date = format.parse(alertData.get("fechaVencimiento").toString());
        } catch (ParseException e) {
        	logger.error("Error al parsear la fecha de Vencimiento de Comercio Exterior para Mensajes de Agenda ",e);
        }
        scheduleMessage.setDate(date);
		// The subject and body come from the alert type and not from this converter, so changing
		// their wording means changing the alert type.
		scheduleMessage.setSubject(tipoAlerta.getMessageSubject());
        scheduleMessage.setMessage(tipoAlerta.fillTemplate(alertData));
		scheduleMessage.setFrom("Ejemplo Home Banking");
		
	}
	
}
