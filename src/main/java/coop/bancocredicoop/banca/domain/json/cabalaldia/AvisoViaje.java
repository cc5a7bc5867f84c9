/*
 * Request body for a travel notice sent to the card service, mapped by Jackson to the JSON keys
 * PAN, PAIS, FECHA_DESDE and FECHA_HASTA; AvisosViaje extends it with the operation number.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * NON_NULL leaves null fields out of the JSON, so an unset PAN or date is not sent at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AvisoViaje implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("PAN")
	private String pan;

	/**
	 * A primitive int is never null, so NON_NULL never drops it and an unset country is written as
	 * 0.
	 */
	@JsonProperty("PAIS")
	private int pais;

	@JsonProperty("FECHA_DESDE")
	private String fechaDesde;

	@JsonProperty("FECHA_HASTA")
	private String fechaHasta;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public int getPais() {
		return pais;
	}

	public void setPais(int pais) {
		this.pais = pais;
	}

	public String getFechaDesde() {
		return fechaDesde;
	}

	public void setFechaDesde(String fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public String getFechaHasta() {
		return fechaHasta;
	}

	public void setFechaHasta(String fechaHasta) {
		this.fechaHasta = fechaHasta;
	}
}
