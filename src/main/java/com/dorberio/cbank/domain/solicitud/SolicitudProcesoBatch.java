/*
 * Persistible record for a batch process request: who asked for it, the component it targets, when
 * it was created and the request content as text. Each field is set on its own through its setter.
 */
package com.dorberio.cbank.domain.solicitud;

import java.util.Date;
import coop.bancocredicoop.common.data.Persistible;

public class SolicitudProcesoBatch implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Plain Long ids of the adherent and, below, the operator, not references to their objects.
	 */
	private Long adherentId;

	public Long getAdherentId() {
		return adherentId;
	}

	public void setAdherentId(Long adherentId) {
		this.adherentId = adherentId;
	}

	private Long operadorId;

	public Long getOperadorId() {
		return operadorId;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}

	private String componentCode;

	public String getComponentCode() {
		return componentCode;
	}

	public void setComponentCode(String componentCode) {
		this.componentCode = componentCode;
	}

	/**
	 * Nothing here fills in the date; it stays null until a caller sets it.
	 */
	private Date creationDate;

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * The request is kept as one String.
	 */
	private String solicitud;

	public String getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(String solicitud) {
		this.solicitud = solicitud;
	}
}
