/*
 * Holds the input values for one fixed-term deposit operation as a mutable bean that adds its own
 * fields to those inherited from PlazoFijoMessageHeaderDTO. Every member is a plain accessor pair
 * with no validation, defaulting or derived value. Callers fill the object through the setters and
 * read the values back unchanged. No order of calls is required, and any field left unset stays
 * null.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Date;

public class AltaPlazoFijoDTO extends PlazoFijoMessageHeaderDTO implements
		DataTransferObject {

	private String tipoProcesamiento;
	private Long idCircular;
	private String sucursal;
	/**
	 * The capital amount is kept as a String, so no numeric format or range is enforced here,
	 * unlike tasa, which is a BigDecimal.
	 */
	private String capital;
	private Date fechaAlta;
	private Date fechaConstitucion;
	private Date fechaVencimiento;
	private Integer plazo;
	private BigDecimal tasa;
	private Integer cantidadSubPeriodos;
	/**
	 * The array reference is stored and returned as is, with no copy, so later changes a caller
	 * makes to the array are visible through this object.
	 */
	private String[] cuenta;
	private String pago;
	private Integer cantidadRenovaciones;
	private Integer periodoRenovacion;
	private String capitalizaInteresesRenovacion;
	private Boolean isTasaVariable;
	private String formaImposicion;

	public String getTipoProcesamiento() {
		return tipoProcesamiento;
	}

	public void setTipoProcesamiento(String tipoProcesamiento) {
		this.tipoProcesamiento = tipoProcesamiento;
	}

	public Long getIdCircular() {
		return idCircular;
	}

	public void setIdCircular(Long idCircular) {
		this.idCircular = idCircular;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getCapital() {
		return capital;
	}

	public void setCapital(String capital) {
		this.capital = capital;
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

	public Integer getPlazo() {
		return plazo;
	}

	public void setPlazo(Integer plazo) {
		this.plazo = plazo;
	}

	public BigDecimal getTasa() {
		return tasa;
	}

	public void setTasa(BigDecimal tasa) {
		this.tasa = tasa;
	}

	public Integer getCantidadSubPeriodos() {
		return cantidadSubPeriodos;
	}

	public void setCantidadSubPeriodos(Integer cantidadSubPeriodos) {
		this.cantidadSubPeriodos = cantidadSubPeriodos;
	}

	public String[] getCuenta() {
		return cuenta;
	}

	public void setCuenta(String[] cuenta) {
		this.cuenta = cuenta;
	}

	public String getPago() {
		return pago;
	}

	public void setPago(String pago) {
		this.pago = pago;
	}

	public String getCapitalizaInteresesRenovacion() {
		return capitalizaInteresesRenovacion;
	}

	public void setCapitalizaInteresesRenovacion(
			String capitalizaInteresesRenovacion) {
		this.capitalizaInteresesRenovacion = capitalizaInteresesRenovacion;
	}

	/**
	 * Declared final, as are its setter and the periodoRenovacion pair, so subclasses cannot
	 * override these accessors.
	 */
	public final Integer getCantidadRenovaciones() {
		return cantidadRenovaciones;
	}

	public final void setCantidadRenovaciones(Integer cantidadRenovaciones) {
		this.cantidadRenovaciones = cantidadRenovaciones;
	}

	public final Integer getPeriodoRenovacion() {
		return periodoRenovacion;
	}

	public final void setPeriodoRenovacion(Integer periodoRenovacion) {
		this.periodoRenovacion = periodoRenovacion;
	}

	/**
	 * Returns the wrapper Boolean, so the result is null when setIsTasaVariable was never called,
	 * and unboxing it in a condition would then throw NullPointerException.
	 */
	public Boolean isTasaVariable() {
		return isTasaVariable;
	}

	public void setIsTasaVariable(Boolean isTasaVariable) {
		this.isTasaVariable = isTasaVariable;
	}

	public Date getFechaConstitucion() {
		return fechaConstitucion;
	}

	public void setFechaConstitucion(Date fechaConstitucion) {
		this.fechaConstitucion = fechaConstitucion;
	}

	public String getFormaImposicion() {
		return formaImposicion;
	}

	public void setFormaImposicion(String formaImposicion) {
		this.formaImposicion = formaImposicion;
	}

}
