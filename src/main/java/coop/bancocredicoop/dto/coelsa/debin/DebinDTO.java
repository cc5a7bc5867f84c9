/*
 * Describes one existing debin: its id, seller cbu and cuit, buyer cuit, amount, currency, concept
 * and state. It has the creation fields of the new-debin DTO plus an id, a seller cuit and a
 * state. It is the element type of the debin list DTO.
 */
package coop.bancocredicoop.dto.coelsa.debin;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;

public class DebinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String id;

	private String cbuVendedor;

	private String cuitVendedor;

	private String cuitComprador;

	/**
	 * BigDecimal keeps the decimal amount exact, unlike the Double used by the notice DTOs.
	 * Compare amounts with compareTo, because equals also checks scale, so 10.0 and 10.00 are not
	 * equal.
	 */
	private BigDecimal importe;

	private String moneda;

	private String concepto;

	private String estado;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCbuVendedor() {
		return cbuVendedor;
	}

	public void setCbuVendedor(String cbuVendedor) {
		this.cbuVendedor = cbuVendedor;
	}

	public String getCuitVendedor() {
		return cuitVendedor;
	}

	public void setCuitVendedor(String cuitVendedor) {
		this.cuitVendedor = cuitVendedor;
	}

	public String getCuitComprador() {
		return cuitComprador;
	}

	public void setCuitComprador(String cuitComprador) {
		this.cuitComprador = cuitComprador;
	}

	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
