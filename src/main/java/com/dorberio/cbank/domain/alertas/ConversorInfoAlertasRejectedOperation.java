/*
 * Turns rejected-operation alert data into mail tags and a generic schedule message dated today.
 * The mail path needs typed values: a TipoOperacion for the operation type and a Date for the
 * payment date. The schedule path fills the alert type's subject and body templates by replacing
 * each @key@ placeholder with the matching value from the same map. Because the alert type is set
 * only in getInstance, instances must come from there before filtroScheduleMessage is called.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Converts rejected-operation alert data into mail tags and schedule messages through one instance
 * per getInstance call.
 */
public class ConversorInfoAlertasRejectedOperation extends ConversorInfoAlertas {
	static Logger logger = Logger.getLogger(ConversorInfoAlertasRejectedOperation.class);
	private TipoAlerta tipoAlerta;
	private final String NEW_LINE = "\n";

	public static ConversorInfoAlertas getInstance(TipoAlerta tipo){
		// Each call gets its own converter bound to the given alert type.
		ConversorInfoAlertasRejectedOperation instancia = new ConversorInfoAlertasRejectedOperation();
		instancia.tipoAlerta = tipo;
		return instancia;
	}
	private ConversorInfoAlertasRejectedOperation() {
		super();
	}

	public void filtroTagsMail(MailTemplate template, Map alertData) {
		Map camposAgregar = CollectionFactory.createMap();
		DateFormat formatterEmVencSalida = new SimpleDateFormat("dd/MM/yyyy");
		String fecha = formatterEmVencSalida.format(DateUtils.getToday());
		// The cast needs a TipoOperacion under "tipoOperacion", and its description is what the
		// mail shows; any other type throws ClassCastException.
		String tipoOperacion = ((TipoOperacion)alertData.get("tipoOperacion")).getDescripcion();
		String nroOperacion = alertData.get("nroOperacion").toString();
		// fechaPago must be a java.util.Date object, unlike the other converters, which take date
		// strings; it is shown as day/month/year.
		String fechaPago = formatterEmVencSalida.format((Date)alertData.get("fechaPago"));
		String cuentaDebito = (String)alertData.get("cuentaDebito");
		camposAgregar.put("tag0", fecha);
		camposAgregar.put("tag1", tipoOperacion);
		camposAgregar.put("tag2", nroOperacion);
		camposAgregar.put("tag3", fechaPago);
		camposAgregar.put("tag4", cuentaDebito);
		// tag5 and tag6 are always sent as empty strings, so a mail template that references them
		// renders nothing there.
		camposAgregar.put("tag5", "");
		camposAgregar.put("tag6", "");
		template.setFields(camposAgregar);
	}
	
	private String sacarCerosDelPrincipio(String valorCampo){
		int i = 0;
		String c = "0";
		int largoString = valorCampo.length();
		while (i < largoString && c.equals("0")){
			c = valorCampo.substring(i,i+1);
			i++;
		}
		return valorCampo.substring(i-1);
	}
	
	public void filtroScheduleMessage(ScheduleMessage scheduleMessage, Map alertData) {

		scheduleMessage.setType(super.getMessageType(PKConstants.TIPO_MENSAJE_GENERICO));
		// The schedule date is the current day, not a date taken from the alert data.
		scheduleMessage.setDate(DateUtils.getToday());
		// Subject and body are both run through replaceMessageTags with the whole alert map, so
		// either one may use any key as an @key@ placeholder.
		scheduleMessage.setSubject(this.replaceMessageTags(tipoAlerta.getMessageSubject(), alertData));
		scheduleMessage.setMessage(this.replaceMessageTags(tipoAlerta.getScheduleMessageTemplateBody(), alertData));
		scheduleMessage.setFrom("Ejemplo Home Banking");
		
	}
	
	protected String replaceMessageTags(String message, Map values){
		String convertedMessage = message;
		String key;
		// Every key must be a String, or the cast throws ClassCastException.
		for (Iterator iter = values.keySet().iterator(); iter.hasNext();) {
			key = (String) iter.next();
			// The key and the value are used literally, so a "$" in a value, as in a peso account's
			// "CA$", is kept; a null value throws NullPointerException.
			convertedMessage = convertedMessage.replace("@"+key+"@", 
					values.get(key).toString());
		}
		return convertedMessage;
	}
	
	private String fillTemplateMessageForAlertType(TipoAlerta tipoAlerta,Map alertData) throws Exception{
		String executorName = "ScheduleEJB.fillTemplateMessageForAlertType";
		boolean wasClosedTransaction = false;
		try{
			String alertMessageTemplate = tipoAlerta.getScheduleMessageTemplateBody();
			String returnString = "";
			if(tipoAlerta.getBusinessPK().equals(PKConstants.TIPO_ALERTA_VENCIMIENTO_PLAZO_FIJO)){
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
			}else if(tipoAlerta.getBusinessPK().equals(PKConstants.TIPO_ALERTA_VENCIMIENTO_CUOTA_PRESTAMO)){
				
			}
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
