/*
 * Describes a kind of function by an internal id, a business key and a description.
 * Function.isRestrictedFunction and Function.toHashMap read its business key.
 */
package com.dorberio.cbank.domain.component;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Tipos de funciones.
 */
@SuppressWarnings("unchecked")
public class FunctionType implements Persistible{

    private Long id;

    private Long businessPK;

    private String description;

    public FunctionType() {
    }

    public Long getBusinessPK() {
        return this.businessPK;
    }

    public String getDescription() {
        return this.description;
    }

    public Long getId() {
        return this.id;
    }

    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }
    
    /**
	 * @return a map with the businessPK and description of the object.
	 */
	public Map toHashMap() {
		// Only businessPK and description are written, not id. businessPK must be non-null because
		// toString is called on it, while description is put as is.
		Map result = CollectionFactory.createMap();
		result.put("businessPK", this.businessPK.toString());
		result.put("description", this.description);
		return result;
	}

}
