package com.dorberio.cbank.web.template;

import java.io.Serializable;

/**
 * Definicion del template para envio de notificaciones sobre alertas a mail.
 */
public class VtoPlazoFijoMailTemplate extends AlertMailTemplate implements Serializable {

    public VtoPlazoFijoMailTemplate(String theName) {
    	super(theName);
    	// Subject for fixed-term deposit maturity alerts, written straight into the field map.
    	this.fields.put("Subject", "Aviso de vencimiento de plazo fijo");
    }
}
