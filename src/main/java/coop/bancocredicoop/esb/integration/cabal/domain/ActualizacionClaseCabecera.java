/*
 * Set-only part held by MensajeActualizacionClasePrecargada: a DateUnit and a Numeric, filled
 * through setters. No getters exist, so the class itself never hands the values back.
 */
package coop.bancocredicoop.esb.integration.cabal.domain;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;

public class ActualizacionClaseCabecera implements Serializable {

	private static final long serialVersionUID = 1L;

	private DateUnit fechaNegocio;
	private Numeric nroTransaccion;

	public void setFechaNegocio(DateUnit fechaNegocio) {
		this.fechaNegocio = fechaNegocio;
	}

	public void setNroTransaccion(Numeric nroTransaccion) {
		this.nroTransaccion = nroTransaccion;
	}
}
