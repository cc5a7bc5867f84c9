/*
 * Reduces a ComponentType to its id, String business key and description; instances order only by
 * the inherited id comparison, which has no fallback for a missing id.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.ComponentType;

public class TipoComponenteAsXML extends IdentificableTags {

	private String businessPK;
	private String descripcion;

	/**
	 * The source must be non-null, because its id is read first, in the super call.
	 */
	public TipoComponenteAsXML(ComponentType componentType) {
		super(componentType.getId());
		this.businessPK = componentType.getBusinessPK();
		this.descripcion = componentType.getDescription();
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
