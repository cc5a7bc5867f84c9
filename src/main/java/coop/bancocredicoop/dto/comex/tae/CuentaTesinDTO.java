/*
 * Carries an account's casa, numero and tipo, the date its enablement changed and its
 * automatic-credit setting as a serializable data transfer object. Each value has a plain getter
 * and setter with no validation.
 */
package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.xt.enums.AcredAutomaticaEnCuentaEnum;

import java.util.Date;

public class CuentaTesinDTO implements DataTransferObject {

	private Integer casa;
	private Long numero;
	private Integer tipo;
	private Date fechaCambioHabilitacion;
	/**
	 * Starts as NO_INFORMADO_POR_ASOCIADO, so a new instance never reports null here unless a
	 * setter stores null.
	 */
	private AcredAutomaticaEnCuentaEnum acredAutomaticaEnCuenta = AcredAutomaticaEnCuentaEnum.NO_INFORMADO_POR_ASOCIADO;

	private static final long serialVersionUID = 3268442085846482323L;

	/**
	 * Leaves every field except acredAutomaticaEnCuenta null.
	 */
	public CuentaTesinDTO() {
		super();
	}

	/**
	 * @return the casa
	 */
	public Integer getCasa() {
		return casa;
	}

	/**
	 * @param casa
	 *            the casa to set
	 */
	public void setCasa(Integer casa) {
		this.casa = casa;
	}

	/**
	 * @return the numero
	 */
	public Long getNumero() {
		return numero;
	}

	/**
	 * @param numero
	 *            the numero to set
	 */
	public void setNumero(Long numero) {
		this.numero = numero;
	}

	/**
	 * @return the tipo
	 */
	public Integer getTipo() {
		return tipo;
	}

	/**
	 * @param tipo
	 *            the tipo to set
	 */
	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Date getFechaCambioHabilitacion() {
		return fechaCambioHabilitacion;
	}

	/**
	 * Stores the caller's Date reference itself, so later changes to that object show through the
	 * getter.
	 */
	public void setFechaCambioHabilitacion(Date fechaCambioHabilitacion) {
		this.fechaCambioHabilitacion = fechaCambioHabilitacion;
	}


	public AcredAutomaticaEnCuentaEnum getAcredAutomaticaEnCuenta() {
		return acredAutomaticaEnCuenta;
	}

	public void setAcredAutomaticaEnCuenta(AcredAutomaticaEnCuentaEnum acredAutomaticaEnCuenta){
		this.acredAutomaticaEnCuenta = acredAutomaticaEnCuenta;
	}

}
