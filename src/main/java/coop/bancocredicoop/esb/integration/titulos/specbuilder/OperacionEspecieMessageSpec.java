/*
 * Fluent spec for a species operation, extended without changes by CompraEspecieMessageSpec and
 * VentaEspecieMessageSpec. It holds the operated account and a separate imputed account, each with
 * type, number and branch, along with market, quantities, prices, amount, term, signers and mode.
 * Each with-method assigns one field and returns this. validar() and procesar() write the same
 * mode field as withModoOperacion, so whichever runs last decides it.
 */
package coop.bancocredicoop.esb.integration.titulos.specbuilder;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;
import java.io.Serializable;
import java.util.List;

public class OperacionEspecieMessageSpec extends MessageSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared as Enum<?>, so it accepts a constant from any enum, such as TipoCuentaPesos.CA or
	 * TipoCuentaDolares.CA; since both enums have constants named CA and CC, only the enum class
	 * tells them apart.
	 */
	private Enum<?> codCuenta;
	private String identificacion;
	private Numeric fechaFrontEnd;
	private Numeric horaFrontEnd;
	private Numeric secuencia;
	/**
	 * Raw List: elements are untyped, and the list is kept as the same reference the caller
	 * passed, so later changes to that list show through here.
	 */
	private List firmantes;
	private ClaveBup claveBupOperadorEnvio;
	private Numeric codigoInternoEspecie;
	/**
	 * tipoCuenta, numeroCuenta and sucursalCuenta describe one account; tipoCuentaImputada,
	 * numeroCuentaImputada and sucursalCuentaImputada describe another, and each of the six is set
	 * independently.
	 */
	private String tipoCuentaImputada;
	private String tipoCuenta;
	private String mercado;
	/**
	 * cantidadVE and cantidadVN are separate quantities, and setting one does not derive the
	 * other.
	 */
	private Numeric cantidadVE;
	private Numeric montoADebitar;
	private Numeric precioVN;
	private Numeric nroAdherente;
	private Numeric numeroCuenta;
	private Numeric sucursalCuenta;
	private Numeric numeroCuentaImputada;
	private Numeric sucursalCuentaImputada;
	/**
	 * Written by withModoOperacion, validar() and procesar(); for example, validar() followed by
	 * withModoOperacion("P") ends with "P".
	 */
	private String modoOperacion;
	private Numeric cantidadVN;
	private Numeric precioLimite;
	private Numeric plazo;

	/**
	 * Every with-method here is declared to return OperacionEspecieMessageSpec, so a chain started
	 * on a CompraEspecieMessageSpec or VentaEspecieMessageSpec has that static type afterwards,
	 * and a cast is needed to get the subtype back.
	 */
	public OperacionEspecieMessageSpec withCodCuenta(Enum<?> codCuenta) {
		this.codCuenta = codCuenta;
		return this;
	}

	public OperacionEspecieMessageSpec withIdentificacion(String identificacion) {
		this.identificacion = identificacion;
		return this;
	}

	public OperacionEspecieMessageSpec withFechaFrontEnd(Numeric fechaFrontEnd) {
		this.fechaFrontEnd = fechaFrontEnd;
		return this;
	}

	public OperacionEspecieMessageSpec withHoraFrontEnd(Numeric horaFrontEnd) {
		this.horaFrontEnd = horaFrontEnd;
		return this;
	}

	public OperacionEspecieMessageSpec withSecuencia(Numeric secuencia) {
		this.secuencia = secuencia;
		return this;
	}

	/**
	 * Stores the list reference itself, not a copy.
	 */
	public OperacionEspecieMessageSpec withFirmantes(List firmantes) {
		this.firmantes = firmantes;
		return this;
	}

	public OperacionEspecieMessageSpec withClaveBupOperadorEnvio(ClaveBup claveBupOperadorEnvio) {
		this.claveBupOperadorEnvio = claveBupOperadorEnvio;
		return this;
	}

	public OperacionEspecieMessageSpec withCodigoInternoEspecie(Numeric codigoInternoEspecie) {
		this.codigoInternoEspecie = codigoInternoEspecie;
		return this;
	}

	public OperacionEspecieMessageSpec withTipoCuentaImputada(String tipoCuentaImputada) {
		this.tipoCuentaImputada = tipoCuentaImputada;
		return this;
	}

	public OperacionEspecieMessageSpec withTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
		return this;
	}

	public OperacionEspecieMessageSpec withMercado(String mercado) {
		this.mercado = mercado;
		return this;
	}

	public OperacionEspecieMessageSpec withCantidadVE(Numeric cantidadVE) {
		this.cantidadVE = cantidadVE;
		return this;
	}

	public OperacionEspecieMessageSpec withMontoADebitar(Numeric montoADebitar) {
		this.montoADebitar = montoADebitar;
		return this;
	}

	public OperacionEspecieMessageSpec withPrecioVN(Numeric precioVN) {
		this.precioVN = precioVN;
		return this;
	}

	public OperacionEspecieMessageSpec withNroAdherente(Numeric nroAdherente) {
		this.nroAdherente = nroAdherente;
		return this;
	}

	public OperacionEspecieMessageSpec withNumeroCuenta(Numeric numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
		return this;
	}

	public OperacionEspecieMessageSpec withSucursalCuenta(Numeric sucursalCuenta) {
		this.sucursalCuenta = sucursalCuenta;
		return this;
	}

	public OperacionEspecieMessageSpec withNumeroCuentaImputada(Numeric numeroCuentaImputada) {
		this.numeroCuentaImputada = numeroCuentaImputada;
		return this;
	}

	public OperacionEspecieMessageSpec withSucursalCuentaImputada(Numeric sucursalCuentaImputada) {
		this.sucursalCuentaImputada = sucursalCuentaImputada;
		return this;
	}

	/**
	 * Accepts any String, while validar() and procesar() only write "V" or "P".
	 */
	public OperacionEspecieMessageSpec withModoOperacion(String modoOperacion) {
		this.modoOperacion = modoOperacion;
		return this;
	}

	public OperacionEspecieMessageSpec withCantidadVN(Numeric cantidadVN) {
		this.cantidadVN = cantidadVN;
		return this;
	}

	public OperacionEspecieMessageSpec withPrecioLimite(Numeric precioLimite) {
		this.precioLimite = precioLimite;
		return this;
	}

	public OperacionEspecieMessageSpec withPlazo(Numeric plazo) {
		this.plazo = plazo;
		return this;
	}

	/** Mode V: the back end only validates the operation. */
	public OperacionEspecieMessageSpec validar() {
		// Overwrites any mode set earlier by withModoOperacion or procesar().
		this.modoOperacion = "V";
		return this;
	}

	/** Mode P: the back end carries the operation out. */
	public OperacionEspecieMessageSpec procesar() {
		// Overwrites any mode set earlier by withModoOperacion or validar().
		this.modoOperacion = "P";
		return this;
	}
}
