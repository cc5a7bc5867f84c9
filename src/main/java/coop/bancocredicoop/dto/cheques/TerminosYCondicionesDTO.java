/*
 * Carries a legal-text version number and whether it was accepted, as a plain bean with one getter
 * and one setter per field.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TerminosYCondicionesDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Short versionLegales;

	/**
	 * Boxed Boolean, so null means no answer is recorded, which is different from false.
	 */
	private Boolean aceptados;

	public Short getVersionLegales() {
		return versionLegales;
	}

	public void setVersionLegales(Short versionLegales) {
		this.versionLegales = versionLegales;
	}

	public Boolean getAceptados() {
		return aceptados;
	}

	public void setAceptados(Boolean aceptados) {
		this.aceptados = aceptados;
	}
}
