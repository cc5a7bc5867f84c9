/*
 * Persistible holder of a cardholder card request whose fields are all set and read through
 * accessors alone. It also implements TarjetaTitularTransformable; as the class declares nothing
 * but fields and accessors, any abstract method of that interface must be met by these accessors,
 * so renaming or retyping one can break that contract. No field is checked, derived from another
 * or given a default, so each stays null until set.
 */
package com.dorberio.cbank.domain.tarjetas.solicitudes;

import coop.bancocredicoop.common.api.dtoInterfaces.TarjetaTitularTransformable;
import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 * A cardholder card request: the holder's document and address, the card brand and type, its
 * limit and the request and activation dates.
 */
public class TarjetaTitular implements Persistible, TarjetaTitularTransformable {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Only the Long id of the operation is kept, not the Operacion itself.
	 */
	private Long idOperacion;

	public Long getIdOperacion() {
		return idOperacion;
	}

	public void setIdOperacion(Long idOperacion) {
		this.idOperacion = idOperacion;
	}

	/**
	 * Independent of fechaSolicitud; nothing here checks that activation follows the request.
	 */
	private Date fechaActivacion;

	public Date getFechaActivacion() {
		return fechaActivacion;
	}

	public void setFechaActivacion(Date fechaActivacion) {
		this.fechaActivacion = fechaActivacion;
	}

	/**
	 * All document fields, like the address ones below, are Strings, so leading zeros and letters
	 * in them survive unchanged.
	 */
	private String emisorDoc;

	public String getEmisorDoc() {
		return emisorDoc;
	}

	public void setEmisorDoc(String emisorDoc) {
		this.emisorDoc = emisorDoc;
	}

	private Date fechaSolicitud;

	public Date getFechaSolicitud() {
		return fechaSolicitud;
	}

	public void setFechaSolicitud(Date fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}

	/**
	 * Boxed Double: null means no limit was given, and no range is enforced.
	 */
	private Double limite;

	public Double getLimite() {
		return limite;
	}

	public void setLimite(Double limite) {
		this.limite = limite;
	}

	private String marca;

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	private String nroDoc;

	public String getNroDoc() {
		return nroDoc;
	}

	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	private String tipoDoc;

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	private String calleDir;

	public String getCalleDir() {
		return calleDir;
	}

	public void setCalleDir(String calleDir) {
		this.calleDir = calleDir;
	}

	/**
	 * The postal code is text, not a number, so a value like "0800" keeps its leading zero.
	 */
	private String cp;

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	private String dptoDir;

	public String getDptoDir() {
		return dptoDir;
	}

	public void setDptoDir(String dptoDir) {
		this.dptoDir = dptoDir;
	}

	private String nroDir;

	public String getNroDir() {
		return nroDir;
	}

	public void setNroDir(String nroDir) {
		this.nroDir = nroDir;
	}

	private String pisoDir;

	public String getPisoDir() {
		return pisoDir;
	}

	public void setPisoDir(String pisoDir) {
		this.pisoDir = pisoDir;
	}

	private String localidad;

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	private String provincia;

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	/**
	 * A Boolean with three states: true, false, or null when never set; callers unboxing it must
	 * handle null.
	 */
	private Boolean updateDomicilio;

	public Boolean getUpdateDomicilio() {
		return updateDomicilio;
	}

	public void setUpdateDomicilio(Boolean updateDomicilio) {
		this.updateDomicilio = updateDomicilio;
	}

	/**
	 * Free text; not tied to marca by any check here.
	 */
	private String tipoTarjeta;

	public String getTipoTarjeta() {
		return tipoTarjeta;
	}

	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}
}
