/*
 * Holds one operation summary: estado, activation date, total amount, nroOperacion,
 * numDespachosAfectados, razonSocial and numeroTesin, each stored as given.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class OperacionMSDDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String estadoOperacion;
	/**
	 * The Date is stored and returned by reference, so a caller that mutates it after a set or a
	 * get changes this object.
	 */
	private Date fechaActivacion;
	/**
	 * importeTotal is a primitive double that defaults to 0.0, while numDespachosAfectados is a
	 * String, so that count is available as a number only after the caller parses it.
	 */
	private double importeTotal;
	private String nroOperacion;
	private String numDespachosAfectados;
	private String razonSocial;
	private String numeroTesin;

	public String getEstadoOperacion() {
		return estadoOperacion;
	}

	public void setEstadoOperacion(String estadoOperacion) {
		this.estadoOperacion = estadoOperacion;
	}

	public Date getFechaActivacion() {
		return fechaActivacion;
	}

	public void setFechaActivacion(Date fechaActivacion) {
		this.fechaActivacion = fechaActivacion;
	}

	public double getImporteTotal() {
		return importeTotal;
	}

	public void setImporteTotal(double importeTotal) {
		this.importeTotal = importeTotal;
	}

	public String getNroOperacion() {
		return nroOperacion;
	}

	public void setNroOperacion(String nroOperacion) {
		this.nroOperacion = nroOperacion;
	}

	public String getNumDespachosAfectados() {
		return numDespachosAfectados;
	}

	public void setNumDespachosAfectados(String numDespachosAfectados) {
		this.numDespachosAfectados = numDespachosAfectados;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getNumeroTesin() {
		return numeroTesin;
	}

	public void setNumeroTesin(String numeroTesin) {
		this.numeroTesin = numeroTesin;
	}
}
