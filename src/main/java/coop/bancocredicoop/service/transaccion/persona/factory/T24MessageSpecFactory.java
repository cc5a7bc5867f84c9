package coop.bancocredicoop.service.transaccion.persona.factory;

import coop.bancocredicoop.service.transaccion.persona.factory.t24.ServicioDatoBasicoSV01MessageSpec;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;

/**
 * Builds the specs of the person services of the core banking system (T24).
 */
public class T24MessageSpecFactory {

	/**
	 * Returns a new spec tagged with service code SV01. The person key is still set through
	 * withClaveBup.
	 */
	public MessageSpec getServicioPerDatosBasicos() {
		ServicioDatoBasicoSV01MessageSpec spec = new ServicioDatoBasicoSV01MessageSpec();
		spec.setServicio("SV01");
		return spec;
	}
}
