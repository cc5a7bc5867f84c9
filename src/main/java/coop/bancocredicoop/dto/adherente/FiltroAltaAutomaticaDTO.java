/*
 * Transfer object holding six String filter values: a date range, account and document numbers, a
 * branch and a seller. Nothing here parses or validates them.
 */
package coop.bancocredicoop.dto.adherente;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class FiltroAltaAutomaticaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The date bounds are Strings, so neither their format nor the order between desde and hasta
	 * is enforced; comparing them as text only matches date order for fixed-width, year-first
	 * formats.
	 */
	private String fechaDesde;
	private String fechaHasta;
	private String nroCta;
	private String nroDoc;
	private String sucursal;
	private String vendedor;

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

	public String getNroCta() {
		return nroCta;
	}

	public void setNroCta(String nroCta) {
		this.nroCta = nroCta;
	}

	public String getNroDoc() {
		return nroDoc;
	}

	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}
}
