/*
 * Copies a TipoDocumento's id, String business key and description into a bean that orders by the
 * inherited id comparison.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.adherente.TipoDocumento;

public class TipoDocumentoAsXML extends IdentificableTags {
	private String businessPK;
	private String descripcion;
	
	/**
	 * The TipoDocumento must be non-null, as its id is read before anything else.
	 */
	public TipoDocumentoAsXML(TipoDocumento tipoDoc) {
		super(tipoDoc.getId());
		this.businessPK = tipoDoc.getBusinessPK();
		this.descripcion = tipoDoc.getDescription();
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
