/*
 * Holds one component code and the set of function codes attached to it, and two instances are
 * equal when their component code is equal. Function codes go into a HashSet, so a repeated code
 * is stored once.
 */
package coop.bancocredicoop.dto.contrato;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.HashSet;
import java.util.Set;

public class ComponenteNuevoDTO implements DataTransferObject {

	private String componentCode; 
	/**
	 * Starts as an empty set so addFuncionesCode can be called right after construction; a set
	 * given to setFuncionesCode receives later additions, and a null one makes them fail.
	 */
	private Set<String> funcionesCode = new HashSet<String>();

	private static final long serialVersionUID = 4814734111223279091L;

	public String getComponentCode() {
		return componentCode;
	}

	public void setComponentCode(String componentCode) {
		this.componentCode = componentCode;
	}

	public Set<String> getFuncionesCode() {
		return funcionesCode;
	}

	public void setFuncionesCode(Set<String> funcionesCode) {
		this.funcionesCode = funcionesCode;
	}

	public void addFuncionesCode(String funcionCode) {
		
		this.funcionesCode.add(funcionCode);
		
	}

	/**
	 * Equality looks only at componentCode and throws if it is null. hashCode also uses only
	 * componentCode, so hash sets merge equal instances.
	 */
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		if (obj.getClass() != this.getClass()) {
			return false;
		}

		ComponenteNuevoDTO componenteNuevoDTO = (ComponenteNuevoDTO) obj;
		return componentCode.equals(componenteNuevoDTO.getComponentCode());

	}

	public int hashCode() {
		return componentCode == null ? 0 : componentCode.hashCode();
	}

}
