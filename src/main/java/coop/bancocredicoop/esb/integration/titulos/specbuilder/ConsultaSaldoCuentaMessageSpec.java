/*
 * Fluent request spec for an account balance query. It carries three separate ClaveBup keys
 * (adherent, operator and sending operator) plus an identification string, a sequence and
 * front-end date and time. Each with-method sets one field and returns this. Setting one key never
 * fills the others.
 */
package coop.bancocredicoop.esb.integration.titulos.specbuilder;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import java.io.Serializable;

public class ConsultaSaldoCuentaMessageSpec extends MessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * claveBupAdherente, claveBupOper and claveBupOperadorEnvio are distinct fields with their own
	 * setters; setting one never fills the others.
	 */
	private ClaveBup claveBupAdherente;
	private ClaveBup claveBupOper;
	private Numeric nroAdherente;
	private ClaveBup claveBupOperadorEnvio;
	private String identificacion;
	private Numeric secuencia;
	private Numeric fechaFrontEnd;
	private Numeric horaFrontEnd;

	/**
	 * Stores the key and returns this for chaining; a repeated call overwrites the previous key.
	 */
	public ConsultaSaldoCuentaMessageSpec withClaveBupAdherente(ClaveBup claveBupAdherente) {
		this.claveBupAdherente = claveBupAdherente;
		return this;
	}

	public ConsultaSaldoCuentaMessageSpec withClaveBupOper(ClaveBup claveBupOper) {
		this.claveBupOper = claveBupOper;
		return this;
	}

	public ConsultaSaldoCuentaMessageSpec withNroAdherente(Numeric nroAdherente) {
		this.nroAdherente = nroAdherente;
		return this;
	}

	public ConsultaSaldoCuentaMessageSpec withClaveBupOperadorEnvio(ClaveBup claveBupOperadorEnvio) {
		this.claveBupOperadorEnvio = claveBupOperadorEnvio;
		return this;
	}

	/**
	 * Free-form String, stored without trimming or format checks.
	 */
	public ConsultaSaldoCuentaMessageSpec withIdentificacion(String identificacion) {
		this.identificacion = identificacion;
		return this;
	}

	public ConsultaSaldoCuentaMessageSpec withSecuencia(Numeric secuencia) {
		this.secuencia = secuencia;
		return this;
	}

	public ConsultaSaldoCuentaMessageSpec withFechaFrontEnd(Numeric fechaFrontEnd) {
		this.fechaFrontEnd = fechaFrontEnd;
		return this;
	}

	public ConsultaSaldoCuentaMessageSpec withHoraFrontEnd(Numeric horaFrontEnd) {
		this.horaFrontEnd = horaFrontEnd;
		return this;
	}
}
