/*
 * Fluent request spec for a species query. Each with-method stores one value and returns the same
 * instance, so a caller builds the spec in a single chain. compra() and venta() both write the one
 * tipoOperacion field, so the operation type is fixed by whichever of them runs last.
 */
package coop.bancocredicoop.esb.integration.titulos.specbuilder;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import java.io.Serializable;

public class ConsultaEspeciesMessageSpec extends MessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric secuencia;
	private ClaveBup claveBupOperadorEnvio;
	private Numeric nroAdherente;
	private String tipoCuentaBI;
	private Numeric numeroCuentaBI;
	private Numeric sucursalCuentaBI;
	private Numeric fechaFrontEnd;
	private Numeric horaFrontEnd;
	/**
	 * Null until compra() or venta() is called; for example, spec.venta().compra() ends with
	 * COMPRA.
	 */
	private TipoOperacion tipoOperacion;

	/**
	 * Stores the argument as given, without validation, and returns this; calling it again
	 * replaces the earlier value rather than adding to it.
	 */
	public ConsultaEspeciesMessageSpec withSecuencia(Numeric secuencia) {
		this.secuencia = secuencia;
		return this;
	}

	public ConsultaEspeciesMessageSpec withClaveBupOperadorEnvio(ClaveBup claveBupOperadorEnvio) {
		this.claveBupOperadorEnvio = claveBupOperadorEnvio;
		return this;
	}

	public ConsultaEspeciesMessageSpec withNroAdherente(Numeric nroAdherente) {
		this.nroAdherente = nroAdherente;
		return this;
	}

	public ConsultaEspeciesMessageSpec withTipoCuentaBI(String tipoCuentaBI) {
		this.tipoCuentaBI = tipoCuentaBI;
		return this;
	}

	public ConsultaEspeciesMessageSpec withNumeroCuentaBI(Numeric numeroCuentaBI) {
		this.numeroCuentaBI = numeroCuentaBI;
		return this;
	}

	public ConsultaEspeciesMessageSpec withSucursalCuentaBI(Numeric sucursalCuentaBI) {
		this.sucursalCuentaBI = sucursalCuentaBI;
		return this;
	}

	public ConsultaEspeciesMessageSpec withFechaFrontEnd(Numeric fechaFrontEnd) {
		this.fechaFrontEnd = fechaFrontEnd;
		return this;
	}

	public ConsultaEspeciesMessageSpec withHoraFrontEnd(Numeric horaFrontEnd) {
		this.horaFrontEnd = horaFrontEnd;
		return this;
	}

	public ConsultaEspeciesMessageSpec compra() {
		this.tipoOperacion = TipoOperacion.COMPRA;
		return this;
	}

	public ConsultaEspeciesMessageSpec venta() {
		this.tipoOperacion = TipoOperacion.VENTA;
		return this;
	}
}
