/*
 * Signer made of a Numeric id and a name. It is used in the djai Header and in
 * AltaPlazoFijoValidateXmlResponse. It offers both bean-style access and a two-value constructor.
 */
package coop.bancocredicoop.esb.integration.plazofijo.domain;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class FirmanteImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric idFirmante;
	private String nombreFirmante;

	/**
	 * Leaves both fields null until the setters run.
	 */
	public FirmanteImpl() {
	}

	/**
	 * Assigns both values as given; neither is checked for null.
	 */
	public FirmanteImpl(Numeric idFirmante, String nombreFirmante) {
		this.idFirmante = idFirmante;
		this.nombreFirmante = nombreFirmante;
	}

	public Numeric getIdFirmante() {
		return idFirmante;
	}

	public void setIdFirmante(Numeric idFirmante) {
		this.idFirmante = idFirmante;
	}

	public String getNombreFirmante() {
		return nombreFirmante;
	}

	public void setNombreFirmante(String nombreFirmante) {
		this.nombreFirmante = nombreFirmante;
	}
}
