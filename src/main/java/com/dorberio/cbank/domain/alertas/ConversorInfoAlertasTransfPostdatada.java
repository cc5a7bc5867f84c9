/*
 * Turns post-dated transfer alert data into twelve mail tags and a schedule message of the
 * post-dated-transfer notice type that also carries the operation number as its operation id. Both
 * paths expect typed values: a Long operation number, a Double total amount and sets of operators.
 * The schedule body comes from the alert type's template, with five fixed placeholders each filled
 * once by replaceTag through fillTemplate. The alert type is set only by getInstance, which
 * therefore has to create the instance before filtroScheduleMessage runs.
 */
package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.domain.schedule.ScheduleMessage;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ConversorInfoAlertasTransfPostdatada extends
		ConversorInfoAlertas {
	static Logger logger = Logger.getLogger(ConversorInfoAlertasTransfPostdatada.class);
	private TipoAlerta tipoAlerta;
	
	public static ConversorInfoAlertas getInstance(TipoAlerta tipo){
		// Each call gets its own converter bound to the given alert type.
		ConversorInfoAlertasTransfPostdatada instancia = new ConversorInfoAlertasTransfPostdatada();
		instancia.tipoAlerta = tipo;
		return instancia;
	}
	
	private ConversorInfoAlertasTransfPostdatada() {
		super();
	}
	
	public void filtroTagsMail(MailTemplate template, Map alertData) {
		Map mailFields = CollectionFactory.createMap();
		
		String tag0 = formatMailSendingDate();
		mailFields.put("tag0", tag0);
		String tag1 = (String)alertData.get("tipoOperacion");
		mailFields.put("tag1", tag1);
		String tag2 = (String)alertData.get("tipoMoneda");
		// montoTotal must be a Double; the tag reads the currency text, a space, then the
		// formatted amount.
		tag2 = tag2 + " " + formatAmount((Double)alertData.get("montoTotal"));
		mailFields.put("tag2", tag2);
		String tag3 = (String)alertData.get("descCortaCuentaOrigen");		
		tag3 = tag3 + " " + (String)alertData.get("cuentaOrigen");
		mailFields.put("tag3", tag3);
		// Both tag4 and tag11 take the same fechaPago string, so templates can show the payment
		// date in two places.
		String tag4 = (String)alertData.get("fechaPago");
		mailFields.put("tag4", tag4);
		String tag5 = (String)alertData.get("fechaTransmision");
		mailFields.put("tag5", tag5);
		String tag6 = ((Long)alertData.get("nroOperacion")).toString();
		mailFields.put("tag6", tag6);
		String tag7 = (String)alertData.get("estadoOperacion");
		mailFields.put("tag7", tag7);
		// Each of the three operator fields must be a Set, or the cast throws ClassCastException.
		String tag8 = this.formatOperators((Set)alertData.get("operadoresFirmantes"));
		mailFields.put("tag8", tag8);
		String tag9 = this.formatOperators((Set)alertData.get("operadorConfirmador"));
		mailFields.put("tag9", tag9);
		String tag10 = this.formatOperators((Set)alertData.get("operadorConfeccionador"));
		mailFields.put("tag10", tag10);
		String tag11 = (String)alertData.get("fechaPago");
		mailFields.put("tag11", tag11);
		template.setFields(mailFields);
	}
	
	public void filtroScheduleMessage(ScheduleMessage scheduleMessage, Map alertData) {

		// Unlike the other alert converters, this one uses the post-dated-transfer notice type and
		// links the message to the operation through its id.
		scheduleMessage.setType(super.getMessageType(PKConstants.TIPO_MENSAJE_AVISO_TRANSF_POSTDAT));
		scheduleMessage.setDate(DateUtils.getToday());
		scheduleMessage.setSubject(tipoAlerta.getMessageSubject());
		scheduleMessage.setMessage(fillTemplate(tipoAlerta.getScheduleMessageTemplateBody(), alertData));
		scheduleMessage.setFrom("Ejemplo Home Banking");
		// nroOperacion must be a Long; the same value also fills @nroOperacion@ in the body.
		scheduleMessage.setOperationId((Long)alertData.get("nroOperacion"));

	}
	
	/**
	 * Edits the buffer in place and replaces only the first match, so a placeholder repeated in
	 * the template keeps its later copies. A tag that is not found leaves the buffer unchanged.
	 */
	private void replaceTag(StringBuffer message, String tagName, String tagValue){
		
		int beginIndex = message.indexOf(tagName);
		if (beginIndex > 0){
			int endIndex = beginIndex + tagName.length();
			message.replace(beginIndex, endIndex, tagValue);
		}
		
	}
		
	private String fillTemplate(String messageBodyTemplate, Map alertData){
		
		StringBuffer template = new StringBuffer(messageBodyTemplate);
		
		String tagValue = ((Long)alertData.get("nroOperacion")).toString();
		replaceTag(template, "@nroOperacion@", tagValue);
		
		tagValue = (String)alertData.get("tipoOperacion");
		replaceTag(template, "@concepto@", tagValue);
		
		tagValue = (String)alertData.get("descCortaCuentaOrigen");
		// A missing short account description becomes empty, so the debit tag reads a space
		// followed by the account.
		if (tagValue == null) tagValue = "";
		tagValue = tagValue + " " + (String)alertData.get("cuentaOrigen");
		replaceTag(template, "@cuentaDebito@", tagValue);
		
		tagValue = (String)alertData.get("tipoMoneda");
		tagValue = tagValue + " " + formatAmount((Double)alertData.get("montoTotal"));
		replaceTag(template, "@importe@", tagValue);
		
		tagValue = (String)alertData.get("fechaPago");
		replaceTag(template, "@fechaPago@", tagValue);
		
		logger.info(" Body del Mensaje de Agenda: "+template.toString());
		return template.toString();
	}
	
	
}
