/*
 * Carries pan, monto, cuotas, cvv2, vencimiento and nroComercio as Strings, a superset of the
 * fields in ConsultaCuotificacionDTO. Each accessor only reads or writes its field.
 */
package coop.bancocredicoop.dto.cabal.tarjetas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CuotificacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String pan;

	private String monto;

	private String cuotas;

	private String cvv2;

	/**
	 * vencimiento is a String here, whereas TarjetaVirtualDTO and NuevaTarjetaVirtualDTO hold it
	 * as an Integer, so it must be converted when moved between them.
	 */
	private String vencimiento;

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

	public String getCvv2() {
		return cvv2;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public String getVencimiento() {
		return vencimiento;
	}

	public void setVencimiento(String vencimiento) {
		this.vencimiento = vencimiento;
	}

	public String getNroComercio() {
		return nroComercio;
	}

	public void setNroComercio(String nroComercio) {
		this.nroComercio = nroComercio;
	}
}
