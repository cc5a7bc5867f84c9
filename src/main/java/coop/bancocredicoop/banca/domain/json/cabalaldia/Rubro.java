/*
 * A merchant category for the card service's JSON, with its ID, its DESCRIPCION and whether it is
 * BLOQUEADO.
 */
package coop.bancocredicoop.banca.domain.json.cabalaldia;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Rubro implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer and Boolean wrappers keep an absent value null rather than 0 or false, so a missing
	 * BLOQUEADO can be told apart from an unblocked category.
	 */
	@JsonProperty("ID")
	private Integer id;

	@JsonProperty("DESCRIPCION")
	private String descripcion;

	/**
	 * Read it with Boolean.TRUE.equals or a null check, since auto-unboxing a null value throws a
	 * NullPointerException.
	 */
	@JsonProperty("BLOQUEADO")
	private Boolean bloqueado;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}
}
