/*
 * Pairs diasPlazo with subperiodoHabilitado as nullable Integers; with no setters, both read null
 * unless populated from outside.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml.domain;

import java.io.Serializable;

public class PeriodoPlazoFijo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer diasPlazo;
	private Integer subperiodoHabilitado;

	public Integer getDiasPlazo() {
		return diasPlazo;
	}

	public Integer getSubperiodoHabilitado() {
		return subperiodoHabilitado;
	}
}
