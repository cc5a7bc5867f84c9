/*
 * Holds one cheque row of fecha, importe, nroCheque and origen, with no logic beyond accessors.
 */
package com.dorberio.cbank.domain.dto.productos;

import java.util.Date;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ChequesPropiosIngresadosxCamaraResponseDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * java.util.Date is mutable and the getter returns the stored instance, so a caller's changes
	 * alter this object.
	 */
	private Date fecha;

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * Primitive double defaults to 0.0, so an unset amount can't be told apart from a zero one.
	 */
	private double importe;

	public double getImporte() {
		return importe;
	}

	public void setImporte(double importe) {
		this.importe = importe;
	}

	private String nroCheque;

	public String getNroCheque() {
		return nroCheque;
	}

	public void setNroCheque(String nroCheque) {
		this.nroCheque = nroCheque;
	}

	private String origen;

	public String getOrigen() {
		return origen;
	}

	public void setOrigen(String origen) {
		this.origen = origen;
	}
}
