/*
 * Carries the details of a transfer's destination account looked up by CBU, as plain getter and
 * setter pairs with no logic of their own. Most fields start null, but the two alert flags start
 * as Boolean.FALSE and the alert message as an empty string, so a reader that never sets them sees
 * "no alert" rather than null. TransferenciaDTO holds one of these as its destination account, and
 * titulares holds the account's TitularDTO holders.
 */
package coop.bancocredicoop.dto.transferencias;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;

import java.util.Collection;

public class DetalleCbuDTO implements DataTransferObject {
	/**
	 * Fixed at 1L, so if instances are serialized, changing this value makes earlier serialized
	 * forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String tipoCuenta;
	private String cuentaPBF;
	private String cuentaBancaria;
	private String estado;
	private String tipoPersona;
	private String descripcionBanco;
	/**
	 * Null until setTitulares is called; the setter stores the caller's collection reference
	 * without copying, so later changes to that collection show through the getter.
	 */
	private Collection<TitularDTO> titulares;

	// atributos asociados al alias
	private Boolean alertaDifiereCBU = Boolean.FALSE;
	/**
	 * Defaults to FALSE like alertaDifiereCBU, but the setter accepts null, which replaces the
	 * default, so callers that unbox the getter's result must allow for null.
	 */
	private Boolean alertaErrConexionCoelsa = Boolean.FALSE;
	/**
	 * Empty by default so an unset message reads as blank text rather than null.
	 */
	private String alertaMensaje = "";
	private String alias;
	private String aliasTransac; 
	private TokenDTO tokenCoelsa; 
	private CBU cbuCoelsa;
	
	
	public String getTipoCuenta() {
		return tipoCuenta;
	}
	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}
	public String getCuentaPBF() {
		return cuentaPBF;
	}
	public void setCuentaPBF(String cuentaPBF) {
		this.cuentaPBF = cuentaPBF;
	}
	public String getCuentaBancaria() {
		return cuentaBancaria;
	}
	public void setCuentaBancaria(String cuentaBancaria) {
		this.cuentaBancaria = cuentaBancaria;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getTipoPersona() {
		return tipoPersona;
	}
	public void setTipoPersona(String tipoPersona) {
		this.tipoPersona = tipoPersona;
	}
	public Collection<TitularDTO> getTitulares() {
		return titulares;
	}
	/**
	 * Stores the given reference as is; passing null clears the holders.
	 */
	public void setTitulares(Collection<TitularDTO> titulares) {
		this.titulares = titulares;
	}
	public String getDescripcionBanco() {
		return descripcionBanco;
	}
	public void setDescripcionBanco(String descripcionBanco) {
		this.descripcionBanco = descripcionBanco;
	}

	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Boolean getAlertaDifiereCBU() {
		return alertaDifiereCBU;
	}
	public void setAlertaDifiereCBU(Boolean alertaDifiereCBU) {
		this.alertaDifiereCBU = alertaDifiereCBU;
	}

	public Boolean getAlertaErrConexionCoelsa() {
		return alertaErrConexionCoelsa;
	}
	public void setAlertaErrConexionCoelsa(Boolean alertaErrConexionCoelsa) {
		this.alertaErrConexionCoelsa = alertaErrConexionCoelsa;
	}
	
	public String getAliasTransac() {
		return aliasTransac;
	}
	public void setAliasTransac(String aliasTransac) {
		this.aliasTransac = aliasTransac;
	}

		
	public TokenDTO getTokenCoelsa() {
		return tokenCoelsa;
	}
	public void setTokenCoelsa(TokenDTO tokenCoelsa) {
		this.tokenCoelsa = tokenCoelsa;
	}
	public CBU getCbuCoelsa() {
		return cbuCoelsa;
	}
	public void setCbuCoelsa(CBU cbuCoelsa) {
		this.cbuCoelsa = cbuCoelsa;
	}
	public String getAlertaMensaje() {
		return alertaMensaje;
	}
	public void setAlertaMensaje(String alertaMensaje) {
		this.alertaMensaje = alertaMensaje;
	}
	
}
