/*
 * Persistible, serializable record that carries two identifiers side by side, the Long id and the
 * String businessPK. It also holds a Long codigoBilletera, a name, a description and the
 * esVisibleEnDatosPersonales flag, each with a plain getter and setter.
 */
package coop.credicoop.banca.domain.location;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class Pais implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	private String businessPK;
	private Long codigoBilletera;
	private Long id;
	private String name;
	private String description;
	/**
	 * A Boolean wrapper, so it is null until set, and unboxing it into a boolean in that state
	 * throws NullPointerException.
	 */
	private Boolean esVisibleEnDatosPersonales;

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}

	public Long getCodigoBilletera() {
		return codigoBilletera;
	}

	public void setCodigoBilletera(Long codigoBilletera) {
		this.codigoBilletera = codigoBilletera;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getEsVisibleEnDatosPersonales() {
		return esVisibleEnDatosPersonales;
	}

	public void setEsVisibleEnDatosPersonales(Boolean esVisibleEnDatosPersonales) {
		this.esVisibleEnDatosPersonales = esVisibleEnDatosPersonales;
	}
}
