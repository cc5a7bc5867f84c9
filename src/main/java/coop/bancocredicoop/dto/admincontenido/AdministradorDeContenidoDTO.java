/*
 * Transfer object carrying a Long id, a separate Long businessPK, a String content body and a
 * Boolean active flag, with direct accessors only.
 */
package coop.bancocredicoop.dto.admincontenido;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdministradorDeContenidoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long businessPK;
	private String contenido;
	/**
	 * Boxed Boolean, null until set, so code that unboxes it into a boolean throws
	 * NullPointerException unless a value was assigned.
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
}
