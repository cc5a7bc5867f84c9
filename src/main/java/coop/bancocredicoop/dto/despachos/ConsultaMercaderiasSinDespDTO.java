/*
 * Holds eight String criteria: a cuit, estado, operacion and nroDespacho, plus two date ranges,
 * each given as a from value and a to value. Any of them may stay null; the class only stores
 * them.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaMercaderiasSinDespDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * cuit is kept as a String, so leading zeros and separators are preserved exactly as supplied.
	 */
	private String cuit;
	private String estado;
	private String operacion;
	private String nroDespacho;
	/**
	 * The dates are plain Strings, so their format is not checked and nothing ensures that
	 * fechaOficDesde is not after fechaOficHasta; the same holds for the embarque pair.
	 */
	private String fechaOficDesde;
	private String fechaOficHasta;
	private String fechaEmbarqueDesde;
	private String fechaEmbarqueHasta;

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getOperacion() {
		return operacion;
	}

	public void setOperacion(String operacion) {
		this.operacion = operacion;
	}

	public String getNroDespacho() {
		return nroDespacho;
	}

	public void setNroDespacho(String nroDespacho) {
		this.nroDespacho = nroDespacho;
	}

	public String getFechaOficDesde() {
		return fechaOficDesde;
	}

	public void setFechaOficDesde(String fechaOficDesde) {
		this.fechaOficDesde = fechaOficDesde;
	}

	public String getFechaOficHasta() {
		return fechaOficHasta;
	}

	public void setFechaOficHasta(String fechaOficHasta) {
		this.fechaOficHasta = fechaOficHasta;
	}

	public String getFechaEmbarqueDesde() {
		return fechaEmbarqueDesde;
	}

	public void setFechaEmbarqueDesde(String fechaEmbarqueDesde) {
		this.fechaEmbarqueDesde = fechaEmbarqueDesde;
	}

	public String getFechaEmbarqueHasta() {
		return fechaEmbarqueHasta;
	}

	public void setFechaEmbarqueHasta(String fechaEmbarqueHasta) {
		this.fechaEmbarqueHasta = fechaEmbarqueHasta;
	}
}
