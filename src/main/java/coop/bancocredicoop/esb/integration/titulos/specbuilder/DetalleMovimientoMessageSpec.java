/*
 * Fluent request spec for the detail of one operation. The operation is identified by type,
 * number, formula and branch, alongside the operator key, adherent, mode, sequence, front-end date
 * and time and an identifier. Each with-method assigns one field and returns this for chaining.
 * Repeating a call overwrites the field, and anything never set stays null.
 */
package coop.bancocredicoop.esb.integration.titulos.specbuilder;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import java.io.Serializable;

public class DetalleMovimientoMessageSpec extends MessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private ClaveBup claveBupOperadorEnvio;
	private Numeric nroAdherente;
	/**
	 * Only withModoOperacion sets this, so any String is accepted; this class has no
	 * validar()/procesar() shortcuts like OperacionEspecieMessageSpec.
	 */
	private String modoOperacion;
	private String tipoOperacionBI;
	private Numeric numeroOperacionBI;
	private Numeric formulaOperacionBI;
	/**
	 * The operation branch is a String here, while numeroOperacionBI and formulaOperacionBI are
	 * Numeric.
	 */
	private String sucursalOperacionBI;
	private Numeric fechaFrontEnd;
	private Numeric horaFrontEnd;
	private Numeric secuencia;
	private String identificador;

	/**
	 * Returns this so the remaining with-calls can follow in one expression.
	 */
	public DetalleMovimientoMessageSpec withClaveBupOperadorEnvio(ClaveBup claveBupOperadorEnvio) {
		this.claveBupOperadorEnvio = claveBupOperadorEnvio;
		return this;
	}

	public DetalleMovimientoMessageSpec withNroAdherente(Numeric nroAdherente) {
		this.nroAdherente = nroAdherente;
		return this;
	}

	public DetalleMovimientoMessageSpec withModoOperacion(String modoOperacion) {
		this.modoOperacion = modoOperacion;
		return this;
	}

	public DetalleMovimientoMessageSpec withTipoOperacionBI(String tipoOperacionBI) {
		this.tipoOperacionBI = tipoOperacionBI;
		return this;
	}

	public DetalleMovimientoMessageSpec withNumeroOperacionBI(Numeric numeroOperacionBI) {
		this.numeroOperacionBI = numeroOperacionBI;
		return this;
	}

	public DetalleMovimientoMessageSpec withFormulaOperacionBI(Numeric formulaOperacionBI) {
		this.formulaOperacionBI = formulaOperacionBI;
		return this;
	}

	public DetalleMovimientoMessageSpec withSucursalOperacionBI(String sucursalOperacionBI) {
		this.sucursalOperacionBI = sucursalOperacionBI;
		return this;
	}

	public DetalleMovimientoMessageSpec withFechaFrontEnd(Numeric fechaFrontEnd) {
		this.fechaFrontEnd = fechaFrontEnd;
		return this;
	}

	public DetalleMovimientoMessageSpec withHoraFrontEnd(Numeric horaFrontEnd) {
		this.horaFrontEnd = horaFrontEnd;
		return this;
	}

	public DetalleMovimientoMessageSpec withSecuencia(Numeric secuencia) {
		this.secuencia = secuencia;
		return this;
	}

	public DetalleMovimientoMessageSpec withIdentificador(String identificador) {
		this.identificador = identificador;
		return this;
	}
}
