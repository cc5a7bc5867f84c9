/*
 * Fluent request spec for a movements query over a date range, addressed by adherent number,
 * account branch, number and type, and operator key. Every with-method assigns one field and
 * returns this, so calls chain in any order. A later call for the same field replaces the earlier
 * one. Unset fields stay null.
 */
package coop.bancocredicoop.esb.integration.titulos.specbuilder;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import java.io.Serializable;

public class ConsultaMovimientosCCFCIMessageSpec extends MessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private ClaveBup claveBupOperadorEnvio;
	private Numeric nroAdherente;
	private Numeric numeroCuentaBI;
	private Numeric sucursalCuentaBI;
	private String tipoCuentaBI;
	/**
	 * fechaDesde and fechaHasta are set independently and never compared here, so a range whose
	 * start is after its end passes through unchanged.
	 */
	private Numeric fechaDesde;
	private Numeric fechaHasta;
	private Numeric secuencia;
	private Numeric fechaFrontEnd;
	private Numeric horaFrontEnd;
	private String identificador;

	/**
	 * Stores the reference as given and returns this; passing null clears the field.
	 */
	public ConsultaMovimientosCCFCIMessageSpec withClaveBupOperadorEnvio(ClaveBup claveBupOperadorEnvio) {
		this.claveBupOperadorEnvio = claveBupOperadorEnvio;
		return this;
	}

	public ConsultaMovimientosCCFCIMessageSpec withNroAdherente(Numeric nroAdherente) {
		this.nroAdherente = nroAdherente;
		return this;
	}

	public ConsultaMovimientosCCFCIMessageSpec withNumeroCuentaBI(Numeric numeroCuentaBI) {
		this.numeroCuentaBI = numeroCuentaBI;
		return this;
	}

	public ConsultaMovimientosCCFCIMessageSpec withSucursalCuentaBI(Numeric sucursalCuentaBI) {
		this.sucursalCuentaBI = sucursalCuentaBI;
		return this;
	}

	/**
	 * Unlike the account number and branch, which are Numeric, the account type is a free String
	 * with no check on its value.
	 */
	public ConsultaMovimientosCCFCIMessageSpec withTipoCuentaBI(String tipoCuentaBI) {
		this.tipoCuentaBI = tipoCuentaBI;
		return this;
	}

	public ConsultaMovimientosCCFCIMessageSpec withFechaDesde(Numeric fechaDesde) {
		this.fechaDesde = fechaDesde;
		return this;
	}

	public ConsultaMovimientosCCFCIMessageSpec withFechaHasta(Numeric fechaHasta) {
		this.fechaHasta = fechaHasta;
		return this;
	}

	public ConsultaMovimientosCCFCIMessageSpec withSecuencia(Numeric secuencia) {
		this.secuencia = secuencia;
		return this;
	}

	public ConsultaMovimientosCCFCIMessageSpec withFechaFrontEnd(Numeric fechaFrontEnd) {
		this.fechaFrontEnd = fechaFrontEnd;
		return this;
	}

	public ConsultaMovimientosCCFCIMessageSpec withHoraFrontEnd(Numeric horaFrontEnd) {
		this.horaFrontEnd = horaFrontEnd;
		return this;
	}

	public ConsultaMovimientosCCFCIMessageSpec withIdentificador(String identificador) {
		this.identificador = identificador;
		return this;
	}
}
