/*
 * Holds an id, a description, a second-factor id and a codigoT24 string. toDTO copies all four
 * into a new EmpresaCelularDTO.
 */
package com.dorberio.cbank.domain.agenda;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.dto.tipos.EmpresaCelularDTO;

public class EmpresaCelular implements Persistible {
    
    private Long id;
    private String descripcion;
    /**
     * Kept as a Long id rather than as an object reference.
     */
    private Long segundoFactorCelId;
    private String codigoT24;
    
    public String getDescripcion() {
        return descripcion;
    }
    
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public Long getSegundoFactorCelId() {
        return segundoFactorCelId;
    }
    
    public void setSegundoFactorCelId(Long segundoFactorCelId) {
        this.segundoFactorCelId = segundoFactorCelId;
    }

	public void setCodigoT24(String codigoT24) {
		this.codigoT24 = codigoT24;
	}  

	public String getCodigoT24() {
		return codigoT24;
	}   
	
	/**
	 * Builds a new DTO on each call and copies the fields one by one, passing null fields through
	 * as null. A field added to this class will not appear in the DTO unless a matching set call
	 * is added here.
	 */
	public EmpresaCelularDTO toDTO(){
		EmpresaCelularDTO empresaCelDTO = 
			new EmpresaCelularDTO();
        empresaCelDTO.setId(id);
        empresaCelDTO.setDescripcion(descripcion);
        empresaCelDTO.setSegundoFactorCelId(segundoFactorCelId);
        empresaCelDTO.setCodigoT24(codigoT24);
        return empresaCelDTO;
	}  
	
}
