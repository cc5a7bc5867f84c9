/*
 * Carries one foreign-currency account's data for a payment order settlement as plain mutable
 * properties, with no validation or logic. Each setter stores its argument unchanged and each
 * getter returns the stored reference. The two fields holding formatted text are kept apart from
 * the other fields and are never recomputed here.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SolLiquidacionOrdenPagoCuentaDivisaDTO implements DataTransferObject {
	
	/**
	 * Version number Java serialization compares when reading an instance back; changing it makes
	 * instances written with the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String numeroCuentaDivisa;
	private Integer tipoCuentaDivisa;
	/**
	 * The amount is stored as text, unlike the balance below, which is a Double; no parsing or
	 * format check happens here, so any string is accepted.
	 */
	private String importeCtaDivisa;
	private String sucursalCtaDivisa;
	private String tipoCtaDivisaDescripcion;
	private String codInstrumentoVendido;
	private String codBcraVendido;
	/**
	 * Boxed, so it stays null until set; unboxing a null into a primitive double throws
	 * NullPointerException.
	 */
	private Double saldoCtaDivisa;
	
	/**
	 * Display values held beside the raw ones; setting the account number or an amount does not
	 * refresh these, so callers must set both.
	 */
	private String nroCtaDivisaFormateada;
	private String importeDebitoFormateado;
	
	public String getNumeroCuentaDivisa() {
		return numeroCuentaDivisa;
	}
	public void setNumeroCuentaDivisa(String numeroCuentaDivisa) {
		this.numeroCuentaDivisa = numeroCuentaDivisa;
	}
	
	public Integer getTipoCuentaDivisa() {
		return tipoCuentaDivisa;
	}
	
	public void setTipoCuentaDivisa(Integer tipoCuentaDivisa) {
		this.tipoCuentaDivisa = tipoCuentaDivisa;
	}
	
	public String getImporteCtaDivisa() {
		return importeCtaDivisa;
	}
	public void setImporteCtaDivisa(String importeCtaDivisa) {
		this.importeCtaDivisa = importeCtaDivisa;
	}
	public String getSucursalCtaDivisa() {
		return sucursalCtaDivisa;
	}
	public void setSucursalCtaDivisa(String sucursalCtaDivisa) {
		this.sucursalCtaDivisa = sucursalCtaDivisa;
	}
	public String getTipoCtaDivisaDescripcion() {
		return tipoCtaDivisaDescripcion;
	}
	public void setTipoCtaDivisaDescripcion(String tipoCtaDivisaDescripcion) {
		this.tipoCtaDivisaDescripcion = tipoCtaDivisaDescripcion;
	}
	public Double getSaldoCtaDivisa() {
		return saldoCtaDivisa;
	}
	public void setSaldoCtaDivisa(Double saldoCtaDivisa) {
		this.saldoCtaDivisa = saldoCtaDivisa;
	}
	public String getNroCtaDivisaFormateada() {
		return nroCtaDivisaFormateada;
	}
	public void setNroCtaDivisaFormateada(String nroCtaDivisaFormateada) {
		this.nroCtaDivisaFormateada = nroCtaDivisaFormateada;
	}
	public String getCodInstrumentoVendido() {
		return codInstrumentoVendido;
	}
	public void setCodInstrumentoVendido(String codInstrumentoVendido) {
		this.codInstrumentoVendido = codInstrumentoVendido;
	}
	public String getCodBcraVendido() {
		return codBcraVendido;
	}
	public void setCodBcraVendido(String codBcraVendido) {
		this.codBcraVendido = codBcraVendido;
	}
	public String getImporteDebitoFormateado() {
		return importeDebitoFormateado;
	}
	public void setImporteDebitoFormateado(String importeDebitoFormateado) {
		this.importeDebitoFormateado = importeDebitoFormateado;
	}
	
}
