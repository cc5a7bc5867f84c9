/*
 * Holds one tipo string; SolicitudCotizacionFamiliarDTO keeps an instance of it as its cotizacion
 * field.
 */
package com.dorberio.cbank.domain.dto.cotizador.presupuesto;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class FamiliarDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String tipo;

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
