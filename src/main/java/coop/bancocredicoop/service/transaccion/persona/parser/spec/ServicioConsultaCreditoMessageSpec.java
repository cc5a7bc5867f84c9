/*
 * A loan query spec filled through chainable with methods. Each with method stores one value and
 * returns this same instance, so the calls can be strung together after
 * MessageSpecFactoryImpl.getServicioConsultaCredito, whose MessageSpec result must first be cast
 * to this type. No value is checked, and any field left unset stays null.
 */
package coop.bancocredicoop.service.transaccion.persona.parser.spec;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import java.io.Serializable;

public class ServicioConsultaCreditoMessageSpec extends MessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sistemaOrigenRequerimiento;
	private String terminalRequerimiento;
	private String usuario;
	private String disponible;
	/**
	 * The payment date and due number are Numeric, unlike the String fields around them.
	 */
	private Numeric fechaPago;
	private String idOperacion;
	private Numeric nroVencimiento;
	private String tipoCancelacion;
	/**
	 * A boxed Boolean, so an unset value is null, which differs from false.
	 */
	private Boolean indInformacionTiposCuentasAsociadas;
	private String disponible2;

	/**
	 * Calling a with method twice keeps only the later value, since each one simply overwrites its
	 * field.
	 */
	public ServicioConsultaCreditoMessageSpec withSistemaOrigenRequerimiento(String sistemaOrigenRequerimiento) {
		this.sistemaOrigenRequerimiento = sistemaOrigenRequerimiento;
		return this;
	}

	public ServicioConsultaCreditoMessageSpec withTerminalRequerimiento(String terminalRequerimiento) {
		this.terminalRequerimiento = terminalRequerimiento;
		return this;
	}

	public ServicioConsultaCreditoMessageSpec withUsuario(String usuario) {
		this.usuario = usuario;
		return this;
	}

	public ServicioConsultaCreditoMessageSpec withDisponible(String disponible) {
		this.disponible = disponible;
		return this;
	}

	public ServicioConsultaCreditoMessageSpec withFechaPago(Numeric fechaPago) {
		this.fechaPago = fechaPago;
		return this;
	}

	public ServicioConsultaCreditoMessageSpec withIdOperacion(String idOperacion) {
		this.idOperacion = idOperacion;
		return this;
	}

	public ServicioConsultaCreditoMessageSpec withNroVencimiento(Numeric nroVencimiento) {
		this.nroVencimiento = nroVencimiento;
		return this;
	}

	public ServicioConsultaCreditoMessageSpec withTipoCancelacion(String tipoCancelacion) {
		this.tipoCancelacion = tipoCancelacion;
		return this;
	}

	/**
	 * Accepts null, which leaves the flag unset.
	 */
	public ServicioConsultaCreditoMessageSpec withIndInformacionTiposCuentasAsociadas(Boolean indInformacionTiposCuentasAsociadas) {
		this.indInformacionTiposCuentasAsociadas = indInformacionTiposCuentasAsociadas;
		return this;
	}

	/**
	 * Like withDisponible, stores its String exactly as given.
	 */
	public ServicioConsultaCreditoMessageSpec withDisponible2(String disponible2) {
		this.disponible2 = disponible2;
		return this;
	}
}
