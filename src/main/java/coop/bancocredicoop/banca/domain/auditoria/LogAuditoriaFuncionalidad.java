/*
 * Persistible entry holding an id, a businessPK and a functionality name string; a LogAuditoria
 * points to one of these through its funcionalidad field.
 */
package coop.bancocredicoop.banca.domain.auditoria;

import coop.bancocredicoop.common.data.Persistible;

public class LogAuditoriaFuncionalidad implements Persistible {

	private Long id;
	private Long businessPK;
	private String funcionalidad;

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

	public String getFuncionalidad() {
		return funcionalidad;
	}

	public void setFuncionalidad(String funcionalidad) {
		this.funcionalidad = funcionalidad;
	}
}
