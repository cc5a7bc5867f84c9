/*
 * Holds an adherent id and a request code, both parsed into Numeric by the constructor, plus a
 * new-state string; each setter replaces a value afterwards.
 */
package com.dorberio.cbank.domain.dto.monex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;

public class MonexConfirmacionDTO implements DataTransferObject {
	Numeric idAdherente;
	Numeric codigoSolicitud;
	String nuevoEstado;
		
	public MonexConfirmacionDTO (String idAdherente, String codigoSolicitud, String nuevoEstado){
		// Unlike the other Monex DTOs here, this id is not zero-padded to 16 before conversion, so
		// it is used exactly as passed.
		this.idAdherente = new Numeric(idAdherente);
		this.codigoSolicitud = new Numeric(codigoSolicitud);
		this.nuevoEstado = nuevoEstado;		
	}

	public Numeric getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(Numeric idAdherente) {
		this.idAdherente = idAdherente;
	}

	public Numeric getCodigoSolicitud() {
		return codigoSolicitud;
	}

	public void setCodigoSolicitud(Numeric codigoSolicitud) {
		this.codigoSolicitud = codigoSolicitud;
	}

	public String getNuevoEstado() {
		return nuevoEstado;
	}

	public void setNuevoEstado(String nuevoEstado) {
		this.nuevoEstado = nuevoEstado;
	}	

}
