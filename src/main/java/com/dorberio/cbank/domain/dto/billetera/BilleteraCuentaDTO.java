/*
 * Flattens one account from the wallet account query into a serializable bean of strings: account
 * identifiers, type, currency, crediting kind, holder data and address. The copying constructor
 * reads each response getter once and stores the value unchanged, so the DTO reflects the response
 * as it was at construction, and later reassignments inside the response do not reach it. The
 * no-argument constructor leaves every field null for filling through setters.
 */
package com.dorberio.cbank.domain.dto.billetera;

import coop.bancocredicoop.esb.integration.billetera.cuenta.CuentasBilleteraResponse;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class BilleteraCuentaDTO implements DataTransferObject {

	public BilleteraCuentaDTO() {
	}

	/**
	 * Copies an account of the wallet's account query.
	 */
	public BilleteraCuentaDTO(CuentasBilleteraResponse cuenta) {
		// A null cuenta throws NullPointerException at this first getter call, before any field is
		// set, so no partly filled DTO comes back.
		this.idCuenta = cuenta.getIdCuenta();
		this.numeroCuenta = cuenta.getNumeroCuenta();
		this.numeroCBU = cuenta.getNumeroCBU();
		this.tipoCuenta = cuenta.getTipoCuenta();
		this.monedaCuenta = cuenta.getMonedaCuenta();
		this.tipoAcreditacion = cuenta.getTipoAcreditacion();
		this.nombre = cuenta.getNombre();
		this.apellido = cuenta.getApellido();
		// Copied as the response's string, with no parsing or reformatting.
		this.fechaNacimiento = cuenta.getFechaNacimiento();
		this.nacionalidad = cuenta.getNacionalidad();
		this.calle = cuenta.getCalle();
		this.numeroCalle = cuenta.getNumeroCalle();
		this.piso = cuenta.getPiso();
		// Named departamento here, while the sign-up bean calls the same part depto; keep the two
		// names apart when mapping between them.
		this.departamento = cuenta.getDepartamento();
		this.codPostal = cuenta.getCodPostal();
		this.localidad = cuenta.getLocalidad();
		this.provincia = cuenta.getProvincia();
		// All eighteen fields of the class are copied by these lines; a field added to the DTO
		// stays null after this constructor unless a matching line is added here.
		this.telefonoFijo = cuenta.getTelefonoFijo();
	}

	/**
	 * Fixed so serialized instances stay readable after compatible edits; change it only when a
	 * field change breaks that compatibility.
	 */
	private static final long serialVersionUID = 1L;

	private String numeroCuenta;

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	private String piso;

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	private String calle;

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	private String numeroCBU;

	public String getNumeroCBU() {
		return numeroCBU;
	}

	public void setNumeroCBU(String numeroCBU) {
		this.numeroCBU = numeroCBU;
	}

	private String nacionalidad;

	public String getNacionalidad() {
		return nacionalidad;
	}

	public void setNacionalidad(String nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	private String idCuenta;

	public String getIdCuenta() {
		return idCuenta;
	}

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	private String provincia;

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	private String fechaNacimiento;

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	private String tipoAcreditacion;

	public String getTipoAcreditacion() {
		return tipoAcreditacion;
	}

	public void setTipoAcreditacion(String tipoAcreditacion) {
		this.tipoAcreditacion = tipoAcreditacion;
	}

	private String monedaCuenta;

	public String getMonedaCuenta() {
		return monedaCuenta;
	}

	public void setMonedaCuenta(String monedaCuenta) {
		this.monedaCuenta = monedaCuenta;
	}

	private String numeroCalle;

	public String getNumeroCalle() {
		return numeroCalle;
	}

	public void setNumeroCalle(String numeroCalle) {
		this.numeroCalle = numeroCalle;
	}

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	private String apellido;

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	private String departamento;

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	private String codPostal;

	public String getCodPostal() {
		return codPostal;
	}

	public void setCodPostal(String codPostal) {
		this.codPostal = codPostal;
	}

	private String localidad;

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	private String telefonoFijo;

	public String getTelefonoFijo() {
		return telefonoFijo;
	}

	public void setTelefonoFijo(String telefonoFijo) {
		this.telefonoFijo = telefonoFijo;
	}

	private String tipoCuenta;

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}
}
