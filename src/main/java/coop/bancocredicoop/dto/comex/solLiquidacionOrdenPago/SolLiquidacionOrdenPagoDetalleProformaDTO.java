/*
 * Pairs a proforma number with its date, both as plain strings; the date is neither parsed nor
 * validated here. Instances are gathered in the proformas collection of the shipment data object.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Esta clase encapsula la informacion de un Detalle de Proforma
 * 
 */

public class SolLiquidacionOrdenPagoDetalleProformaDTO implements DataTransferObject {
	
	private String numeroProforma;
	private String fechaProforma;
 
	public String getNumeroProforma() {
		return numeroProforma;
	}
	public void setNumeroProforma(String numeroProforma) {
		this.numeroProforma = numeroProforma;
	}
	public String getFechaProforma() {
		return fechaProforma;
	}
	public void setFechaProforma(String fechaProforma) {
		this.fechaProforma = fechaProforma;
	}
	
	
}
