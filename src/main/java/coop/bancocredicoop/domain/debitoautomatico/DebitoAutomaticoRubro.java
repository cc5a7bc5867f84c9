/*
 * Catalogue entry pairing an automatic-debit rubro code with its name; the same code is what the
 * company and enrolment classes carry as codigoRubro.
 */
package coop.bancocredicoop.domain.debitoautomatico;

import coop.bancocredicoop.common.data.Persistible;

public class DebitoAutomaticoRubro implements Persistible{

	private Long codigoRubro;
	private String denominacion;
	public Long getCodigoRubro() {
		return codigoRubro;
	}
	public void setCodigoRubro(Long codigoRubro) {
		this.codigoRubro = codigoRubro;
	}
	public String getDenominacion() {
		return denominacion;
	}
	public void setDenominacion(String denominacion) {
		this.denominacion = denominacion;
	}
	
}
