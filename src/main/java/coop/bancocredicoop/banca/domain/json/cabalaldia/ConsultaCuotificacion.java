package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The Class ConsultaCuotificacion.
 * 
 */
public class ConsultaCuotificacion implements Serializable {
	/**
	 * Carries no CVV2 or VENCIMIENTO, unlike Cuotificacion, so it cannot stand in for the full
	 * request.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("PAN")
	private String pan;

	/**
	 * MONTO and CUOTAS are Strings, so their format is whatever the caller puts in.
	 */
	@JsonProperty("MONTO")
	private String monto;

	@JsonProperty("CUOTAS")
	private String cuotas;

	@JsonProperty("NROCOMERCIO")
	private String nroComercio;

	/**
	 * PAN getter
	 * 
	 * @return PAN
	 */
	public String getPan() {
		return pan;
	}

	/**
	 * PAN setter
	 * 
	 * @param pan
	 *            PAN
	 */
	public void setPan(String pan) {
		this.pan = pan;
	}

	/**
	 * Monto getter
	 * 
	 * @return Monto
	 */
	public String getMonto() {
		return monto;
	}

	/**
	 * Monto setter
	 * 
	 * @param monto
	 *            Monto
	 */
	public void setMonto(String monto) {
		this.monto = monto;
	}

	/**
	 * Cuotas getter
	 * 
	 * @return Cuotas
	 */
	public String getCuotas() {
		return cuotas;
	}

	/**
	 * Cuotas setter
	 * 
	 * @param cuotas
	 *            Cuotas
	 */
	public void setCuotas(String cuotas) {
		this.cuotas = cuotas;
	}

	/**
	 * Nro comercio getter
	 * 
	 * @return Nro comercio
	 */
	public String getNroComercio() {
		return nroComercio;
	}

	/**
	 * Nro comercio setter
	 * 
	 * @param nroComercio
	 *            Nro comercio
	 */
	public void setNroComercio(String nroComercio) {
		this.nroComercio = nroComercio;
	}

}
