/*
 * Read-only nombre, importe and alicuota for one entry of ConsultaPlazoFijo's impuestos list;
 * nothing here assigns them, so getters return null until filled from outside.
 */
package coop.bancocredicoop.esb.integration.plazofijo.xml.domain;

import java.io.Serializable;

public class ImpuestoPlazoFijo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nombre;
	private Double importe;
	private Double alicuota;

	public String getNombre() {
		return nombre;
	}

	public Double getImporte() {
		return importe;
	}

	public Double getAlicuota() {
		return alicuota;
	}
}
