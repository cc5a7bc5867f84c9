/*
 * Carries one person's data as a flat set of String properties: names, identity, address, phone,
 * civil status, dates, branch and income. Every field is a String, dates and income included, so
 * no format, range or type is enforced. Each setter stores its argument as is and each getter
 * returns it. Phone data is spread over several independent groups, and nothing here copies, joins
 * or reconciles them.
 */
package coop.bancocredicoop.dto.nominaviva;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class NominaVivaDatosPersonaDTO implements DataTransferObject {

	/**
	 * Fixed at 1L; Java serialization checks this value, so it should change only when older
	 * serialized forms are meant to stop loading.
	 */
	private static final long serialVersionUID = 1L;

	private String apellido;
	/**
	 * Address parts (calle, numeroDireccion, piso, departamento, localidad, provincia,
	 * codigoPostal) are separate strings and are never joined or validated here; any of them may
	 * be null.
	 */
	private String calle;
	private String codigoDeArea;
	private String codigoPostal;
	private String cuitCuil;
	private String departamento;
	private String email;
	private String estadoCivil;
	/**
	 * Kept as a String like fechaNacimiento; no date format is parsed or enforced, so comparing or
	 * sorting these values is textual, not by date.
	 */
	private String fechaIngreso;
	private String fechaNacimiento;
	private String filial;
	/**
	 * A String, not a number; any arithmetic needs the caller to parse it and handle blank or
	 * malformed text.
	 */
	private String ingresosMensuales;
	/**
	 * Independent of codigoDeAreaFijo and numeroTelefonoFijo below; nothing copies values between
	 * the two pairs, so code reading one pair won't see data set only on the other.
	 */
	private String lineaFijaCodigoArea;
	private String lineaFijaNumero;
	private String localidad;
	private String nacionalidad;
	private String nombre;
	private String numeroDireccion;
	/**
	 * cuitCuil, tipoDocumento and numeroDocumento are three separate strings; no cross-check ties
	 * the number to the type or to cuitCuil.
	 */
	private String numeroDocumento;
	/**
	 * Used alongside codigoDeArea and prefijo, but each is set and read on its own; the full
	 * number is never assembled here.
	 */
	private String numeroTelefono;
	private String piso;
	private String prefijo;
	private String provincia;
	private String sexo;
	private String tipoDocumento;
	/**
	 * Second pair of fixed-line fields next to lineaFijaCodigoArea and lineaFijaNumero; each
	 * getter returns only its own field.
	 */
	private String codigoDeAreaFijo;
	private String numeroTelefonoFijo;

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getCodigoDeArea() {
		return codigoDeArea;
	}

	public void setCodigoDeArea(String codigoDeArea) {
		this.codigoDeArea = codigoDeArea;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public String getCuitCuil() {
		return cuitCuil;
	}

	public void setCuitCuil(String cuitCuil) {
		this.cuitCuil = cuitCuil;
	}

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public String getFechaIngreso() {
		return fechaIngreso;
	}

	public void setFechaIngreso(String fechaIngreso) {
		this.fechaIngreso = fechaIngreso;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public String getIngresosMensuales() {
		return ingresosMensuales;
	}

	public void setIngresosMensuales(String ingresosMensuales) {
		this.ingresosMensuales = ingresosMensuales;
	}

	public String getLineaFijaCodigoArea() {
		return lineaFijaCodigoArea;
	}

	public void setLineaFijaCodigoArea(String lineaFijaCodigoArea) {
		this.lineaFijaCodigoArea = lineaFijaCodigoArea;
	}

	public String getLineaFijaNumero() {
		return lineaFijaNumero;
	}

	public void setLineaFijaNumero(String lineaFijaNumero) {
		this.lineaFijaNumero = lineaFijaNumero;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getNacionalidad() {
		return nacionalidad;
	}

	public void setNacionalidad(String nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNumeroDireccion() {
		return numeroDireccion;
	}

	public void setNumeroDireccion(String numeroDireccion) {
		this.numeroDireccion = numeroDireccion;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getNumeroTelefono() {
		return numeroTelefono;
	}

	public void setNumeroTelefono(String numeroTelefono) {
		this.numeroTelefono = numeroTelefono;
	}

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	public String getPrefijo() {
		return prefijo;
	}

	public void setPrefijo(String prefijo) {
		this.prefijo = prefijo;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getCodigoDeAreaFijo() {
		return codigoDeAreaFijo;
	}

	public void setCodigoDeAreaFijo(String codigoDeAreaFijo) {
		this.codigoDeAreaFijo = codigoDeAreaFijo;
	}

	public String getNumeroTelefonoFijo() {
		return numeroTelefonoFijo;
	}

	public void setNumeroTelefonoFijo(String numeroTelefonoFijo) {
		this.numeroTelefonoFijo = numeroTelefonoFijo;
	}
}
