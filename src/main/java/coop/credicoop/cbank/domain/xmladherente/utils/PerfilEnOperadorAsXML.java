/*
 * Copies a PerfilEnOperador's id into IdentificableTags and its idProfile and esAdministracion
 * values into this object's own fields. Later changes to the source don't reach this copy.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.adherente.PerfilEnOperador;

/**
 * Snapshot of a profile held by an operator, pointing at the profile by id.
 */
public class PerfilEnOperadorAsXML extends IdentificableTags {

	private Long idProfile;
	private Boolean esAdministracion;

	/**
	 * A null perfil throws NullPointerException at perfil.getId() before any field is set.
	 */
	public PerfilEnOperadorAsXML(PerfilEnOperador perfil) {
		super(perfil.getId());
		this.idProfile = perfil.getIdProfile();
		this.esAdministracion = perfil.getEsAdministracion();
	}

	public Long getIdProfile() {
		return idProfile;
	}

	public void setIdProfile(Long idProfile) {
		this.idProfile = idProfile;
	}

	public Boolean getEsAdministracion() {
		return esAdministracion;
	}

	public void setEsAdministracion(Boolean esAdministracion) {
		this.esAdministracion = esAdministracion;
	}
}
