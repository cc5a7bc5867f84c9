/*
 * Fluent request spec for a species' technical data. It is keyed by the internal species code plus
 * the operator key, adherent, sequence, front-end date and time and an identifier. Each
 * with-method assigns one field and returns this. Fields never set stay null.
 */
package coop.bancocredicoop.esb.integration.titulos.specbuilder;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import java.io.Serializable;

public class EspecificacionesTecnicasDeEspecieMessageSpec extends MessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private ClaveBup claveBupOperadorEnvio;
	private Numeric nroAdherente;
	/**
	 * Numeric internal code for the species; it is stored as given, with no range check.
	 */
	private Numeric codigoInternoEspecie;
	private Numeric secuencia;
	private Numeric fechaFrontEnd;
	private Numeric horaFrontEnd;
	private String identificador;

	/**
	 * Stores the key reference and returns this; a second call replaces the first value.
	 */
	public EspecificacionesTecnicasDeEspecieMessageSpec withClaveBupOperadorEnvio(ClaveBup claveBupOperadorEnvio) {
		this.claveBupOperadorEnvio = claveBupOperadorEnvio;
		return this;
	}

	public EspecificacionesTecnicasDeEspecieMessageSpec withNroAdherente(Numeric nroAdherente) {
		this.nroAdherente = nroAdherente;
		return this;
	}

	public EspecificacionesTecnicasDeEspecieMessageSpec withCodigoInternoEspecie(Numeric codigoInternoEspecie) {
		this.codigoInternoEspecie = codigoInternoEspecie;
		return this;
	}

	public EspecificacionesTecnicasDeEspecieMessageSpec withSecuencia(Numeric secuencia) {
		this.secuencia = secuencia;
		return this;
	}

	public EspecificacionesTecnicasDeEspecieMessageSpec withFechaFrontEnd(Numeric fechaFrontEnd) {
		this.fechaFrontEnd = fechaFrontEnd;
		return this;
	}

	public EspecificacionesTecnicasDeEspecieMessageSpec withHoraFrontEnd(Numeric horaFrontEnd) {
		this.horaFrontEnd = horaFrontEnd;
		return this;
	}

	public EspecificacionesTecnicasDeEspecieMessageSpec withIdentificador(String identificador) {
		this.identificador = identificador;
		return this;
	}
}
