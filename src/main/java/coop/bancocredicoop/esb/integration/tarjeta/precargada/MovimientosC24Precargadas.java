/*
 * Read-only row of five String fields. With no setters, the fields are null unless filled through
 * reflection or deserialization. Respxml holds these rows in its movimientosc24 list.
 */
package coop.bancocredicoop.esb.integration.tarjeta.precargada;

import java.io.Serializable;

public class MovimientosC24Precargadas implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m2408;
	private String m2409;
	private String m2403;
	private String m2405;
	private String m2407;

	public String getM2408() {
		return m2408;
	}

	public String getM2409() {
		return m2409;
	}

	public String getM2403() {
		return m2403;
	}

	public String getM2405() {
		return m2405;
	}

	public String getM2407() {
		return m2407;
	}
}
