/*
 * Holds one postal piece record returned by the Urbano delivery service: recipient name and
 * address, status with its dates, reason, delivery zone, emission type and bank branch. It also
 * inherits the error code and text from UrbanoResponse. XStream reads it from reply XML and writes
 * it back to XML for logging.
 */
package coop.bancocredicoop.service.urbano.domain;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import coop.bancocredicoop.common.annotation.xml.converter.NumericConverter;
import coop.bancocredicoop.common.domain.numeric.Numeric;

public class PiezaPostal extends UrbanoResponse {
	private static final long serialVersionUID = -7140173585675245343L;
	private String productoId;
	private String nombre;
	private String calle;
	/**
	 * The street number and bank branch are the only fields converted to Numeric through
	 * NumericConverter; every other field is kept as raw text.
	 */
	@XStreamConverter(NumericConverter.class)
	private Numeric nroCalle;
	private String pisoDpto;
	private String cp;
	private String localidad;
	/**
	 * Dates are kept as strings exactly as received; nothing here parses them.
	 */
	private String fechaIngresoUrbano;
	private String fechaEstado;
	private String aPartirDe;
	private String estado;
	private String motivo;
	private String repactar;
	private String tipoEmision;
	private String zonaEntrega;
	@XStreamConverter(NumericConverter.class)
	private Numeric sucursalBco;
	private String descSucursalBco;
	
	public String getProductoId() {
		return productoId;
	}
	public String getNombre() {
		return nombre;
	}
	public String getCalle() {
		return calle;
	}
	public String getPisoDpto() {
		return pisoDpto;
	}
	public String getCp() {
		return cp;
	}
	public String getLocalidad() {
		return localidad;
	}
	public String getFechaIngresoUrbano() {
		return fechaIngresoUrbano;
	}
	public String getFechaEstado() {
		return fechaEstado;
	}
	public String getEstado() {
		return estado;
	}
	public String getMotivo() {
		return motivo;
	}
	public String getRepactar() {
		return repactar;
	}
	public String getTipoEmision() {
		return tipoEmision;
	}
	public String getZonaEntrega() {
		return zonaEntrega;
	}
	public Numeric getSucursalBco() {
		return sucursalBco;
	}
	public String getDescSucursalBco() {
		return descSucursalBco;
	}
	public void setProductoId(String productoId) {
		this.productoId = productoId;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public void setCalle(String calle) {
		this.calle = calle;
	}
	public void setPisoDpto(String pisoDpto) {
		this.pisoDpto = pisoDpto;
	}
	public void setCp(String cp) {
		this.cp = cp;
	}
	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}
	public void setFechaIngresoUrbano(String fechaIngresoUrbano) {
		this.fechaIngresoUrbano = fechaIngresoUrbano;
	}
	public void setFechaEstado(String fechaEstado) {
		this.fechaEstado = fechaEstado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	public void setRepactar(String repactar) {
		this.repactar = repactar;
	}
	public void setTipoEmision(String tipoEmision) {
		this.tipoEmision = tipoEmision;
	}
	public void setZonaEntrega(String zonaEntrega) {
		this.zonaEntrega = zonaEntrega;
	}
	public void setSucursalBco(Numeric sucursalBco) {
		this.sucursalBco = sucursalBco;
	}
	public void setDescSucursalBco(String descSucursalBco) {
		this.descSucursalBco = descSucursalBco;
	}
	public Numeric getNroCalle() {
		return nroCalle;
	}
	public void setNroCalle(Numeric nroCalle) {
		this.nroCalle = nroCalle;
	}
	/**
	 * The accessors for aPartirDe keep the lowercase a after get and set, so renaming them changes
	 * the bean property name that getter-based tools see.
	 */
	public String getaPartirDe() {
		return aPartirDe;
	}
	public void setaPartirDe(String aPartirDe) {
		this.aPartirDe = aPartirDe;
	}
	
}
