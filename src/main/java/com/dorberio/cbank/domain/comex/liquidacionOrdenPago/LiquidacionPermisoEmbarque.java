/*
 * Mutable holder for one shipping permit (permiso de embarque) line within a
 * SolicitudLiquidacionOrdenPago. It holds identifying codes and strings, the available FOB
 * balance, freight and insurance, four amounts to apply (deuda, finan, prefin, cuenta) and two
 * bank charges. It implements Persistible, and its getters and setters store and return values as
 * given, with no range, sign or consistency checks between amounts. Every field is a wrapper,
 * String or Date, so a new instance has every field null until set.
 */
package com.dorberio.cbank.domain.comex.liquidacionOrdenPago;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class LiquidacionPermisoEmbarque implements Persistible {
	private Long id;
	/**
	 * Link to the owning request; toString omits it, so printing a permit never prints the
	 * request.
	 */
	private SolicitudLiquidacionOrdenPago solicitud;
	
	private Integer codigoBCRA;
	/**
	 * Free-form strings: relacion, cond, factura and estado accept any value, including null or
	 * empty.
	 */
	private String relacion;
	private String numeroPermisoEmbarque;
	private Integer banco;
	private String cond;
	private Short divisa;
	private Double saldoFobDisponible;
	private Double fleteSeguro;
	/**
	 * The four importeAplicar amounts are independent fields; nothing here makes them add up to
	 * saldoFobDisponible.
	 */
	private Double importeAplicarDeuda;
	private Double importeAplicarFinan;
	private Double importeAplicarPrefin;
	private Double importeAplicarCuenta;
	/**
	 * Charges are split the same way as two of the amounts above: one for deuda and one for
	 * cuenta.
	 */
	private Double gastosBancariosDeuda;
	private Double gastosBancariosCuenta;
	private String factura;
	/**
	 * The setter keeps the caller's Date object itself, so later changes to that object show here.
	 */
	private Date fechaVencimiento;
	private String estado;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getCodigoBCRA() {
		return codigoBCRA;
	}
	public void setCodigoBCRA(Integer codigoBCRA) {
		this.codigoBCRA = codigoBCRA;
	}
	public String getRelacion() {
		return relacion;
	}
	public void setRelacion(String relacion) {
		this.relacion = relacion;
	}
	public String getNumeroPermisoEmbarque() {
		return numeroPermisoEmbarque;
	}
	public void setNumeroPermisoEmbarque(String numeroPermisoEmbarque) {
		this.numeroPermisoEmbarque = numeroPermisoEmbarque;
	}
	public Integer getBanco() {
		return banco;
	}
	public void setBanco(Integer banco) {
		this.banco = banco;
	}
	public String getCond() {
		return cond;
	}
	public void setCond(String cond) {
		this.cond = cond;
	}
	public Short getDivisa() {
		return divisa;
	}
	public void setDivisa(Short divisa) {
		this.divisa = divisa;
	}
	public Double getSaldoFobDisponible() {
		return saldoFobDisponible;
	}
	public void setSaldoFobDisponible(Double saldoFobDisponible) {
		this.saldoFobDisponible = saldoFobDisponible;
	}
	public Double getFleteSeguro() {
		return fleteSeguro;
	}
	public void setFleteSeguro(Double fleteSeguro) {
		this.fleteSeguro = fleteSeguro;
	}
	public Double getImporteAplicarDeuda() {
		return importeAplicarDeuda;
	}
	public void setImporteAplicarDeuda(Double importeAplicarDeuda) {
		this.importeAplicarDeuda = importeAplicarDeuda;
	}
	public Double getImporteAplicarFinan() {
		return importeAplicarFinan;
	}
	public void setImporteAplicarFinan(Double importeAplicarFinan) {
		this.importeAplicarFinan = importeAplicarFinan;
	}
	public Double getImporteAplicarPrefin() {
		return importeAplicarPrefin;
	}
	public void setImporteAplicarPrefin(Double importeAplicarPrefin) {
		this.importeAplicarPrefin = importeAplicarPrefin;
	}
	public Double getImporteAplicarCuenta() {
		return importeAplicarCuenta;
	}
	public void setImporteAplicarCuenta(Double importeAplicarCuenta) {
		this.importeAplicarCuenta = importeAplicarCuenta;
	}
	public Double getGastosBancariosDeuda() {
		return gastosBancariosDeuda;
	}
	public void setGastosBancariosDeuda(Double gastosBancariosDeuda) {
		this.gastosBancariosDeuda = gastosBancariosDeuda;
	}
	public Double getGastosBancariosCuenta() {
		return gastosBancariosCuenta;
	}
	public void setGastosBancariosCuenta(Double gastosBancariosCuenta) {
		this.gastosBancariosCuenta = gastosBancariosCuenta;
	}
	public String getFactura() {
		return factura;
	}
	public void setFactura(String factura) {
		this.factura = factura;
	}
	public SolicitudLiquidacionOrdenPago getSolicitud() {
		return solicitud;
	}
	public void setSolicitud(SolicitudLiquidacionOrdenPago solicitud) {
		this.solicitud = solicitud;
	}
	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}
	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	@Override
	public String toString() {
		// Covers every field except solicitud, in declaration order; null values print as "null".
		return "LiquidacionPermisoEmbarque [id=" + id + ", codigoBCRA="
				+ codigoBCRA + ", relacion=" + relacion
				+ ", numeroPermisoEmbarque=" + numeroPermisoEmbarque
				+ ", banco=" + banco + ", cond=" + cond + ", divisa=" + divisa
				+ ", saldoFobDisponible=" + saldoFobDisponible
				+ ", fleteSeguro=" + fleteSeguro + ", importeAplicarDeuda="
				+ importeAplicarDeuda + ", importeAplicarFinan="
				+ importeAplicarFinan + ", importeAplicarPrefin="
				+ importeAplicarPrefin + ", importeAplicarCuenta="
				+ importeAplicarCuenta + ", gastosBancariosDeuda="
				+ gastosBancariosDeuda + ", gastosBancariosCuenta="
				+ gastosBancariosCuenta + ", factura=" + factura
				+ ", fechaVencimiento=" + fechaVencimiento + ", estado="
				+ estado + "]";
	}
	
}
