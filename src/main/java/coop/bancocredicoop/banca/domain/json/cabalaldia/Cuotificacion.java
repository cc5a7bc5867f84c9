package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class Cuotificacion.
 * 
 */
public class Cuotificacion implements Serializable {
	/**
	 * Carries the full instalment request: card number, CVV2 and expiry travel together in this
	 * object.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("PAN")
	private String pan;

	@JsonProperty("MONTO")
	private String monto;

	@JsonProperty("CUOTAS")
	private String cuotas;

	/**
	 * CVV2 is written like any other field whenever the object is serialized or logged as JSON.
	 */
	@JsonProperty("CVV2")
	private String cvv2;

	/**
	 * Expiry as a String here, while AvisoTarjetaVirtual reads VTO as an Integer; the two are not
	 * interchangeable.
	 */
	@JsonProperty("VENCIMIENTO")
	private String vencimiento;

	@JsonProperty("NROCOMERCIO")
	private String nroComercio;

	/**
	 * PAN getter.
	 * 
	 * @return PAN
	 */
	public String getPan() {
		return pan;
	}

	/**
	 * PAN setter.
	 * 
	 * @param pan
	 *            PAN
	 */
	public void setPan(final String pan) {
		this.pan = pan;
	}

	/**
	 * Monto getter.
	 * 
	 * @return Monto
	 */
	public String getMonto() {
		return monto;
	}

	/**
	 * Monto setter.
	 * 
	 * @param monto
	 *            Monto
	 */
	public void setMonto(final String monto) {
		this.monto = monto;
	}

	/**
	 * Cuotas getter.
	 * 
	 * @return Cuotas
	 */
	public String getCuotas() {
		return cuotas;
	}

	/**
	 * Cuotas setter.
	 * 
	 * @param cuotas
	 *            Cuotas
	 */
	public void setCuotas(final String cuotas) {
		this.cuotas = cuotas;
	}

	/**
	 * CVV2 getter.
	 * 
	 * @return CVV2
	 */
	public String getCvv2() {
		return cvv2;
	}

	/**
	 * CVV2 setter.
	 * 
	 * @param cvv2
	 *            CVV2
	 */
	public void setCvv2(final String cvv2) {
		this.cvv2 = cvv2;
	}

	/**
	 * Vencimiento getter.
	 * 
	 * @return Vencimiento
	 */
	public String getVencimiento() {
		return vencimiento;
	}

	/**
	 * Vencimiento setter.
	 * 
	 * @param vencimiento
	 *            Vencimiento
	 */
	public void setVencimiento(final String vencimiento) {
		this.vencimiento = vencimiento;
	}

	/**
	 * Nro comercio getter.
	 * 
	 * @return Nro comercio
	 */
	public String getNroComercio() {
		return nroComercio;
	}

	/**
	 * Nro comercio setter.
	 * 
	 * @param nroComercio
	 *            Nro comercio
	 */
	public void setNroComercio(final String nroComercio) {
		this.nroComercio = nroComercio;
	}

}
