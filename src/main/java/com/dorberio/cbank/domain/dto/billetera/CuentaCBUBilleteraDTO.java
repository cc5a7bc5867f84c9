/*
 * Holds one account's CBU data for the wallet, built from an ESB response. The only constructor
 * takes that response and copies each field as a String. The account number, CBU and bank values
 * go through toString, and a null source value stays null. After construction each field can be
 * read or replaced on its own through plain getters and setters, which do no checks or formatting.
 */
package com.dorberio.cbank.domain.dto.billetera;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.esb.integration.billetera.cuenta.CuentaCBUBilleteraResponse;

public class CuentaCBUBilleteraDTO implements DataTransferObject{
	
	private static final long serialVersionUID = 1L;

	/** Marca Cbu */
	private String marcaCBU;
	/** Tipo de cuenta */
	private String tipoCuenta;
	/** Moneda de la cuenta */
	private String monedaCuenta;
	/** Número de cuenta */
	private String numeroCuenta;
	/** CBU */
	private String numeroCBU;
	/** Tipo de acreditacion */
	private String tipoAcreditacion;
	/** Banco CBU */
	private String bancoCBU;
	/** Estado de la CBU */
	private String estadoCBU;
	/** Puede editar */
	private String puedeEditar;
	
	/**
	 * Needs a non-null response, since the first getter call on it would otherwise throw
	 * NullPointerException. The five String fields are copied as they are.
	 */
	public CuentaCBUBilleteraDTO(CuentaCBUBilleteraResponse cuentaResponse){
		
		this.marcaCBU = cuentaResponse.getMarcaCBU();
		this.tipoCuenta = cuentaResponse.getTipoCuenta();
		this.monedaCuenta = cuentaResponse.getMonedaCuenta();
		// This null check, and the ones for numeroCBU and bancoCBU, keep a missing value as null
		// instead of calling toString on it, which would throw. A present value becomes its
		// toString text.
		this.numeroCuenta = (cuentaResponse.getNumeroCuenta() == null) ? null : cuentaResponse.getNumeroCuenta().toString() ;
		this.numeroCBU = (cuentaResponse.getNumeroCBU() == null) ? null : cuentaResponse.getNumeroCBU().toString() ;;
		this.tipoAcreditacion = cuentaResponse.getTipoAcreditacion();
		this.bancoCBU = (cuentaResponse.getBancoCBU() == null) ? null : cuentaResponse.getBancoCBU().toString();
		this.estadoCBU = cuentaResponse.getEstadoCBU();
		// Any field the response leaves null stays null here, and no default is put in its place.
		this.puedeEditar = cuentaResponse.getPuedeEditar();
		
	}

	public String getMarcaCBU() {
		return marcaCBU;
	}

	public void setMarcaCBU(String marcaCBU) {
		this.marcaCBU = marcaCBU;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public String getMonedaCuenta() {
		return monedaCuenta;
	}

	public void setMonedaCuenta(String monedaCuenta) {
		this.monedaCuenta = monedaCuenta;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	public String getNumeroCBU() {
		return numeroCBU;
	}

	public void setNumeroCBU(String numeroCBU) {
		this.numeroCBU = numeroCBU;
	}

	public String getTipoAcreditacion() {
		return tipoAcreditacion;
	}

	public void setTipoAcreditacion(String tipoAcreditacion) {
		this.tipoAcreditacion = tipoAcreditacion;
	}

	public String getBancoCBU() {
		return bancoCBU;
	}

	public void setBancoCBU(String bancoCBU) {
		this.bancoCBU = bancoCBU;
	}

	public String getEstadoCBU() {
		return estadoCBU;
	}

	public void setEstadoCBU(String estadoCBU) {
		this.estadoCBU = estadoCBU;
	}

	public String getPuedeEditar() {
		return puedeEditar;
	}

	public void setPuedeEditar(String puedeEditar) {
		this.puedeEditar = puedeEditar;
	}
	
	
}
