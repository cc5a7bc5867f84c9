/*
 * A Persistible with id, descripcionCorta and businessPK; toDTO exposes the first two as a
 * MediosDeAccesoDTO.
 */
package com.dorberio.cbank.domain.medios;

import coop.bancocredicoop.dto.medios.MediosDeAccesoDTO;
import coop.bancocredicoop.common.data.Persistible;

public class MediosDeAcceso implements Persistible {

	/**
	 * Builds a new DTO on each call, set from the current id and descripcionCorta; businessPK is
	 * not carried over, so readers of the DTO can't see it.
	 */
	public MediosDeAccesoDTO toDTO() {
		MediosDeAccesoDTO dto = new MediosDeAccesoDTO();
		dto.setId(id);
		dto.setDescripcionCorta(descripcionCorta);
		return dto;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private String descripcionCorta;

	public String getDescripcionCorta() {
		return descripcionCorta;
	}

	public void setDescripcionCorta(String descripcionCorta) {
		this.descripcionCorta = descripcionCorta;
	}

	private String businessPK;

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}
}
