/*
 * Pairs a sub-operation id with an icTasaPactable value, both wrapper types that may be null.
 */
package com.dorberio.cbank.domain.dto.diferidos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class SubOperacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	Long idSubOperacion;
	Double icTasaPactable;
	
	public Long getIdSubOperacion() {
		return idSubOperacion;
	}
	public void setIdSubOperacion(Long idSubOperacion) {
		this.idSubOperacion = idSubOperacion;
	}
	public Double getIcTasaPactable() {
		return icTasaPactable;
	}
	public void setIcTasaPactable(Double icTasaPactable) {
		this.icTasaPactable = icTasaPactable;
	}
	
	/**
	 * This is the only constructor, so every instance needs both values up front, and the class
	 * has no no-argument constructor.
	 */
	public SubOperacionDTO(Long idSubOperacion, Double icTasaPactable) {
		super();
		this.idSubOperacion = idSubOperacion;
		this.icTasaPactable = icTasaPactable;
	}
}
