package com.dorberio.cbank.web.template;

import java.io.Serializable;
import java.util.Map;

/**
 * Definicion del template para envio de notificaciones sobre alertas a mail.
 */
public class AlertMailTemplate extends MailTemplate implements Serializable {

    public AlertMailTemplate(String theName) {
    	super(theName);
    }

	/**
	 * Returns the same live field map as the parent, so changes to it change the template.
	 */
	public Map toHashMap() {
		return super.toHashMap();
	}
}
