package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Limit line in the account summary. Unlike Limite, every value here, including the amount, is raw
 * text.
 */
public class LimiteInformacionCuenta implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ORDEN is text, so sorting on it compares strings: "10" sorts before "9".
	 */
	@JsonProperty("ORDEN")
	private String orden;
	@JsonProperty("IMPORTE")
	private String importe;
	@JsonProperty("DESCRIPCION_ID")
	private String descripcionId;
	@JsonProperty("DESCRIPCION")
	private String descripcion;

	public LimiteInformacionCuenta() {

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
	 * @return el importe
	 */
	public String getImporte() {
		return importe;
	}

	/**
	 * @param importe
	 * el importe a establecer
	 */
	public void setImporte(String importe) {
		this.importe = importe;
	}

	/**
	 * @return el descripcionId
	 */
	public String getDescripcionId() {
		return descripcionId;
	}

	/**
	 * @param descripcionId
	 * el descripcionId a establecer
	 */
	public void setDescripcionId(String descripcionId) {
		this.descripcionId = descripcionId;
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

}
