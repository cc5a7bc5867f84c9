/*
 * Transfer object describing one version entry: a version string, description, release date, an
 * activa Date, three per-platform Boolean flags, an Integer paqueteSerena and a Long id. Accessors
 * are direct, so no rule here links the flags to the dates.
 */
package coop.bancocredicoop.dto.banca.movil;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class VersionBancaMovilDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A Date, not a Boolean like the three platform flags; getters for the Date fields return the
	 * stored instance itself.
	 */
	private Date activa;
	private Boolean androidActivo;
	private String descripcion;
	private Date fechaRelease;
	private Boolean iosActivo;
	private Integer paqueteSerena;
	/**
	 * A String, so sorting versions as text puts "10.0" before "9.0"; numeric ordering needs each
	 * part parsed.
	 */
	private String version;
	private Boolean wpActivo;
	private Long id;

	public Date getActiva() {
		return activa;
	}

	public void setActiva(Date activa) {
		this.activa = activa;
	}

	public Boolean getAndroidActivo() {
		return androidActivo;
	}

	public void setAndroidActivo(Boolean androidActivo) {
		this.androidActivo = androidActivo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Date getFechaRelease() {
		return fechaRelease;
	}

	public void setFechaRelease(Date fechaRelease) {
		this.fechaRelease = fechaRelease;
	}

	public Boolean getIosActivo() {
		return iosActivo;
	}

	public void setIosActivo(Boolean iosActivo) {
		this.iosActivo = iosActivo;
	}

	public Integer getPaqueteSerena() {
		return paqueteSerena;
	}

	public void setPaqueteSerena(Integer paqueteSerena) {
		this.paqueteSerena = paqueteSerena;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Boolean getWpActivo() {
		return wpActivo;
	}

	public void setWpActivo(Boolean wpActivo) {
		this.wpActivo = wpActivo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
