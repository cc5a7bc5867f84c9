/*
 * Describes a third-party account linked to an adherent id. It holds the beneficiary, account
 * type, bank, sucursal, number, cbu, mail, cuit and cuit type.
 */
package coop.bancocredicoop.dto.cuenta;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuentaTercerosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so it can never be null and reads 0 until set. A caller cannot tell an unset
	 * id from an id of 0.
	 */
	private long idCuentaTercero;
	/**
	 * Also primitive, so it defaults to 0 when not set.
	 */
	private long idAdherente;
	private String beneficiario;
	private String tipoCuenta;
	private String banco;
	private String sucursal;
	private String numero;
	private String cbu;
	private String mail;
	/**
	 * Kept as text next to the numeric tipoCuit; nothing checks its format.
	 */
	private String cuit;
	/**
	 * Primitive short defaulting to 0. A boxed value passed to the setter is unboxed, so a null
	 * Short throws NullPointerException at the call.
	 */
	private short tipoCuit;

	public long getIdCuentaTercero() {
		return idCuentaTercero;
	}

	public void setIdCuentaTercero(long idCuentaTercero) {
		this.idCuentaTercero = idCuentaTercero;
	}

	public long getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(long idAdherente) {
		this.idAdherente = idAdherente;
	}

	public String getBeneficiario() {
		return beneficiario;
	}

	public void setBeneficiario(String beneficiario) {
		this.beneficiario = beneficiario;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getCbu() {
		return cbu;
	}

	public void setCbu(String cbu) {
		this.cbu = cbu;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	public short getTipoCuit() {
		return tipoCuit;
	}

	public void setTipoCuit(short tipoCuit) {
		this.tipoCuit = tipoCuit;
	}
}
