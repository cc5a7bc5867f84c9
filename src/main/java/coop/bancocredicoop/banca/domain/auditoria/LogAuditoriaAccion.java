/*
 * Persistible entry holding an id, a businessPK and an action string, referenced by
 * LogAuditoriaDetalle as its accion.
 */
package coop.bancocredicoop.banca.domain.auditoria;

import coop.bancocredicoop.common.data.Persistible;

public class LogAuditoriaAccion implements Persistible {

	private Long id;
	private Long businessPK;
	private String accion;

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

	public String getAccion() {
		return accion;
	}

	public void setAccion(String accion) {
		this.accion = accion;

	}

}
