/*
 * Holds one boleto concept entry: its own id, its name and a separate codBCRA code, all as
 * strings.
 */
package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConceptoDeBoletoTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from id; the two are independent fields, and nothing ties one to the other.
	 */
	private String codBCRA;
	private String id;
	private String nombre;

	public String getCodBCRA() {
		return codBCRA;
	}

	public void setCodBCRA(String codBCRA) {
		this.codBCRA = codBCRA;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
