package com.dorberio.cbank.domain.dto.tarjetas.solicitudes;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

/**
 * DTO para el tef de Tarjeta Adicional.
 *
 */
public class TarjetaAdicionalDTO implements DataTransferObject {

	/**
	 * Plain holder with no constructor logic and no length limits. Every field starts as null, and
	 * each setter stores its value unchanged.
	 */
	private String marca;
	private String tipoDoc;
	private String nroDoc;
	private String emisorDoc;
	/**
	 * The *Titular document fields identify the main cardholder, while tipoDoc, nroDoc and
	 * emisorDoc belong to the person receiving the additional card. Swapping them sends the wrong
	 * identity.
	 */
	private String tipoDocTitular;
	private String nroDocTitular;
	private String emisorDocTitular;
	/**
	 * Account number and branch of the titular's account are kept as strings, so any leading zeros
	 * are preserved as given.
	 */
	private String nroCuentaTitular;
	private String sucursalCuenta;
	private String apellido;
	private String nombre;
	/**
	 * java.util.Date is mutable, and the getters and setters share the same instance rather than
	 * copying it.
	 */
	private Date fechaNac;
	private String estadoCivil;
	private String sexo;
	private String paisNacionalidad;
	private String actividad;
	private String paisNacimiento;
	private String paisResidencia;
	private String codTelefono;
	private String nroTelefono;
	private String codCelular;
	private String nroCelular;
	/**
	 * Residential address. The *Entrega fields below are a separate delivery address, and nothing
	 * here copies one into the other.
	 */
	private String calleDir;
	private String nroDir;
	private String pisoDir;
	private String dptoDir;
	private String localidad;
	private String provincia;
	private String cp;
	/**
	 * The delivery address fields are independent of the residential ones and may be left null.
	 * Whether they are used is up to whoever reads updateDomicilioEntrega.
	 */
	private String calleDirEntrega;
	private String nroDirEntrega;
	private String pisoDirEntrega;
	private String dptoDirEntrega;
	private String localidadEntrega;
	private String provinciaEntrega;
	private String cpEntrega;
	/**
	 * Neither date is filled by this class. They stay null until a setter is called.
	 */
	private Date fechaSolicitud;
	private Date fechaActivacion;
	/**
	 * Boxed Boolean, so null is possible alongside true and false. Readers must handle null before
	 * unboxing, or they get a NullPointerException.
	 */
	private Boolean updateDomicilioEntrega;

	/**
	 * @return the actividad
	 */
	public String getActividad() {
		return actividad;
	}

	/**
	 * @param actividad
	 *            the actividad to set
	 */
	public void setActividad(String actividad) {
		this.actividad = actividad;
	}

	/**
	 * @return the apellido
	 */
	public String getApellido() {
		return apellido;
	}

	/**
	 * @param apellido
	 *            the apellido to set
	 */
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	/**
	 * @return the calleDir
	 */
	public String getCalleDir() {
		return calleDir;
	}

	/**
	 * @param calleDir
	 *            the calleDir to set
	 */
	public void setCalleDir(String calleDir) {
		this.calleDir = calleDir;
	}

	/**
	 * @return the calleDirEntrega
	 */
	public String getCalleDirEntrega() {
		return calleDirEntrega;
	}

	/**
	 * @param calleDirEntrega
	 *            the calleDirEntrega to set
	 */
	public void setCalleDirEntrega(String calleDirEntrega) {
		this.calleDirEntrega = calleDirEntrega;
	}

	/**
	 * @return the codCelular
	 */
	public String getCodCelular() {
		return codCelular;
	}

	/**
	 * @param codCelular
	 *            the codCelular to set
	 */
	public void setCodCelular(String codCelular) {
		this.codCelular = codCelular;
	}

	/**
	 * @return the codTelefono
	 */
	public String getCodTelefono() {
		return codTelefono;
	}

	/**
	 * @param codTelefono
	 *            the codTelefono to set
	 */
	public void setCodTelefono(String codTelefono) {
		this.codTelefono = codTelefono;
	}

	/**
	 * @return the cp
	 */
	public String getCp() {
		return cp;
	}

	/**
	 * @param cp
	 *            the cp to set
	 */
	public void setCp(String cp) {
		this.cp = cp;
	}

	/**
	 * @return the cpEntrega
	 */
	public String getCpEntrega() {
		return cpEntrega;
	}

	/**
	 * @param cpEntrega
	 *            the cpEntrega to set
	 */
	public void setCpEntrega(String cpEntrega) {
		this.cpEntrega = cpEntrega;
	}

	/**
	 * @return the dptoDir
	 */
	public String getDptoDir() {
		return dptoDir;
	}

	/**
	 * @param dptoDir
	 *            the dptoDir to set
	 */
	public void setDptoDir(String dptoDir) {
		this.dptoDir = dptoDir;
	}

	/**
	 * @return the dptoDirEntrega
	 */
	public String getDptoDirEntrega() {
		return dptoDirEntrega;
	}

	/**
	 * @param dptoDirEntrega
	 *            the dptoDirEntrega to set
	 */
	public void setDptoDirEntrega(String dptoDirEntrega) {
		this.dptoDirEntrega = dptoDirEntrega;
	}

	/**
	 * @return the emisorDoc
	 */
	public String getEmisorDoc() {
		return emisorDoc;
	}

	/**
	 * @param emisorDoc
	 *            the emisorDoc to set
	 */
	public void setEmisorDoc(String emisorDoc) {
		this.emisorDoc = emisorDoc;
	}

	/**
	 * @return the emisorDocTitular
	 */
	public String getEmisorDocTitular() {
		return emisorDocTitular;
	}

	/**
	 * @param emisorDocTitular
	 *            the emisorDocTitular to set
	 */
	public void setEmisorDocTitular(String emisorDocTitular) {
		this.emisorDocTitular = emisorDocTitular;
	}

	/**
	 * @return the estadoCivil
	 */
	public String getEstadoCivil() {
		return estadoCivil;
	}

	/**
	 * @param estadoCivil
	 *            the estadoCivil to set
	 */
	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	/**
	 * @return the fechaActivacion
	 */
	public Date getFechaActivacion() {
		return fechaActivacion;
	}

	/**
	 * @param fechaActivacion
	 *            the fechaActivacion to set
	 */
	public void setFechaActivacion(Date fechaActivacion) {
		this.fechaActivacion = fechaActivacion;
	}

	/**
	 * @return the fechaNac
	 */
	public Date getFechaNac() {
		return fechaNac;
	}

	/**
	 * @param fechaNac
	 *            the fechaNac to set
	 */
	public void setFechaNac(Date fechaNac) {
		this.fechaNac = fechaNac;
	}

	/**
	 * @return the fechaSolicitud
	 */
	public Date getFechaSolicitud() {
		return fechaSolicitud;
	}

	/**
	 * @param fechaSolicitud
	 *            the fechaSolicitud to set
	 */
	public void setFechaSolicitud(Date fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}

	/**
	 * @return the localidad
	 */
	public String getLocalidad() {
		return localidad;
	}

	/**
	 * @param localidad
	 *            the localidad to set
	 */
	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	/**
	 * @return the localidadEntrega
	 */
	public String getLocalidadEntrega() {
		return localidadEntrega;
	}

	/**
	 * @param localidadEntrega
	 *            the localidadEntrega to set
	 */
	public void setLocalidadEntrega(String localidadEntrega) {
		this.localidadEntrega = localidadEntrega;
	}

	/**
	 * @return the marca
	 */
	public String getMarca() {
		return marca;
	}

	/**
	 * @param marca
	 *            the marca to set
	 */
	public void setMarca(String marca) {
		this.marca = marca;
	}

	/**
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @param nombre
	 *            the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * @return the nroCelular
	 */
	public String getNroCelular() {
		return nroCelular;
	}

	/**
	 * @param nroCelular
	 *            the nroCelular to set
	 */
	public void setNroCelular(String nroCelular) {
		this.nroCelular = nroCelular;
	}

	/**
	 * @return the nroDir
	 */
	public String getNroDir() {
		return nroDir;
	}

	/**
	 * @param nroDir
	 *            the nroDir to set
	 */
	public void setNroDir(String nroDir) {
		this.nroDir = nroDir;
	}

	/**
	 * @return the nroDirEntrega
	 */
	public String getNroDirEntrega() {
		return nroDirEntrega;
	}

	/**
	 * @param nroDirEntrega
	 *            the nroDirEntrega to set
	 */
	public void setNroDirEntrega(String nroDirEntrega) {
		this.nroDirEntrega = nroDirEntrega;
	}

	/**
	 * @return the nroDoc
	 */
	public String getNroDoc() {
		return nroDoc;
	}

	/**
	 * @param nroDoc
	 *            the nroDoc to set
	 */
	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	/**
	 * @return the nroDocTitular
	 */
	public String getNroDocTitular() {
		return nroDocTitular;
	}

	/**
	 * @param nroDocTitular
	 *            the nroDocTitular to set
	 */
	public void setNroDocTitular(String nroDocTitular) {
		this.nroDocTitular = nroDocTitular;
	}

	/**
	 * @return the nroTelefono
	 */
	public String getNroTelefono() {
		return nroTelefono;
	}

	/**
	 * @param nroTelefono
	 *            the nroTelefono to set
	 */
	public void setNroTelefono(String nroTelefono) {
		this.nroTelefono = nroTelefono;
	}

	/**
	 * @return the paisNacimiento
	 */
	public String getPaisNacimiento() {
		return paisNacimiento;
	}

	/**
	 * @param paisNacimiento
	 *            the paisNacimiento to set
	 */
	public void setPaisNacimiento(String paisNacimiento) {
		this.paisNacimiento = paisNacimiento;
	}

	/**
	 * @return the paisNacionalidad
	 */
	public String getPaisNacionalidad() {
		return paisNacionalidad;
	}

	/**
	 * @param paisNacionalidad
	 *            the paisNacionalidad to set
	 */
	public void setPaisNacionalidad(String paisNacionalidad) {
		this.paisNacionalidad = paisNacionalidad;
	}

	/**
	 * @return the paisResidencia
	 */
	public String getPaisResidencia() {
		return paisResidencia;
	}

	/**
	 * @param paisResidencia
	 *            the paisResidencia to set
	 */
	public void setPaisResidencia(String paisResidencia) {
		this.paisResidencia = paisResidencia;
	}

	/**
	 * @return the pisoDir
	 */
	public String getPisoDir() {
		return pisoDir;
	}

	/**
	 * @param pisoDir
	 *            the pisoDir to set
	 */
	public void setPisoDir(String pisoDir) {
		this.pisoDir = pisoDir;
	}

	/**
	 * @return the pisoDirEntrega
	 */
	public String getPisoDirEntrega() {
		return pisoDirEntrega;
	}

	/**
	 * @param pisoDirEntrega
	 *            the pisoDirEntrega to set
	 */
	public void setPisoDirEntrega(String pisoDirEntrega) {
		this.pisoDirEntrega = pisoDirEntrega;
	}

	/**
	 * @return the provincia
	 */
	public String getProvincia() {
		return provincia;
	}

	/**
	 * @param provincia
	 *            the provincia to set
	 */
	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	/**
	 * @return the provinciaEntrega
	 */
	public String getProvinciaEntrega() {
		return provinciaEntrega;
	}

	/**
	 * @param provinciaEntrega
	 *            the provinciaEntrega to set
	 */
	public void setProvinciaEntrega(String provinciaEntrega) {
		this.provinciaEntrega = provinciaEntrega;
	}

	/**
	 * @return the sexo
	 */
	public String getSexo() {
		return sexo;
	}

	/**
	 * @param sexo
	 *            the sexo to set
	 */
	public void setSexo(String sexo) {
		this.sexo = sexo;
	}

	/**
	 * @return the tipoDoc
	 */
	public String getTipoDoc() {
		return tipoDoc;
	}

	/**
	 * @param tipoDoc
	 *            the tipoDoc to set
	 */
	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	/**
	 * @return the tipoDocTitular
	 */
	public String getTipoDocTitular() {
		return tipoDocTitular;
	}

	/**
	 * @param tipoDocTitular
	 *            the tipoDocTitular to set
	 */
	public void setTipoDocTitular(String tipoDocTitular) {
		this.tipoDocTitular = tipoDocTitular;
	}

	/**
	 * @return the updateDomicilioEntrega
	 */
	public Boolean getUpdateDomicilioEntrega() {
		return updateDomicilioEntrega;
	}

	/**
	 * @param updateDomicilioEntrega
	 *            the updateDomicilioEntrega to set
	 */
	public void setUpdateDomicilioEntrega(Boolean updateDomicilioEntrega) {
		this.updateDomicilioEntrega = updateDomicilioEntrega;
	}

	/**
	 * @return the nroCuentaTitular
	 */
	public String getNroCuentaTitular() {
		return nroCuentaTitular;
	}

	/**
	 * @param nroCuentaTitular
	 *            the nroCuentaTitular to set
	 */
	public void setNroCuentaTitular(String nroCuentaTitular) {
		this.nroCuentaTitular = nroCuentaTitular;
	}

	/**
	 * @return the sucursalCuenta
	 */
	public String getSucursalCuenta() {
		return sucursalCuenta;
	}

	/**
	 * @param sucursalCuenta
	 *            the sucursalCuenta to set
	 */
	public void setSucursalCuenta(String sucursalCuenta) {
		this.sucursalCuenta = sucursalCuenta;
	}
}
