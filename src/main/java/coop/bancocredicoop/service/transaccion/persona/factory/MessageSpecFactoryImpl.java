/*
 * Creates loan request specs. Each method makes a new spec of its own type and sets only its
 * service code, so the caller fills the rest through the spec's with methods after casting the
 * MessageSpec result.
 */
package coop.bancocredicoop.service.transaccion.persona.factory;

import coop.bancocredicoop.service.transaccion.persona.parser.spec.ServicioConsultaCreditoMessageSpec;
import coop.bancocredicoop.service.transaccion.persona.parser.spec.ServicioPagoCreditoMessageSpec;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;

/**
 * Builds the specs of the loan (credito) services.
 */
public class MessageSpecFactoryImpl {

	public MessageSpec getServicioConsultaCredito() {
		ServicioConsultaCreditoMessageSpec spec = new ServicioConsultaCreditoMessageSpec();
		// Each call returns a new instance, so specs are never shared between callers.
		spec.setServicio("CONSULTA_CREDITO");
		return spec;
	}

	public MessageSpec getServicioPagoCredito() {
		ServicioPagoCreditoMessageSpec spec = new ServicioPagoCreditoMessageSpec();
		// The only value set is the payment service code.
		spec.setServicio("PAGO_CREDITO");
		return spec;
	}
}
