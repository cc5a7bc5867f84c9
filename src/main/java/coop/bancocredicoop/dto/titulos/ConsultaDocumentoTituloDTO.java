/*
 * Carries the filters of a securities document search: voucher, date range, account number, branch
 * and operation type, all as Strings.
 */
package coop.bancocredicoop.dto.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaDocumentoTituloDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String comprobante;
	/**
	 * fechaDesde and fechaHasta are free-form Strings. This class parses neither and does not
	 * check that the start precedes the end, so the date format must be agreed with whoever reads
	 * them.
	 */
	private String fechaDesde;
	private String fechaHasta;
	private String numeroCuenta;
	private String sucursal;
	private String tipoOperacion;

	public String getComprobante() {
		return comprobante;
	}

	public void setComprobante(String comprobante) {
		this.comprobante = comprobante;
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

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}
}
