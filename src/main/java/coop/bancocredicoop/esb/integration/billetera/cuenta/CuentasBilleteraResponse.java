/*
 * Read-only account entry nested in ConsultarCuentaResponse: account identifiers, CBU, type,
 * currency and acreditación, followed by the holder's name, birth date, nationality, address parts
 * and fixed phone. Every field is a String, numbers and dates included, so no value here is parsed
 * or checked.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import java.io.Serializable;

public class CuentasBilleteraResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idCuenta;
	private String numeroCuenta;
	private String numeroCBU;
	private String tipoCuenta;
	private String monedaCuenta;
	private String tipoAcreditacion;
	private String nombre;
	private String apellido;
	/**
	 * fechaNacimiento, numeroCalle, piso, codPostal, provincia, localidad and telefonoFijo are
	 * Strings here, but AltaCuentaRequest and ModificarCuentaRequest take them as DateUnit or
	 * Numeric, so copying a value read here into a request needs a conversion step for each one.
	 */
	private String fechaNacimiento;
	private String nacionalidad;
	private String calle;
	private String numeroCalle;
	private String piso;
	private String departamento;
	private String codPostal;
	private String localidad;
	private String provincia;
	private String telefonoFijo;

	public String getIdCuenta() {
		return idCuenta;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public String getNumeroCBU() {
		return numeroCBU;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public String getMonedaCuenta() {
		return monedaCuenta;
	}

	public String getTipoAcreditacion() {
		return tipoAcreditacion;
	}

	public String getNombre() {
		return nombre;
	}

	public String getApellido() {
		return apellido;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public String getNacionalidad() {
		return nacionalidad;
	}

	public String getCalle() {
		return calle;
	}

	public String getNumeroCalle() {
		return numeroCalle;
	}

	public String getPiso() {
		return piso;
	}

	public String getDepartamento() {
		return departamento;
	}

	public String getCodPostal() {
		return codPostal;
	}

	public String getLocalidad() {
		return localidad;
	}

	public String getProvincia() {
		return provincia;
	}

	public String getTelefonoFijo() {
		return telefonoFijo;
	}
}
