package com.dorberio.cbank.domain.dto.tarjetas.solicitudes;

import com.dorberio.cbank.domain.dto.connector.t24.DomicilioDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.sql.Date;

/**
 * DTO para el tef de Solicitud de Reposicion de Tarjeta
 *
 */
public class SolicitudReposicionTarjetaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	/**
	 * Max length de la localidad
	 */
	public static final int MAX_LOCALIDAD = 15;
	/**
	 * Max length de la apynombre
	 */
	public static final int MAX_APYN = 50;
	/**
	 * Max length de cale.
	 */
	public static final int MAX_CALLE = 25;

	/**
	 * Only the constructor that takes a domicilio enforces the MAX_ limits. The setters store
	 * values of any length.
	 */
	private String calleDir;
	private String nroDir;
	private String pisoDir;
	private String dptoDir;
	private String localidad;
	private String provincia;
	private String cp;
	private String apynombre;
	/**
	 * Both dates are java.sql.Date, unlike the java.util.Date used by the other request DTOs.
	 * Neither date is set by the constructors.
	 */
	private Date fechaSolicitud;
	private Date fechaActivacion;
	private Long adhId;
	private Long idOperacion;

	/**
	 * Constructor por defecto de TAM
	 */
	public SolicitudReposicionTarjetaDTO() {
	}

	/**
	 * construye un TAM a partir de los parametros de domicilio, relacion de
		 * adherentes, operacion y la relacion de adherente con cuenta del adherente
	 * asociado
	 *
	 * @param domicilio
	 *            Domicilio del adherente
	 * @param idAdherente
	 *            Id relaci de adherente con cuenta
	 * @param idOperacion
	 *            Id de la operacion a realiza
	 * @param apellidoNombre
	 *            Apellido y Nombre del adherente
	 */
	public SolicitudReposicionTarjetaDTO(DomicilioDTO domicilio, Long idAdherente, Long idOperacion,
			final String apellidoNombre) {
		// Throws NullPointerException if the domicilio has no calle, so the caller must supply a
		// non-null street. Values longer than MAX_CALLE are cut to the first 25 characters, so a
		// 30-character street keeps only characters 0 to 24.
		String calle = new String(domicilio.getCalle());
		if (calle.length() > MAX_CALLE) {
			calleDir = calle.substring(0, MAX_CALLE);
		} else {
			calleDir = calle;
		}
		// Postal code, departamento, numero, piso and provincia are copied as given, with no
		// length limit and no null check.
		this.cp = domicilio.getCodigoPostal();
		this.dptoDir = domicilio.getDepartamento();
		// As with the street, a null localidad throws here. Longer names are cut to MAX_LOCALIDAD,
		// so a 20-character locality keeps its first 15 characters.
		String localidad = new String(domicilio.getLocalidad());
		if (localidad.length() > MAX_LOCALIDAD) {
			this.localidad = localidad.substring(0, MAX_LOCALIDAD);
		} else {
			this.localidad = localidad;
		}
		this.nroDir = domicilio.getNumero();
		this.pisoDir = domicilio.getPiso();
		this.provincia = domicilio.getCodProvincia();
		// idAdherente is stored as adhId. Neither it nor idOperacion is checked for null.
		this.adhId = idAdherente;
		this.idOperacion = idOperacion;
		// A null apellidoNombre throws here. A 60-character name is stored as its first 50
		// characters.
		if (apellidoNombre.length() > MAX_APYN) {
			this.apynombre = apellidoNombre.substring(0, MAX_APYN);
		} else {
			this.apynombre = apellidoNombre;
		}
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
	 * @return the adhId
	 */
	public Long getAdhId() {
		return adhId;
	}

	/**
	 * @param adhId
	 *            the adhId to set
	 */
	public void setAdhId(Long adhId) {
		this.adhId = adhId;
	}

	/**
	 * @return the idOperacion
	 */
	public Long getIdOperacion() {
		return idOperacion;
	}

	/**
	 * @param idOperacion
	 *            the idOperacion to set
	 */
	public void setIdOperacion(Long idOperacion) {
		this.idOperacion = idOperacion;
	}

	/**
	 * @return the apynombre
	 */
	public String getApynombre() {
		return apynombre;
	}

	/**
	 * @param apynombre
	 *            the apynombre to set
	 */
	public void setApynombre(String apynombre) {
		this.apynombre = apynombre;
	}

}
