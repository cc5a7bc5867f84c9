/*
 * An alert mail template whose constructor sets a fixed subject announcing an upcoming periodic
 * transfer.
 */
package com.dorberio.cbank.web.template;

public class PreavisoTransfPeriodicaTemplate extends AlertMailTemplate {

    public PreavisoTransfPeriodicaTemplate(String theName) {
    	super(theName);
    	this.setField("Subject", "Preaviso de ejecución de transferencia periódica");
    }
}
