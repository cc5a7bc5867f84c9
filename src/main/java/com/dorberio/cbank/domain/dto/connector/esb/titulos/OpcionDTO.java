/*
 * Pairs an option identifier with its display text; both are plain strings, set and read
 * independently, with no check that either is present.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class OpcionDTO implements DataTransferObject {


	private String idOpcion;
	private String textoOpcion;
	
	public String getTextoOpcion() {
		return textoOpcion;
	}
	public void setTextoOpcion(String textoOpcion) {
		this.textoOpcion = textoOpcion;
	}
	public String getIdOpcion() {
		return idOpcion;
	}
	public void setIdOpcion(String idOpcion) {
		this.idOpcion = idOpcion;
	}
}
