/*
 * Holds, as a mutable bean, the data gathered for one adhesion request: the adherent's identity
 * and tax data, a legal address and a billing address kept as separate field groups, the
 * requesting user's contact data, a bank account reference and personal document data. Each field
 * is read and written only through its own accessor pair, with no validation, conversion or
 * defaults, so a field that was never set reads back as null. Among instance fields, only
 * personaJuridica and idAdherente are not Strings, which leaves format rules to the code that
 * fills or consumes the object. There is no behavior beyond storage and no required order of
 * calls.
 */
package com.dorberio.cbank.domain.dto.todoPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * DTO con datos de adhesión a Botón de Pago para TodoPago.
 */

public class TodoPagoAdhesionBotonPagoDTO  implements DataTransferObject {

	/**
	 * A fixed version number of 1 keeps serialized instances readable across rebuilds as long as
	 * the number itself is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	// Persona jurídica
	private Boolean personaJuridica;

	// ID del adherente
	private Long idAdherente;
	
	// Email del usuario
	private String email;
	
	// Nombre de fantasía
	private String nombreFantasia;
	
	// Razón social
	private String razonSocial;
	
	// Número de cuit
	private String numeroCuit;
	
	// Actividad
	private String actividad;
	
	// condición IVA
	private String condicionIVA;
	
	// condición IIBB
	private String condicionIIBB;

	// calle x dirección legal
	private String calleLegal;
	
	// número de calle x dirección legal
	private String numeroLegal;
	
	// piso x dirección legal
	private String pisoLegal;
	
	// departamento x dirección legal
	private String deptoLegal;
	
	// código postal x dirección legal
	private String cpLegal;
	
	// provincia x dirección legal
	private String provinciaLegal;
	
	// localidad x dirección legal
	private String localidadLegal;

	// calle x dirección de facturación
	private String calleFacturacion;
	
	// número de calle x dirección de facturación
	private String numeroFacturacion;
	
	// piso x dirección de facturación
	private String pisoFacturacion;
	
	// departamento x dirección de facturación
	private String deptoFacturacion;
	
	// código postal x dirección de facturación
	private String cpFacturacion;
	
	// provincia x dirección de facturación
	private String provinciaFacturacion;
	
	// localidad x dirección de facturación
	private String localidadFacturacion;
	
	// nombre del usuario solicitante
	private String nombre;
	
	// apellido del usuario solicitante
	private String apellido;
	
	// teléfono móvil del usuario solicitante
	private String telefonoMovil;
	
	// teléfono de línea del usuario solicitante
	private String telefonoLinea;	
	
	// CBU
	private String cbu;
	
	// ID de la cuenta
	private String idCuenta;
	
	/**
	 * Kept as a raw String; no allowed values or format are enforced here, so the meaning of its
	 * content rests with the code that fills and reads it.
	 */
	private String acrediAuto;
	
	private String sexo;
	
	private String paisOrigen;
	
	private String tipoDoc;

	/**
	 * Held as a String, so a document number keeps any leading zeros or separators exactly as
	 * supplied, which a numeric type would drop.
	 */
	private String nroDoc;
	
	/**
	 * The birth date is a String rather than a date type: no format or range is checked, and any
	 * parsing happens outside this class.
	 */
	private String fechaNacimiento;
	
	/**
	 * Stored without checks and null until setOperador is called.
	 */
	private String operador;
		
	/**
	 * Getters in this class return the stored reference as is, with no trimming or copying, so a
	 * null or blank value set earlier comes back unchanged.
	 */
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getNombreFantasia() {
		return nombreFantasia;
	}
	
	public void setNombreFantasia(String nombreFantasia) {
		this.nombreFantasia = nombreFantasia;
	}
	
	public String getRazonSocial() {
		return razonSocial;
	}
	
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
	
	public String getNumeroCuit() {
		return numeroCuit;
	}
	
	/**
	 * Accepts any text, with or without hyphens; neither length nor check digit is verified.
	 */
	public void setNumeroCuit(String numeroCuit) {
		this.numeroCuit = numeroCuit;
	}
	
	public String getActividad() {
		return actividad;
	}
	
	public void setActividad(String actividad) {
		this.actividad = actividad;
	}
	
	public String getCondicionIVA() {
		return condicionIVA;
	}
	
	public void setCondicionIVA(String condicionIVA) {
		this.condicionIVA = condicionIVA;
	}
	
	public String getCondicionIIBB() {
		return condicionIIBB;
	}
	
	public void setCondicionIIBB(String condicionIIBB) {
		this.condicionIIBB = condicionIIBB;
	}
	
	public String getCalleLegal() {
		return calleLegal;
	}
	
	public void setCalleLegal(String calleLegal) {
		this.calleLegal = calleLegal;
	}
	
	public String getNumeroLegal() {
		return numeroLegal;
	}
	
	public void setNumeroLegal(String numeroLegal) {
		this.numeroLegal = numeroLegal;
	}
	
	public String getPisoLegal() {
		return pisoLegal;
	}
	
	public void setPisoLegal(String pisoLegal) {
		this.pisoLegal = pisoLegal;
	}
	
	public String getDeptoLegal() {
		return deptoLegal;
	}
	
	public void setDeptoLegal(String deptoLegal) {
		this.deptoLegal = deptoLegal;
	}
	
	public String getCpLegal() {
		return cpLegal;
	}
	
	public void setCpLegal(String cpLegal) {
		this.cpLegal = cpLegal;
	}
	
	public String getProvinciaLegal() {
		return provinciaLegal;
	}
	
	public void setProvinciaLegal(String provinciaLegal) {
		this.provinciaLegal = provinciaLegal;
	}
	
	public String getLocalidadLegal() {
		return localidadLegal;
	}
	
	public void setLocalidadLegal(String localidadLegal) {
		this.localidadLegal = localidadLegal;
	}
	
	/**
	 * The billing address fields mirror the legal ones one for one, but nothing copies one group
	 * into the other, so both must be filled separately even when the addresses are the same.
	 */
	public String getCalleFacturacion() {
		return calleFacturacion;
	}
	
	public void setCalleFacturacion(String calleFacturacion) {
		this.calleFacturacion = calleFacturacion;
	}
	
	public String getNumeroFacturacion() {
		return numeroFacturacion;
	}
	
	public void setNumeroFacturacion(String numeroFacturacion) {
		this.numeroFacturacion = numeroFacturacion;
	}
	
	public String getPisoFacturacion() {
		return pisoFacturacion;
	}
	
	public void setPisoFacturacion(String pisoFacturacion) {
		this.pisoFacturacion = pisoFacturacion;
	}
	
	public String getDeptoFacturacion() {
		return deptoFacturacion;
	}
	
	public void setDeptoFacturacion(String deptoFacturacion) {
		this.deptoFacturacion = deptoFacturacion;
	}
	
	public String getCpFacturacion() {
		return cpFacturacion;
	}
	
	public void setCpFacturacion(String cpFacturacion) {
		this.cpFacturacion = cpFacturacion;
	}
	
	public String getProvinciaFacturacion() {
		return provinciaFacturacion;
	}
	
	public void setProvinciaFacturacion(String provinciaFacturacion) {
		this.provinciaFacturacion = provinciaFacturacion;
	}
	
	public String getLocalidadFacturacion() {
		return localidadFacturacion;
	}
	
	public void setLocalidadFacturacion(String localidadFacturacion) {
		this.localidadFacturacion = localidadFacturacion;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public String getTelefonoMovil() {
		return telefonoMovil;
	}

	public void setTelefonoMovil(String telefonoMovil) {
		this.telefonoMovil = telefonoMovil;
	}

	public String getTelefonoLinea() {
		return telefonoLinea;
	}

	public void setTelefonoLinea(String telefonoLinea) {
		this.telefonoLinea = telefonoLinea;
	}

	public String getCbu() {
		return cbu;
	}

	/**
	 * Stored verbatim; no length or check-digit validation happens here.
	 */
	public void setCbu(String cbu) {
		this.cbu = cbu;
	}

	public String getAcrediAuto() {
		return acrediAuto;
	}

	public void setAcrediAuto(String acrediAuto) {
		this.acrediAuto = acrediAuto;
	}

	/**
	 * Returns null until set; unboxing that null into a primitive long throws
	 * NullPointerException.
	 */
	public Long getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(Long idAdherente) {
		this.idAdherente = idAdherente;
	}

	/**
	 * Unlike idAdherente, the account id is a String, so callers comparing it with numeric ids
	 * must convert it first.
	 */
	public String getIdCuenta() {
		return idCuenta;
	}

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	/**
	 * Returns null when never set; using the result directly in a condition unboxes it and throws
	 * NullPointerException in that case, so callers should test for null or compare with
	 * Boolean.TRUE.equals.
	 */
	public Boolean getPersonaJuridica() {
		return personaJuridica;
	}

	public void setPersonaJuridica(Boolean personaJuridica) {
		this.personaJuridica = personaJuridica;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public String getPaisOrigen() {
		return paisOrigen;
	}

	public void setPaisOrigen(String paisOrigen) {
		this.paisOrigen = paisOrigen;
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getNroDoc() {
		return nroDoc;
	}

	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	/**
	 * Devuelve el código del operador.
	 */
	public String getOperador() {
		return operador;
	}

	/**
	 * Setea el código del operador con valor recibido por parámetro.
	 */
	public void setOperador(String operador) {
		this.operador = operador;
	}
}
