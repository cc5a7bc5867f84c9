/*
 * Element of ConsultaPlazoFijo's periodosPrecancelables list, pairing an Integer day count with a
 * Double tasaAcordada; both stay null until filled externally.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml.domain;

import java.io.Serializable;

public class PrecancelablePlazoFijo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cantDias;
	private Double tasaAcordada;

	public Integer getCantDias() {
		return cantDias;
	}

	public Double getTasaAcordada() {
		return tasaAcordada;
	}
}
