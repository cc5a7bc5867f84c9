package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Statement summary line with peso and dollar amounts kept as separate unparsed strings.
 */
public class LiquidacionInformacionCuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keys end in DOL or PES for the currency; the Java names spell these out, so check the key
	 * before reusing a field for the other currency.
	 */
	@JsonProperty("PAGOMINIMPORTEDOL")
	private String pagoMinimoDolar;
	@JsonProperty("PAGOMINIMPORTEPES")
	private String pagoMinimoPesos;
	@JsonProperty("IMPORTESALDOPES")
	private String saldoPesos;
	@JsonProperty("IMPORTESALDODOL")
	private String saldoDolar;
	/**
	 * Text, so any ordering by this field is lexical, not numeric.
	 */
	@JsonProperty("ORDEN")
	private String orden;
	/**
	 * Closing and due dates are raw strings; parsing them depends on the format the service sends.
	 */
	@JsonProperty("FECCIERRE")
	private String fechaCierre;
	@JsonProperty("DESCRIPCION")
	private String descripcion;
	@JsonProperty("FECVENCIMIENTO")
	private String fechaVencimiento;

	public LiquidacionInformacionCuenta() {

	}

	/**
	 * @return el pagoMinimoDolar
	 */
	public String getPagoMinimoDolar() {
		return pagoMinimoDolar;
	}

	/**
	 * @param pagoMinimoDolar
	 * el pagoMinimoDolar a establecer
	 */
	public void setPagoMinimoDolar(String pagoMinimoDolar) {
		this.pagoMinimoDolar = pagoMinimoDolar;
	}

	/**
	 * @return el pagoMinimoPesos
	 */
	public String getPagoMinimoPesos() {
		return pagoMinimoPesos;
	}

	/**
	 * @param pagoMinimoPesos
	 * el pagoMinimoPesos a establecer
	 */
	public void setPagoMinimoPesos(String pagoMinimoPesos) {
		this.pagoMinimoPesos = pagoMinimoPesos;
	}

	/**
	 * @return el saldoPesos
	 */
	public String getSaldoPesos() {
		return saldoPesos;
	}

	/**
	 * @param saldoPesos
	 * el saldoPesos a establecer
	 */
	public void setSaldoPesos(String saldoPesos) {
		this.saldoPesos = saldoPesos;
	}

	/**
	 * @return el saldoDolar
	 */
	public String getSaldoDolar() {
		return saldoDolar;
	}

	/**
	 * @param saldoDolar
	 * el saldoDolar a establecer
	 */
	public void setSaldoDolar(String saldoDolar) {
		this.saldoDolar = saldoDolar;
	}

	/**
	 * @return el orden
	 */
	public String getOrden() {
		return orden;
	}

	/**
	 * @param orden
	 * el orden a establecer
	 */
	public void setOrden(String orden) {
		this.orden = orden;
	}

	/**
	 * @return el fechaCierre
	 */
	public String getFechaCierre() {
		return fechaCierre;
	}

	/**
	 * @param fechaCierre
	 * el fechaCierre a establecer
	 */
	public void setFechaCierre(String fechaCierre) {
		this.fechaCierre = fechaCierre;
	}

	/**
	 * @return el descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * @param descripcion
	 * el descripcion a establecer
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * @return el fechaVencimiento
	 */
	public String getFechaVencimiento() {
		return fechaVencimiento;
	}

	/**
	 * @param fechaVencimiento
	 * el fechaVencimiento a establecer
	 */
	public void setFechaVencimiento(String fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

}
