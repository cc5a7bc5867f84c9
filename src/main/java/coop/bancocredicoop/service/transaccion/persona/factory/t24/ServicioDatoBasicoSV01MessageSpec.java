/*
 * A spec for the basic person data call that carries one ClaveBup, set through a chaining method;
 * T24MessageSpecFactory creates it with service code SV01.
 */
package coop.bancocredicoop.service.transaccion.persona.factory.t24;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import java.io.Serializable;

public class ServicioDatoBasicoSV01MessageSpec extends MessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private ClaveBup claveBup;

	/**
	 * Returns this same instance, so the call can be chained after casting the factory's result.
	 */
	public ServicioDatoBasicoSV01MessageSpec withClaveBup(ClaveBup claveBup) {
		this.claveBup = claveBup;
		return this;
	}
}
