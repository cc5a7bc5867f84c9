/*
 * Status details from the status query: adhesion and points-adhesion flags, an enabled flag, the
 * adhesion date and a traveller number, all exposed by getters only.
 */
package coop.bancocredicoop.esb.integration.aerolineas;

import coop.bancocredicoop.common.domain.date.DateUnit;
import java.io.Serializable;

public class InfoConsultaEstado implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are primitive booleans defaulting to false, so an absent value reads as not adhered or
	 * not enabled. Unlike the boxed Booleans in the DTOs, they cannot express unknown.
	 */
	private boolean adherido;
	private boolean adheridoPuntos;
	private DateUnit fechaAdhesion;
	private boolean habilitado;
	private String nroViajero;

	public boolean isAdherido() {
		return adherido;
	}

	public boolean isAdheridoPuntos() {
		return adheridoPuntos;
	}

	public DateUnit getFechaAdhesion() {
		return fechaAdhesion;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public String getNroViajero() {
		return nroViajero;
	}
}
