/*
 * An alert mail template whose constructor sets a fixed subject for the due date of a loan
 * instalment.
 */
package com.dorberio.cbank.web.template;

import java.io.Serializable;

public class VencimientoCuotaPrestamoTemplate extends AlertMailTemplate implements Serializable {

    public VencimientoCuotaPrestamoTemplate(String theName) {
    	super(theName);
    	this.setField("Subject", "Aviso de vencimiento - Cuota de Préstamo");
    }
}
