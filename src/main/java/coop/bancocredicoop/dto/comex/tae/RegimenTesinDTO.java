/*
 * Holds a regimen id and name together with a list of alicuotas.
 */
package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class RegimenTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String id;
	private String nombre;
	/**
	 * Raw List, so its element type is not checked. Readers must cast each element, and a wrong
	 * cast fails at runtime with ClassCastException.
	 */
	private List alicuotas;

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

	public List getAlicuotas() {
		return alicuotas;
	}

	public void setAlicuotas(List alicuotas) {
		this.alicuotas = alicuotas;
	}
}
