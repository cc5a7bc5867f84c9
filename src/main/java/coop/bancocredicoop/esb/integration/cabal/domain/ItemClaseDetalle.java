/*
 * One element of the actualizacionClaseDetalle list in MensajeActualizacionClasePrecargada,
 * holding two strings, clase and tarjeta, set through setters only.
 */
package coop.bancocredicoop.esb.integration.cabal.domain;

import java.io.Serializable;

public class ItemClaseDetalle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clase;
	private String tarjeta;

	public void setClase(String clase) {
		this.clase = clase;
	}

	public void setTarjeta(String tarjeta) {
		this.tarjeta = tarjeta;
	}
}
