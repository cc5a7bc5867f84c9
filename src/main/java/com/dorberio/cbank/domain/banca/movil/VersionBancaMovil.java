/*
 * Mutable persistent record whose fields travel to and from VersionBancaMovilDTO. The DTO
 * constructor and actualizar copy the same eight fields in, and toDTO copies them back out
 * together with id. Neither inbound path touches id, so a record built from a DTO starts with a
 * null id, and updating an existing record from a DTO keeps its current id whatever the DTO holds.
 */
package com.dorberio.cbank.domain.banca.movil;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.banca.movil.VersionBancaMovilDTO;

import java.util.Date;

public class VersionBancaMovil implements Persistible{
	
	/**
	 * Stays null until setId is called; no constructor or DTO copy assigns it.
	 */
	private Long id = null;
	
	private String version;
	private String descripcion;
	private Integer paqueteSerena;
	private Date fechaRelease;
	/**
	 * Held as a Date, not a Boolean, and passed unchanged through every conversion.
	 */
	private Date activa;
	
	private Boolean androidActivo;
	private Boolean iosActivo;
	private Boolean wpActivo;

	/**
	 * Leaves every field null, the same state the field initialisers give; callers fill it through
	 * the setters.
	 */
	public VersionBancaMovil() {
		this.version = null;
		this.descripcion = null;
		this.paqueteSerena = null;
		this.fechaRelease = null;
		this.activa = null;
		this.androidActivo = null;
		this.iosActivo = null;
		this.wpActivo = null;
	}
	
	/**
	 * Copies every field except id, so the result counts as unsaved until an id is set; a null dto
	 * throws NullPointerException on the first getter.
	 */
	public VersionBancaMovil(VersionBancaMovilDTO dto) {
		this.version = dto.getVersion();
		this.descripcion = dto.getDescripcion();
		this.paqueteSerena = dto.getPaqueteSerena();
		this.fechaRelease = dto.getFechaRelease();
		this.activa = dto.getActiva();
		this.androidActivo = dto.getAndroidActivo();
		this.iosActivo = dto.getIosActivo();
		this.wpActivo = dto.getWpActivo();
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
		
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Integer getPaqueteSerena() {
		return paqueteSerena;
	}

	public void setPaqueteSerena(Integer paqueteSerena) {
		this.paqueteSerena = paqueteSerena;
	}

	public Date getFechaRelease() {
		return fechaRelease;
	}

	public void setFechaRelease(Date fechaRelease) {
		this.fechaRelease = fechaRelease;
	}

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

	public Boolean getIosActivo() {
		return iosActivo;
	}

	public void setIosActivo(Boolean iosActivo) {
		this.iosActivo = iosActivo;
	}

	public Boolean getWpActivo() {
		return wpActivo;
	}

	public void setWpActivo(Boolean wpActivo) {
		this.wpActivo = wpActivo;
	}

	/**
	 * Builds a fresh DTO on each call and, unlike the two inbound copies, includes id.
	 */
	public VersionBancaMovilDTO toDTO() {
		VersionBancaMovilDTO dto = new VersionBancaMovilDTO();
		dto.setId(this.id);
		dto.setVersion(this.version);
		dto.setDescripcion(this.descripcion);
		dto.setPaqueteSerena(this.paqueteSerena);
		dto.setFechaRelease(this.fechaRelease);
		dto.setActiva(this.activa);
		dto.setAndroidActivo(this.androidActivo);
		dto.setIosActivo(this.iosActivo);
		dto.setWpActivo(this.wpActivo);
		return dto;
	}
	
	/**
	 * Overwrites the same eight fields as the DTO constructor, nulls included, but never id, so a
	 * DTO carrying a different id cannot re-key this record.
	 */
	public void actualizar(VersionBancaMovilDTO dto) {
		this.version = dto.getVersion();
		this.descripcion = dto.getDescripcion();
		this.paqueteSerena = dto.getPaqueteSerena();
		this.fechaRelease = dto.getFechaRelease();
		this.activa = dto.getActiva();
		this.androidActivo = dto.getAndroidActivo();
		this.iosActivo = dto.getIosActivo();
		this.wpActivo = dto.getWpActivo();
	}

}
