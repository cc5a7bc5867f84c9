package com.dorberio.cbank.web.template;

import java.io.Serializable;

/**
 * Definicion del template para envio de notificaciones sobre alertas a mail.
 */
public class TransfPostdatadasMailTemplate extends AlertMailTemplate implements Serializable {

    public TransfPostdatadasMailTemplate(String theName) {
    	super(theName);
    	// Writes the subject straight into the field map, which has the same effect as setField.
    	this.fields.put("Subject", "Aviso de transferencia postdatada");    	
    }
}
