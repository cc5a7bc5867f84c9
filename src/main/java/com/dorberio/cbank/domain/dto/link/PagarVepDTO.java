/*
 * Describes a VEP payment: the VEP number, the amount, an account number, type and description,
 * and the taxpayer CUIT. Because it implements DataTransferObject, it can serve as the payload of
 * RequestLinkDTO.
 */
package com.dorberio.cbank.domain.dto.link;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PagarVepDTO implements DataTransferObject{

	private String nroVep;
	/**
	 * The amount is a String, so its format and decimal separator are whatever the caller
	 * supplies, and nothing here parses or validates it.
	 */
	private String importe;
	private String numeroCuenta;
	private String tipoCuenta;
	private String cuentaDescripcion;
	private String cuitContribuyente;
	
	public String getNroVep() {
		return nroVep;
	}
	public void setNroVep(String nroVep) {
		this.nroVep = nroVep;
	}
	public String getImporte() {
		return importe;
	}
	public void setImporte(String importe) {
		this.importe = importe;
	}
	public String getNumeroCuenta() {
		return numeroCuenta;
	}
	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}
	public String getTipoCuenta() {
		return tipoCuenta;
	}
	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}
	public String getCuentaDescripcion() {
		return cuentaDescripcion;
	}
	public void setCuentaDescripcion(String cuentaDescripcion) {
		this.cuentaDescripcion = cuentaDescripcion;
	}
	public String getCuitContribuyente() {
		return cuitContribuyente;
	}
	public void setCuitContribuyente(String cuitContribuyente) {
		this.cuitContribuyente = cuitContribuyente;
	}
	
	
}
