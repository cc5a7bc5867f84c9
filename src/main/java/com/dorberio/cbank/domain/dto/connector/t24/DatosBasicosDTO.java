/*
 * Holds a person's basic data: identifiers, names, birth date, sex, civil status, countries,
 * activity, contact data, bank-relationship flags, tax condition, branch and a PEP mark. Many
 * attributes come in description and code pairs, such as sexo and codSexo, estadoCivil and
 * codEstadoCivil, three country pairs, and actividad and codActividad. Each pair is stored in two
 * independent fields with separate setters, so setting one never updates the other. Nested
 * ClaveBupDTO, DomicilioDTO and TelefonoDTO objects are held by reference.
 */
package com.dorberio.cbank.domain.dto.connector.t24;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class DatosBasicosDTO implements DataTransferObject {
	/**
	 * Public two-character codes for callers to compare against. marcaPeps itself is a plain
	 * String, and its setter accepts any value.
	 */
	public final static String PEP_NO_EXPUESTO = "00";
	public final static String PEP_EXPUESTO_BCRA = "11";
	public final static String PEP_EXPUESTO_BCRA_FLIA = "12";
	public final static String PEP_EXPUESTO_AUTODECLARADO = "21";
	public final static String PEP_EXPUESTO_AUTODECLARADO_FLIA = "22";
	
	/**
	 * A Long wrapper, so it stays null until set.
	 */
	private Long idPersona;
	
	/**
	 * The ClaveBupDTO of this package, not the parent class it extends.
	 */
	private ClaveBupDTO claveBup;
	
	private String numeroCUI;
	
	private String tipoCUI;
	
	private String apellido;
	
	private String nombre;
	
	private String fechaNacimiento;
	
	private String sexo;
	
	/**
	 * The description and code are separate fields, so a caller who changes sexo must also set
	 * codSexo to keep the two matching; the same holds for the other pairs.
	 */
	private String codSexo;
	
	private String estadoCivil;
	
	private String codEstadoCivil;
	
	private String paisNacionalidad;
	
	private String codPaisNacionalidad;
	
	private String paisResidencia;
	
	private String codPaisResidencia;
	
	private String paisNacimiento;
	
	private String codPaisNacimiento;
	
	private String actividad;
	
	private String codActividad;
	
	private String tipoCIIU;
	
	private DomicilioDTO domicilio;
	
	/**
	 * The landline and the mobile are kept in two separate TelefonoDTO fields, and each is null
	 * until its setter runs.
	 */
	private TelefonoDTO telefonoLinea;

	private TelefonoDTO telefonoCelular;
	
	/**
	 * Primitive booleans default to false, so an unset flag reads as false.
	 */
	private boolean empleadoBanco;
	
	private String codVinculoBanco;
	
	private boolean aptoCarteraDeudora;
	
	private String codEstadoGral;
	
	private String condicionAnteIva;
	
	/**
	 * A raw List, so the compiler fixes no element type and readers must cast each element.
	 */
	private List mails;
	
	private String sucursal;
	
	/**
	 * Holds a code that callers can compare with the PEP constants above.
	 */
	private String marcaPeps;
	
	private static final long serialVersionUID = 3209191071548721206L;





	/**
	 * @return the condicionAnteIva
	 */
	public String getCondicionAnteIva() {
		return condicionAnteIva;
	}

	/**
	 * @param condicionAnteIva the condicionAnteIva to set
	 */
	public void setCondicionAnteIva(String condicionAnteIva) {
		this.condicionAnteIva = condicionAnteIva;
	}

	public String getActividad() {
		return actividad;
	}

	/**
	 * The argument is stored in actividad only; codActividad is left unchanged.
	 */
	public void setActividad(String actPpalBCRA) {
		this.actividad = actPpalBCRA;
	}

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public ClaveBupDTO getClaveBup() {
		return claveBup;
	}

	public void setClaveBup(ClaveBupDTO claveBup) {
		// Assigns the given reference directly, so later changes to that ClaveBupDTO show through
		// this getter.
		this.claveBup = claveBup;
	}

	public DomicilioDTO getDomicilio() {
		return domicilio;
	}

	public void setDomicilio(DomicilioDTO domicilio) {
		this.domicilio = domicilio;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNumeroCUI() {
		return numeroCUI;
	}

	public void setNumeroCUI(String numeroCUI) {
		this.numeroCUI = numeroCUI;
	}

	public String getPaisNacimiento() {
		return paisNacimiento;
	}

	public void setPaisNacimiento(String paisNacimiento) {
		this.paisNacimiento = paisNacimiento;
	}

	public String getPaisResidencia() {
		return paisResidencia;
	}

	public void setPaisResidencia(String paisResidencia) {
		this.paisResidencia = paisResidencia;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	public TelefonoDTO getTelefonoLinea() {
		return telefonoLinea;
	}

	public void setTelefonoLinea(TelefonoDTO telefonLinea) {
		this.telefonoLinea = telefonLinea;
	}
	
	public TelefonoDTO getTelefonoCelular() {
		return telefonoCelular;
	}

	public void setTelefonoCelular(TelefonoDTO telefonoCelular) {
		this.telefonoCelular = telefonoCelular;
	}

	public String getTipoCIIU() {
		return tipoCIIU;
	}

	public void setTipoCIIU(String tipoCIIU) {
		this.tipoCIIU = tipoCIIU;
	}

	public boolean isAptoCarteraDeudora() {
		return aptoCarteraDeudora;
	}

	public void setAptoCarteraDeudora(boolean aptoCarteraDeudora) {
		this.aptoCarteraDeudora = aptoCarteraDeudora;
	}

	public boolean isEmpleadoBanco() {
		return empleadoBanco;
	}

	public void setEmpleadoBanco(boolean empleadoBanco) {
		this.empleadoBanco = empleadoBanco;
	}

	public String getCodActividad() {
		return codActividad;
	}

	public void setCodActividad(String codActividad) {
		this.codActividad = codActividad;
	}

	public String getCodEstadoCivil() {
		return codEstadoCivil;
	}

	public void setCodEstadoCivil(String codEstadoCivil) {
		this.codEstadoCivil = codEstadoCivil;
	}

	public String getCodEstadoGral() {
		return codEstadoGral;
	}

	public void setCodEstadoGral(String codEstadoGral) {
		this.codEstadoGral = codEstadoGral;
	}

	public String getCodPaisNacimiento() {
		return codPaisNacimiento;
	}

	public void setCodPaisNacimiento(String codPaisNacimiento) {
		this.codPaisNacimiento = codPaisNacimiento;
	}

	public String getCodPaisNacionalidad() {
		return codPaisNacionalidad;
	}

	public void setCodPaisNacionalidad(String codPaisNacionalidad) {
		this.codPaisNacionalidad = codPaisNacionalidad;
	}

	public String getCodPaisResidencia() {
		return codPaisResidencia;
	}

	public void setCodPaisResidencia(String codPaisResidencia) {
		this.codPaisResidencia = codPaisResidencia;
	}

	public String getCodSexo() {
		return codSexo;
	}

	public void setCodSexo(String codSexo) {
		this.codSexo = codSexo;
	}

	public String getCodVinculoBanco() {
		return codVinculoBanco;
	}

	public void setCodVinculoBanco(String codVinculoBanco) {
		this.codVinculoBanco = codVinculoBanco;
	}

	public String getPaisNacionalidad() {
		return paisNacionalidad;
	}

	public void setPaisNacionalidad(String paisNacionalidad) {
		this.paisNacionalidad = paisNacionalidad;
	}

	/**
	 * @return the tipoCUI
	 */
	public String getTipoCUI() {
		return tipoCUI;
	}

	/**
	 * @param tipoCUI the tipoCUI to set
	 */
	public void setTipoCUI(String tipoCUI) {
		this.tipoCUI = tipoCUI;
	}

	/**
	 * @return the idPersona
	 */
	public Long getIdPersona() {
		return idPersona;
	}

	/**
	 * @param idPersona the idPersona to set
	 */
	public void setIdPersona(Long idPersona) {
		this.idPersona = idPersona;
	}

	/**
	 * @return the mails
	 */
	public List getMails() {
		return mails;
	}

	/**
	 * @param mails the mails to set
	 */
	public void setMails(List mails) {
		// The list reference is assigned directly, so later changes to it by the caller are
		// visible here.
		this.mails = mails;
	}
	

	/**
	 * @return the sucursal
	 */
	public String getSucursal() {
		return sucursal;
	}

	/**
	 * @param sucursal the sucursal to set
	 */
	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getMarcaPeps() {
		return marcaPeps;
	}

	public void setMarcaPeps(String marcaPeps) {
		this.marcaPeps = marcaPeps;
	}

	
}
