/*
 * Holds the cdSuboperacion string; the field is package-private, so same-package code can bypass
 * the setter.
 */
package com.dorberio.cbank.framework.security;

public class ConsultDodiConfig {

	String cdSuboperacion;

	public String getCdSuboperacion() {
		return cdSuboperacion;
	}

	public void setCdSuboperacion(String cdSuboperacion) {
		this.cdSuboperacion = cdSuboperacion;
	}


}
