/*
 * Carries the data of a wallet account sign-up as a flat serializable bean: personal data,
 * document, address, contact numbers, a secret question with its answer, and a password. Every
 * field is a String, the birth date and the street number included, so no parsing or validation
 * happens here and any format rule belongs to the code that fills or reads it. Each field starts
 * as null and has one plain getter and setter, with no field depending on another.
 */
package com.dorberio.cbank.domain.dto.billetera;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AltaCuentaBilleteraDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String localidad;

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	/**
	 * Holds a code, not a name, like provinciaCod; nothing in this class turns either code into a
	 * description.
	 */
	private String companiaCod;

	public String getCompaniaCod() {
		return companiaCod;
	}

	public void setCompaniaCod(String companiaCod) {
		this.companiaCod = companiaCod;
	}

	private String apellido;

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	/**
	 * Read together with tipoDoc, but the two are set separately, so a number that does not fit
	 * its document type is not caught here.
	 */
	private String nroDoc;

	public String getNroDoc() {
		return nroDoc;
	}

	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	private String mail;

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	private String sexo;

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * Paired with respuestaSecreta, yet each has its own setter, so one can be present while the
	 * other is still null.
	 */
	private String preguntaSecreta;

	public String getPreguntaSecreta() {
		return preguntaSecreta;
	}

	public void setPreguntaSecreta(String preguntaSecreta) {
		this.preguntaSecreta = preguntaSecreta;
	}

	private String calle;

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	private String depto;

	public String getDepto() {
		return depto;
	}

	public void setDepto(String depto) {
		this.depto = depto;
	}

	private String nacionalidad;

	public String getNacionalidad() {
		return nacionalidad;
	}

	public void setNacionalidad(String nacionalidad) {
		this.nacionalidad = nacionalidad;
	}

	private String provinciaCod;

	public String getProvinciaCod() {
		return provinciaCod;
	}

	public void setProvinciaCod(String provinciaCod) {
		this.provinciaCod = provinciaCod;
	}

	private String respuestaSecreta;

	public String getRespuestaSecreta() {
		return respuestaSecreta;
	}

	public void setRespuestaSecreta(String respuestaSecreta) {
		this.respuestaSecreta = respuestaSecreta;
	}

	private String pass;

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	private String numeroCalle;

	public String getNumeroCalle() {
		return numeroCalle;
	}

	public void setNumeroCalle(String numeroCalle) {
		this.numeroCalle = numeroCalle;
	}

	private String telefono;

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	/**
	 * A String rather than a date type: whatever layout the caller sends is kept verbatim, and
	 * parsing, if any, happens outside this class.
	 */
	private String fechaNacimiento;

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	private String piso;

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	private String cp;

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	private String tipoDoc;

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	private String numeroCel;

	public String getNumeroCel() {
		return numeroCel;
	}

	public void setNumeroCel(String numeroCel) {
		this.numeroCel = numeroCel;
	}
}
