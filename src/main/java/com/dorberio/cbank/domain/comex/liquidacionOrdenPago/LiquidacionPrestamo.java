/*
 * Mutable holder for one loan (préstamo) line within a SolicitudLiquidacionOrdenPago, identified
 * by clase, tipo and numeroOperacion. It carries the currency, the outstanding debt, the amount to
 * cancel, dates, a BCRA code and bank charges. It implements Persistible, and its accessors store
 * values unchanged with no checks, so importeCancelar may exceed importeDeuda or be null. Each
 * field starts as null.
 */
package com.dorberio.cbank.domain.comex.liquidacionOrdenPago;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

public class LiquidacionPrestamo implements Persistible{

	private Long id;
	private Short clase;
	private Integer tipo;
	private Integer numeroOperacion;
	private Short divisa;
	private Double importeDeuda;
	/**
	 * Both dates are kept as the exact Date objects passed in, so mutating the argument afterwards
	 * changes this loan.
	 */
	private Date fechaAlta;
	private Date fechaVencimiento;
	/**
	 * Kept apart from importeDeuda; nothing here relates or limits the two.
	 */
	private Double importeCancelar;
	private Integer codigoBCRA;
	private Double gastosBancarios;
	/**
	 * Back-reference to the owning request; it is left out of toString.
	 */
	private SolicitudLiquidacionOrdenPago solicitud;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Short getClase() {
		return clase;
	}

	public void setClase(Short clase) {
		this.clase = clase;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Integer getNumeroOperacion() {
		return numeroOperacion;
	}

	public void setNumeroOperacion(Integer numeroOperacion) {
		this.numeroOperacion = numeroOperacion;
	}

	public Short getDivisa() {
		return divisa;
	}

	public void setDivisa(Short divisa) {
		this.divisa = divisa;
	}

	public Double getImporteDeuda() {
		return importeDeuda;
	}

	public void setImporteDeuda(Double importeDeuda) {
		this.importeDeuda = importeDeuda;
	}

	public Date getFechaAlta() {
		return fechaAlta;
	}

	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public Double getImporteCancelar() {
		return importeCancelar;
	}

	public void setImporteCancelar(Double importeCancelar) {
		this.importeCancelar = importeCancelar;
	}

	public SolicitudLiquidacionOrdenPago getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(SolicitudLiquidacionOrdenPago solicitud) {
		this.solicitud = solicitud;
	}

	public Integer getCodigoBCRA() {
		return codigoBCRA;
	}

	public void setCodigoBCRA(Integer codigoBCRA) {
		this.codigoBCRA = codigoBCRA;
	}

	public Double getGastosBancarios() {
		return gastosBancarios;
	}

	public void setGastosBancarios(Double gastosBancarios) {
		this.gastosBancarios = gastosBancarios;
	}

	@Override
	public String toString() {
		// Prints every field except solicitud; unset values print as "null".
		return "LiquidacionPrestamo [id=" + id + ", clase=" + clase + ", tipo="
				+ tipo + ", numeroOperacion=" + numeroOperacion + ", divisa="
				+ divisa + ", importeDeuda=" + importeDeuda + ", fechaAlta="
				+ fechaAlta + ", fechaVencimiento=" + fechaVencimiento
				+ ", importeCancelar=" + importeCancelar + ", codigoBCRA="
				+ codigoBCRA + ", gastosBancarios=" + gastosBancarios + "]";
	}

}
