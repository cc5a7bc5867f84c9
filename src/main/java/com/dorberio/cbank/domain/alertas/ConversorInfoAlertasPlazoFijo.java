/*
 * Turns fixed-term deposit alert data into numbered mail tags and a generic schedule message. The
 * mail path strips leading zeros from the numeric fields, maps the currency code to a word and
 * rewrites hyphenated year-month-day dates as day/month/year. It keeps the raw text of any date
 * that fails to parse. The schedule path parses the same due-date format into the message date and
 * takes the subject and body from the alert type, which getInstance binds; that makes getInstance
 * the required way to build a usable instance.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Converts fixed-term deposit alert data into mail tags and schedule messages through one instance
 * per getInstance call.
 */
public class ConversorInfoAlertasPlazoFijo extends ConversorInfoAlertas {
	static Logger logger = Logger.getLogger(ConversorInfoAlertasPlazoFijo.class);
	private TipoAlerta tipoAlerta;
	private final String NEW_LINE = "\n";

	public static ConversorInfoAlertas getInstance(TipoAlerta tipo){
		// Each call gets its own instance holding the given alert type for its
		// filtroScheduleMessage calls.
		ConversorInfoAlertasPlazoFijo instancia = new ConversorInfoAlertasPlazoFijo();
		instancia.tipoAlerta = tipo;
		return instancia;
	}
	private ConversorInfoAlertasPlazoFijo() {
		super();
	}

	public void filtroTagsMail(MailTemplate template, Map alertData) {
		Map camposAgregar = CollectionFactory.createMap();
		DateFormat formatterEmVencSalida = new SimpleDateFormat("dd/MM/yyyy");
		DateFormat formatterEmVencEntrada = new SimpleDateFormat("yyyy-MM-dd");
		// Every field is cast to String, so a value of another type throws ClassCastException. A
		// missing numeric field reaches sacarCerosDelPrincipio as null and fails there.
		String valor = (String)alertData.get("diasDePlazo");
		valor = this.sacarCerosDelPrincipio(valor);
		camposAgregar.put("tag2", valor);
		valor = (String)alertData.get("tipoMoneda");
		// The check ignores case, so "p" and "P" both give Pesos and any other code gives Dolares;
		// a null code throws NullPointerException.
		String tipoMoneda = valor.toUpperCase().equals("P")?"Pesos":"Dolares";
		camposAgregar.put("tag1", tipoMoneda);	
		valor = (String)alertData.get("nroCertificado");
		valor = this.sacarCerosDelPrincipio(valor);
		camposAgregar.put("tag3", valor);		
		valor = (String)alertData.get("fechaEmision");
		try {			
			// valor is reassigned only when both parse and format succeed, so on a ParseException
			// tag4 gets the unconverted input text.
			valor = formatterEmVencSalida.format(formatterEmVencEntrada.parse(valor));
		} catch (ParseException e) {
			logger.error("Error al parsear la fecha de Emision del Plazo Fijo",e);
		}
		camposAgregar.put("tag4", valor);
		valor = (String)alertData.get("capitalInicial");
		valor = this.sacarCerosDelPrincipio(valor);
		camposAgregar.put("tag5", valor);
		valor = (String)alertData.get("fechaVencimiento");
		try {			
			valor = formatterEmVencSalida.format(formatterEmVencEntrada.parse(valor));
		} catch (ParseException e) {
			logger.error("Error al parsear la fecha de Vencimiento del Plazo Fijo",e);
		}
		camposAgregar.put("tag6", valor);
		valor = (String)alertData.get("montoTotal");
		valor = this.sacarCerosDelPrincipio(valor);
		camposAgregar.put("tag7", valor);
		String alertSendingDate = formatMailSendingDate();
		// tag0 is set on the template directly, while tags 1 to 7 go in through the map in the
		// setFields call that follows.
		template.setField("tag0", alertSendingDate);
		template.setFields(camposAgregar);
	}
	
	/**
	 * Scans from the left until it meets a character other than "0" and returns the rest from that
	 * character on. For example "000150" stops with i at 4 and returns substring(3), "150". For
	 * "000" the loop runs out with i at 3 and returns the last "0", so an all-zero field still
	 * shows "0".
	 */
	private String sacarCerosDelPrincipio(String valorCampo){
		int i = 0;
		String c = "0";
		int largoString = valorCampo.length();
		while (i < largoString && c.equals("0")){
			c = valorCampo.substring(i,i+1);
			i++;
		}
		// i-1 is the index of the first non-zero character, or of the last character when every
		// character is zero. An empty string leaves i at 0, so substring(-1) throws
		// StringIndexOutOfBoundsException.
		return valorCampo.substring(i-1);
	}
	
	public void filtroScheduleMessage(ScheduleMessage scheduleMessage, Map alertData) {
		
		scheduleMessage.setType(super.getMessageType(PKConstants.TIPO_MENSAJE_GENERICO));
		// The same hyphenated year-month-day format as the mail dates; if parsing fails the error
		// is logged and the message date is left null.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date = null;
        try {
        	date = format.parse((String)alertData.get("fechaVencimiento"));
        } catch (ParseException e) {
        	logger.error("Error al parsear la fecha de Vencimiento del Plazo Fijo para Mensajes de Agenda ",e);
        }
        scheduleMessage.setDate(date);
		scheduleMessage.setSubject(tipoAlerta.getMessageSubject());
        scheduleMessage.setMessage(tipoAlerta.fillTemplate(alertData));
		scheduleMessage.setFrom("Ejemplo Home Banking");
		
	}
	private String fillTemplateMessageForAlertType(TipoAlerta tipoAlerta,Map alertData) throws Exception{
		String executorName = "ScheduleEJB.fillTemplateMessageForAlertType";
		boolean wasClosedTransaction = false;
		try{
			String alertMessageTemplate = tipoAlerta.getScheduleMessageTemplateBody();
			String returnString = "";
			returnString = NEW_LINE+alertMessageTemplate.replaceAll("@nroCertificado@",(String)alertData.get("nroCertificado"));
			String dateString = (String)alertData.get("fechaVencimiento");
			DateFormat formatter = new SimpleDateFormat("yyMMdd");
			Date date;
			try {
				date = formatter.parse(dateString);
				formatter = new SimpleDateFormat("dd/MM/yyyy");
				String fechaVto = formatter.format(date);
				returnString = returnString.replaceAll("@fechaVencimiento@",fechaVto);
				} catch (ParseException e) {
					logger.error("Error al parsear la fecha de vencimiento",e);
				}
			String alertDataImporteString = (String)alertData.get("montoTotal");
			double importe = new Double(alertDataImporteString).doubleValue();
			
			String alertDataCurrency = (String)alertData.get("tipoMoneda");
			String currency = alertDataCurrency.equals("P")?"(\\$)":"(U\\$S)";
			logger.info("Currency: "+currency);
			String importeString = currency+String.valueOf(importe);
			logger.info("replace String for importe: "+importeString);
			returnString = returnString.replaceAll("@importe@",importeString);
			logger.info("return String before thirth replacement: "+returnString);
			wasClosedTransaction = true;
			return returnString;
		}catch(Exception e){
			logger.error("",e);
			wasClosedTransaction = true;
			throw e;
		}finally{
			if (!wasClosedTransaction) logger.warn(" Transaccion no cerrada -"+executorName);
		}
	}
}
