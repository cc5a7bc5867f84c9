/*
 * Wraps a Province as its id, String business key and description, and leaves ordering to the
 * inherited id comparison.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import coop.credicoop.banca.domain.location.Province;

public class ProvinciaAsXML extends IdentificableTags {

	private String businessPK;
	private String descripcion;

	public ProvinciaAsXML(Province provincia) {
		super(provincia.getId());
		// The business key is a String here, unlike the Long keys kept for currencies.
		this.businessPK = provincia.getBusinessPK();
		this.descripcion = provincia.getDescription();
	}

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	
	

}
