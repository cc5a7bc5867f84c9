/*
 * Has the same five fields and accessors as AvisosViajeTarjetaDTO: pan, pais, a date pair as
 * Strings and an operacion code. The two types are unrelated in the type system, so values must be
 * copied field by field.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class EliminarAvisoViajeDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String pan;

	/**
	 * pais and operacion are primitive ints and read as 0 when never set.
	 */
	private int pais;

	private String fechaDesde;

	private String fechaHasta;

	private int operacion;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public int getPais() {
		return pais;
	}

	public void setPais(int pais) {
		this.pais = pais;
	}

	public String getFechaDesde() {
		return fechaDesde;
	}

	public void setFechaDesde(String fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public String getFechaHasta() {
		return fechaHasta;
	}

	public void setFechaHasta(String fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public int getOperacion() {
		return operacion;
	}

	public void setOperacion(int operacion) {
		this.operacion = operacion;
	}
}
