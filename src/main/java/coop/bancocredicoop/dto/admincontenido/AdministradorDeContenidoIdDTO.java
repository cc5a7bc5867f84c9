/*
 * Carries only the Long businessPK, null until set, without any of the content fields.
 */
package coop.bancocredicoop.dto.admincontenido;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class AdministradorDeContenidoIdDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private Long businessPK;

	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}
}
