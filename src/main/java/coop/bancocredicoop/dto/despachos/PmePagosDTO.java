/*
 * Holds four Strings for one payment entry: clase, moneda, monto and nroOperacion.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class PmePagosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String clase;
	private String moneda;
	/**
	 * monto is a String, so no numeric format or sign is enforced, and any arithmetic on it needs
	 * parsing first.
	 */
	private String monto;
	private String nroOperacion;

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public String getMonto() {
		return monto;
	}

	public void setMonto(String monto) {
		this.monto = monto;
	}

	public String getNroOperacion() {
		return nroOperacion;
	}

	public void setNroOperacion(String nroOperacion) {
		this.nroOperacion = nroOperacion;
	}
}
