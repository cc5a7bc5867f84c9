/*
 * Persistent link between an operator and a profile with a Boolean esAdministracion flag. It keeps
 * only the profile's id, not the profile object, and all fields start null.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;

public class PerfilEnOperador implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Long idProfile;

	public Long getIdProfile() {
		return idProfile;
	}

	public void setIdProfile(Long idProfile) {
		this.idProfile = idProfile;
	}

	private Boolean esAdministracion;

	public Boolean getEsAdministracion() {
		return esAdministracion;
	}

	public void setEsAdministracion(Boolean esAdministracion) {
		this.esAdministracion = esAdministracion;
	}
}
