/*
 * A loan payment spec built the same way as the query spec:
 * MessageSpecFactoryImpl.getServicioPagoCredito creates it with service code PAGO_CREDITO, and
 * each with method stores one value and returns this instance for chaining. Compared with the
 * query spec it has no usuario field and no account types flag. Instead it adds the paying account
 * (tipoCuenta, nroCuenta), an amount in the account currency, a concepts map and a transaction
 * ticket identifier. Nothing is checked, and unset fields stay null.
 */
package coop.bancocredicoop.service.transaccion.persona.parser.spec;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import java.io.Serializable;
import java.util.Map;

public class ServicioPagoCreditoMessageSpec extends MessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A raw Map, so the compiler checks neither its key type nor its value type.
	 */
	private Map conceptos;
	private String disponible;
	private String disponible2;
	private Numeric fechaPago;
	private String identificadorTicketTransaccionBI;
	private String idOperacion;
	private String nroCuenta;
	private Numeric nroVencimiento;
	private String sistemaOrigenRequerimiento;
	private String terminalRequerimiento;
	private String tipoCancelacion;
	private String tipoCuenta;
	/**
	 * Like the date and due number, the amount is Numeric rather than String.
	 */
	private Numeric valorAPagarEnMonedaCuenta;

	/**
	 * Keeps the caller's map itself, not a copy, so later changes to that map show in the spec.
	 */
	public ServicioPagoCreditoMessageSpec withConceptos(Map conceptos) {
		this.conceptos = conceptos;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withDisponible(String disponible) {
		this.disponible = disponible;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withDisponible2(String disponible2) {
		this.disponible2 = disponible2;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withFechaPago(Numeric fechaPago) {
		this.fechaPago = fechaPago;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withIdentificadorTicketTransaccionBI(String identificadorTicketTransaccionBI) {
		this.identificadorTicketTransaccionBI = identificadorTicketTransaccionBI;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withIdOperacion(String idOperacion) {
		this.idOperacion = idOperacion;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withNroVencimiento(Numeric nroVencimiento) {
		this.nroVencimiento = nroVencimiento;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withSistemaOrigenRequerimiento(String sistemaOrigenRequerimiento) {
		this.sistemaOrigenRequerimiento = sistemaOrigenRequerimiento;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withTerminalRequerimiento(String terminalRequerimiento) {
		this.terminalRequerimiento = terminalRequerimiento;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withTipoCancelacion(String tipoCancelacion) {
		this.tipoCancelacion = tipoCancelacion;
		return this;
	}

	public ServicioPagoCreditoMessageSpec withTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
		return this;
	}

	/**
	 * Accepts any Numeric value, including null, with no range check.
	 */
	public ServicioPagoCreditoMessageSpec withValorAPagarEnMonedaCuenta(Numeric valorAPagarEnMonedaCuenta) {
		this.valorAPagarEnMonedaCuenta = valorAPagarEnMonedaCuenta;
		return this;
	}
}
