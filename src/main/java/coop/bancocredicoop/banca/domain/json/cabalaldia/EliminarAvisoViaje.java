package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Query body for removing a travel notice, wrapped under CONSULTA by EliminarAvisoViajeRequest.
 */
public class EliminarAvisoViaje implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("FECHA_DESDE")
	private String fechaDesde;

	/**
	 * The Java name is fechaHast, but the key sent is FECHA_HASTA; getters and setters keep the
	 * shortened name.
	 */
	@JsonProperty("FECHA_HASTA")
	private String fechaHast;

	@JsonProperty("PAN")
	private String pan;

	/**
	 * As a primitive int, an unset country serializes as 0, never as null.
	 */
	@JsonProperty("PAIS")
	private int pais;

	/**
	 * Defaults to 9999 on every new instance, and that value is sent unless setOperacion overrides
	 * it.
	 */
	@JsonProperty("OPERACION")
	private int operacion = 9999;

	public EliminarAvisoViaje() {

	}

	/**
	 * @return el fechaDesde
	 */
	public String getFechaDesde() {
		return fechaDesde;
	}

	/**
	 * @param fechaDesde
	 * el fechaDesde a establecer
	 */
	public void setFechaDesde(String fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	/**
	 * @return el fechaHast
	 */
	public String getFechaHast() {
		return fechaHast;
	}

	/**
	 * @param fechaHast
	 * el fechaHast a establecer
	 */
	public void setFechaHast(String fechaHast) {
		this.fechaHast = fechaHast;
	}

	/**
	 * @return el pan
	 */
	public String getPan() {
		return pan;
	}

	/**
	 * @param pan
	 * el pan a establecer
	 */
	public void setPan(String pan) {
		this.pan = pan;
	}

	/**
	 * @return el pais
	 */
	public int getPais() {
		return pais;
	}

	/**
	 * @param pais
	 * el pais a establecer
	 */
	public void setPais(int pais) {
		this.pais = pais;
	}

	/**
	 * @return el operacion
	 */
	public int getOperacion() {
		return operacion;
	}

	/**
	 * @param operacion
	 * el operacion a establecer
	 */
	public void setOperacion(int operacion) {
		this.operacion = operacion;
	}

}
