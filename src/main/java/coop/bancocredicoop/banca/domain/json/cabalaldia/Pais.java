/*
 * One country of the card service's list, bound to the ID and DESCRIPCION keys and used as the
 * element of ListarPaisesResponse.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Pais implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so a response without ID yields 0 and serialisation always writes the key.
	 */
	@JsonProperty("ID")
	private int id;

	@JsonProperty("DESCRIPCION")
	private String descripcion;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
