/*
 * Short view of a Component: its id goes to the superclass, and only its business key and
 * description are copied. A null component throws NullPointerException in the constructor.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.component.Component;

public class ComponenteCortoAsXML extends IdentificableTags {
	private String businessPK;
	private String descripcion;

	public ComponenteCortoAsXML(Component component) {
		super(component.getId());
		this.businessPK = component.getBusinessPK();
		this.descripcion = component.getDescription();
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
