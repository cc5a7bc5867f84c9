/*
 * Third part held by MensajeActualizacionClasePrecargada: three Numeric values set only through
 * setters. The class stores each one as given and checks no relation among them.
 */
package coop.bancocredicoop.esb.integration.cabal.domain;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ActualizacionClaseTrailer implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric canTarjAcep;
	private Numeric canTarjetas;
	private Numeric canTarjRecha;

	public void setCanTarjAcep(Numeric canTarjAcep) {
		this.canTarjAcep = canTarjAcep;
	}

	public void setCanTarjetas(Numeric canTarjetas) {
		this.canTarjetas = canTarjetas;
	}

	public void setCanTarjRecha(Numeric canTarjRecha) {
		this.canTarjRecha = canTarjRecha;
	}
}
