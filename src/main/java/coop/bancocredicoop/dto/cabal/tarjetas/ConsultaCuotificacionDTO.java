/*
 * Carries pan, monto, cuotas and nroComercio, all as Strings. CuotificacionDTO has the same four
 * fields and adds cvv2 and vencimiento.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaCuotificacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String pan;

	/**
	 * monto and cuotas are text, not numbers, so no range or format is enforced here.
	 */
	private String monto;

	private String cuotas;

	private String nroComercio;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getMonto() {
		return monto;
	}

	public void setMonto(String monto) {
		this.monto = monto;
	}

	public String getCuotas() {
		return cuotas;
	}

	public void setCuotas(String cuotas) {
		this.cuotas = cuotas;
	}

	public String getNroComercio() {
		return nroComercio;
	}

	public void setNroComercio(String nroComercio) {
		this.nroComercio = nroComercio;
	}
}
