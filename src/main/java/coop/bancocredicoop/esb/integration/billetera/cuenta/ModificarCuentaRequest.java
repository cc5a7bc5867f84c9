/*
 * Request keyed by idCuenta under bank and canal codes that carries the holder's name, birth date,
 * nationality, address parts and fixed phone. Its fields are a subset of AltaCuentaRequest's, so
 * it has no room for document, mobile, mail, password, security-question or acceptance data. The
 * setters store each value without checks, so any field left unset stays null.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class ModificarCuentaRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric banco;
	private Numeric canal;
	private DateUnit fechaNacimiento;
	private Numeric nacionalidad;
	/**
	 * As in AltaCuentaRequest, street number, piso, codPostal, provincia and localidad are
	 * Numeric, while calle and departamento are Strings.
	 */
	private Numeric numeroCalle;
	private Numeric piso;
	private Numeric codPostal;
	private Numeric provincia;
	private Numeric localidad;
	private Numeric telefonoFijo;
	/**
	 * idCuenta is a String, the same type AltaCuentaResponse returns, so that value can be set
	 * here without conversion.
	 */
	private String idCuenta;
	private String nombre;
	private String apellido;
	private String calle;
	private String departamento;

	public void setBanco(Numeric banco) {
		this.banco = banco;
	}

	public void setCanal(Numeric canal) {
		this.canal = canal;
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

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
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
