/*
 * Request carrying the widest set of values in this package: identity data, an address split into
 * parts, fixed and mobile phones, mail, bank and canal codes, account type, password and
 * security-question data, and acceptance and validation flags. Each setter assigns its field with
 * no validation, so any value left unset stays null. AltaCuentaResponse returns an idCuenta
 * String, the type most other account requests here take; MailConfirmacionCuentaRequest is the
 * exception and takes a Numeric.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class AltaCuentaRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric banco;
	private String tipoCuenta;
	/**
	 * preguntaSeguridad is a Numeric code while its answer, respPregSeguridad, is free text;
	 * AdministrarClaveDeBancoRequest carries the answer without the code.
	 */
	private Numeric preguntaSeguridad;
	private Numeric nroDocumento;
	/**
	 * fechaNacimiento is a DateUnit here but a String in CuentasBilleteraResponse, so a value read
	 * back from a query has a different type from the one sent.
	 */
	private DateUnit fechaNacimiento;
	private Numeric nacionalidad;
	/**
	 * The address parts are split by type: numeroCalle, piso, codPostal, provincia and localidad
	 * are Numeric, while calle and departamento are Strings, so callers convert each part from its
	 * own source type.
	 */
	private Numeric numeroCalle;
	private Numeric piso;
	private Numeric codPostal;
	private Numeric provincia;
	private Numeric localidad;
	private Numeric telefonoFijo;
	private Numeric companiaCelular;
	private Numeric numeroCelular;
	/**
	 * aceptaTyC and factorValidacion are Strings rather than booleans, so whatever text the caller
	 * sets is sent exactly as given.
	 */
	private String aceptaTyC;
	private String factorValidacion;
	private Numeric canal;
	private String mail;
	private String contrasenia;
	private String respPregSeguridad;
	private String tipoDocumento;
	private String genero;
	private String nombre;
	private String apellido;
	private String calle;
	private String departamento;

	public void setBanco(Numeric banco) {
		this.banco = banco;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public void setPreguntaSeguridad(Numeric preguntaSeguridad) {
		this.preguntaSeguridad = preguntaSeguridad;
	}

	public void setNroDocumento(Numeric nroDocumento) {
		this.nroDocumento = nroDocumento;
	}

	public void setFechaNacimiento(DateUnit fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public void setNacionalidad(Numeric nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	public void setNumeroCalle(Numeric numeroCalle) {
		this.numeroCalle = numeroCalle;
	}

	public void setPiso(Numeric piso) {
		this.piso = piso;
	}

	public void setCodPostal(Numeric codPostal) {
		this.codPostal = codPostal;
	}

	public void setProvincia(Numeric provincia) {
		this.provincia = provincia;
	}

	public void setLocalidad(Numeric localidad) {
		this.localidad = localidad;
	}

	public void setTelefonoFijo(Numeric telefonoFijo) {
		this.telefonoFijo = telefonoFijo;
	}

	public void setCompaniaCelular(Numeric companiaCelular) {
		this.companiaCelular = companiaCelular;
	}

	public void setNumeroCelular(Numeric numeroCelular) {
		this.numeroCelular = numeroCelular;
	}

	public void setAceptaTyC(String aceptaTyC) {
		this.aceptaTyC = aceptaTyC;
	}

	public void setFactorValidacion(String factorValidacion) {
		this.factorValidacion = factorValidacion;
	}

	public void setCanal(Numeric canal) {
		this.canal = canal;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setContrasenia(String contrasenia) {
		this.contrasenia = contrasenia;
	}

	public void setRespPregSeguridad(String respPregSeguridad) {
		this.respPregSeguridad = respPregSeguridad;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}
}
