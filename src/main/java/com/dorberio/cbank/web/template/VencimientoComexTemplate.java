/*
 * An alert mail template whose constructor sets a fixed subject for the due date of a
 * foreign-trade operation.
 */
package com.dorberio.cbank.web.template;

import java.io.Serializable;

public class VencimientoComexTemplate extends AlertMailTemplate implements Serializable {

    public VencimientoComexTemplate(String theName) {
    	super(theName);
    	this.setField("Subject", "Aviso de vencimiento - Operación de Comercio Exterior");
    }
}
