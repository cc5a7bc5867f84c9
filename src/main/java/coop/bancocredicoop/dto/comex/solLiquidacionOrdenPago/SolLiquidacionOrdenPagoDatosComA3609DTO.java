/*
 * Holds one request's regulatory details as text fields: client name, address and country,
 * tracking bank, rate, expiry date, creditor type and export record. Each coded value has a
 * separate description field, and the two are set independently, so they can disagree unless a
 * caller fills both. The class only stores and returns values.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * DTO con los datos Com. A3609 de la solicitud.
 *
 */
public class SolLiquidacionOrdenPagoDatosComA3609DTO implements DataTransferObject {
	
	private String denominacionCliente;
	private String domicilioCliente;
	/**
	 * Code and description are separate fields; setting paisCliente leaves descripcionPaisCliente
	 * unchanged.
	 */
	private String paisCliente;
	private String descripcionPaisCliente;
	/**
	 * Same pairing as the country fields: setting the bank code does not fill its description.
	 */
	private String bancoSeguimiento;
	private String descripcionBancoSeguimiento;
	/**
	 * Rate is kept as a String, so any text is accepted; parsing or formatting it as a number is
	 * left to callers.
	 */
	private String tasaInteresNominalAnual;
	/**
	 * Date kept as text, unlike the Date fields in SolLiquidacionOrdenPagoDTO; its format is
	 * whatever the caller writes.
	 */
	private String fechaVencimientoAfectacion;
	/**
	 * Coded value paired with the description field below; neither is derived from the other here.
	 */
	private String tipoAcreedor;
	private String descripcionTipoAcreedor;
	/**
	 * Stored as text; nothing in this class parses or validates it.
	 */
	private String recordExportacion;
	
	public String getDenominacionCliente() {
		return denominacionCliente;
	}
	public void setDenominacionCliente(String denominacionCliente) {
		this.denominacionCliente = denominacionCliente;
	}
	public String getDomicilioCliente() {
		return domicilioCliente;
	}
	public void setDomicilioCliente(String domicilioCliente) {
		this.domicilioCliente = domicilioCliente;
	}
	public String getPaisCliente() {
		return paisCliente;
	}
	public void setPaisCliente(String paisCliente) {
		this.paisCliente = paisCliente;
	}
	public String getDescripcionPaisCliente() {
		return descripcionPaisCliente;
	}
	public void setDescripcionPaisCliente(String descripcionPaisCliente) {
		this.descripcionPaisCliente = descripcionPaisCliente;
	}
	public String getBancoSeguimiento() {
		return bancoSeguimiento;
	}
	public void setBancoSeguimiento(String bancoSeguimiento) {
		this.bancoSeguimiento = bancoSeguimiento;
	}
	public String getDescripcionBancoSeguimiento() {
		return descripcionBancoSeguimiento;
	}
	public void setDescripcionBancoSeguimiento(String descripcionBancoSeguimiento) {
		this.descripcionBancoSeguimiento = descripcionBancoSeguimiento;
	}
	public String getTasaInteresNominalAnual() {
		return tasaInteresNominalAnual;
	}
	public void setTasaInteresNominalAnual(String tasaInteresNominalAnual) {
		this.tasaInteresNominalAnual = tasaInteresNominalAnual;
	}
	public String getFechaVencimientoAfectacion() {
		return fechaVencimientoAfectacion;
	}
	public void setFechaVencimientoAfectacion(String fechaVencimientoAfectacion) {
		this.fechaVencimientoAfectacion = fechaVencimientoAfectacion;
	}
	public String getTipoAcreedor() {
		return tipoAcreedor;
	}
	public void setTipoAcreedor(String tipoAcreedor) {
		this.tipoAcreedor = tipoAcreedor;
	}
	public String getDescripcionTipoAcreedor() {
		return descripcionTipoAcreedor;
	}
	public void setDescripcionTipoAcreedor(String descripcionTipoAcreedor) {
		this.descripcionTipoAcreedor = descripcionTipoAcreedor;
	}
	public String getRecordExportacion() {
		return recordExportacion;
	}
	public void setRecordExportacion(String recordExportacion) {
		this.recordExportacion = recordExportacion;
	}

}
