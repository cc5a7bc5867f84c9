/*
 * Content block record, implementing Persistible, whose four fields are copied one to one into and
 * out of AdministradorDeContenidoDTO.
 */
package coop.bancocredicoop.domain.admincontenido;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.admincontenido.AdministradorDeContenidoDTO;

import java.io.Serializable;

/**
 * Content block kept by the content administrator; looked up by business key among the active ones.
 */
public class AdministradorDeContenido implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long businessPK;
	private String contenido;
	/**
	 * Boxed, so activo may be null; unboxing it then throws NullPointerException, so a test such
	 * as Boolean.TRUE.equals(activo) treats null as not active.
	 */
	private Boolean activo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public String getContenido() {
		return contenido;
	}

	public void setContenido(String contenido) {
		this.contenido = contenido;
	}

	public Boolean getActivo() {
		return activo;
	}

	public void setActivo(Boolean activo) {
		this.activo = activo;
	}

	public AdministradorDeContenido() {
	}

	/**
	 * Copies the DTO's four fields by reference; a null DTO throws NullPointerException.
	 */
	public AdministradorDeContenido(AdministradorDeContenidoDTO dto) {
		this.id = dto.getId();
		this.businessPK = dto.getBusinessPK();
		this.contenido = dto.getContenido();
		this.activo = dto.getActivo();
	}

	/**
	 * Each call builds a new DTO, so setting its fields does not change this object.
	 */
	public AdministradorDeContenidoDTO toDTO() {
		AdministradorDeContenidoDTO dto = new AdministradorDeContenidoDTO();
		dto.setId(this.id);
		dto.setBusinessPK(this.businessPK);
		dto.setContenido(this.contenido);
		dto.setActivo(this.activo);
		return dto;
	}
}
