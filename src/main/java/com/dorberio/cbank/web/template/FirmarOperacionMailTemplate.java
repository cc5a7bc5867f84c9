package com.dorberio.cbank.web.template;

/**
 * Definicion del template para envio de notificaciones sobre alertas de firmar operacion a mail.
 */
public class FirmarOperacionMailTemplate extends AlertMailTemplate {

    public FirmarOperacionMailTemplate(String theName) {
    	super(theName);
    	// Fixed subject set after the base constructor, replacing any subject a parent set.
    	this.setField("Subject", "Aviso de Operación pendiente de firma");
    }
}
