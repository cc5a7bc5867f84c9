/*
 * Mutable holder for one credited account line, identified by sucursal, tipo and numero, with the
 * amount to credit, bank charges and two parallel sets of instrument and BCRA codes. It implements
 * the Persistible interface and has only getters and setters, which store and return values
 * unchanged and validate nothing. Every field is a wrapper type or String, so null means unset,
 * and a new instance starts with all fields null. Unlike LiquidacionPrestamo and
 * LiquidacionPermisoEmbarque, it holds no reference to a SolicitudLiquidacionOrdenPago.
 */
package com.dorberio.cbank.domain.comex.liquidacionOrdenPago;

import coop.bancocredicoop.common.data.Persistible;

public class LiquidacionCuenta implements Persistible{

	private Long id;
	private Short sucursal;
	private Integer tipo;
	private Integer numero;
	private Double importeAcreditar;
	/**
	 * Short code paired with codigoInstrVendido, while the string codes below are a separate,
	 * textual pair.
	 */
	private Short codigoInstrumento;
	private Short codigoInstrVendido;
	private Double gastosBancarios;
	/**
	 * Integer code paired with codigoBCRAVendido; the two are set and read independently.
	 */
	private Integer codigoBCRA;
	private Integer codigoBCRAVendido;
	private String codigoInstrumentoEntregado;
	private String codigoInstrumentoRecibido;

	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Short getSucursal() {
		return sucursal;
	}

	public void setSucursal(Short sucursal) {
		this.sucursal = sucursal;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public Double getImporteAcreditar() {
		return importeAcreditar;
	}

	public void setImporteAcreditar(Double importeAcreditar) {
		this.importeAcreditar = importeAcreditar;
	}


	public Short getCodigoInstrumento() {
		return codigoInstrumento;
	}

	public void setCodigoInstrumento(Short codigoInstrumento) {
		this.codigoInstrumento = codigoInstrumento;
	}

	public Double getGastosBancarios() {
		return gastosBancarios;
	}

	public void setGastosBancarios(Double gastosBancarios) {
		this.gastosBancarios = gastosBancarios;
	}

	public Integer getCodigoBCRA() {
		return codigoBCRA;
	}

	public void setCodigoBCRA(Integer codigoBCRA) {
		this.codigoBCRA = codigoBCRA;
	}

	public Short getCodigoInstrVendido() {
		return codigoInstrVendido;
	}

	public void setCodigoInstrVendido(Short codigoInstrVendido) {
		this.codigoInstrVendido = codigoInstrVendido;
	}

	public Integer getCodigoBCRAVendido() {
		return codigoBCRAVendido;
	}

	public void setCodigoBCRAVendido(Integer codigoBCRAVendido) {
		this.codigoBCRAVendido = codigoBCRAVendido;
	}

	public String getCodigoInstrumentoEntregado() {
		return codigoInstrumentoEntregado;
	}

	public void setCodigoInstrumentoEntregado(String codigoInstrumentoEntregado) {
		this.codigoInstrumentoEntregado = codigoInstrumentoEntregado;
	}

	public String getCodigoInstrumentoRecibido() {
		return codigoInstrumentoRecibido;
	}

	public void setCodigoInstrumentoRecibido(String codigoInstrumentoRecibido) {
		this.codigoInstrumentoRecibido = codigoInstrumentoRecibido;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, with an unset field shown as "null".
		return "LiquidacionCuenta [id=" + id + ", sucursal=" + sucursal
				+ ", tipo=" + tipo + ", numero=" + numero
				+ ", importeAcreditar=" + importeAcreditar
				+ ", codigoInstrumento=" + codigoInstrumento
				+ ", codigoInstrVendido=" + codigoInstrVendido
				+ ", gastosBancarios=" + gastosBancarios + ", codigoBCRA="
				+ codigoBCRA + ", codigoBCRAVendido=" + codigoBCRAVendido
				+ ", codigoInstrumentoEntregado=" + codigoInstrumentoEntregado
				+ ", codigoInstrumentoRecibido=" + codigoInstrumentoRecibido
				+ "]";
	}


}
