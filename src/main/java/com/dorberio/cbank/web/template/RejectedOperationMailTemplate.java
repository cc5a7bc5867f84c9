package com.dorberio.cbank.web.template;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * Definicion del template para envio de notificaciones sobre alertas a mail.
 */
public class RejectedOperationMailTemplate extends AlertMailTemplate implements Serializable {

    public RejectedOperationMailTemplate(String theName) {
    	super(theName);
   	    // The subject comes from the "alerts" bundle in the default locale; a missing bundle or
   	    // key throws MissingResourceException from the constructor.
   	    ResourceBundle alertMessages = ResourceBundle.getBundle("alerts");
   	    String subject = alertMessages.getString("alerts.rejectedOperation.mail.subject");    	
    	this.fields.put("Subject", subject);
    }
}
