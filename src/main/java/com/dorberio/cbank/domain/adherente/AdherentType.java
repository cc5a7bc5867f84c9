/*
 * Holds an adherent type's id, descriptions, business key and set of packages, and converts it
 * from a map, to a map and to a DTO. The map constructor and toHashMap are not symmetric: the
 * constructor ignores businessPK, while toHashMap writes it as text or as an empty string.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.banca.adherente.AdherentTypeDTO;

import java.util.HashMap;
import java.util.Set;

public class AdherentType implements Persistible{
	
	private Long id;
	
	private String description;
	
	private String shortDescription;
	
	private Set packages;
	
	private Long businessPK;
	
	public Long getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(Long businessPK) {
		this.businessPK = businessPK;
	}

	public AdherentType(){
		
	}
	
	public AdherentType(HashMap data){
		if (data.get("id") != null){
	    	
	    	String idStr = data.get("id").toString();
	    	// Long.decode also accepts hex and leading-zero octal forms, so "0x10" decodes to 16
	    	// and "010" to 8.
	    	setId(Long.decode(idStr));
	    }
		// description and shortDescription must be present; a missing key throws
		// NullPointerException.
		description = data.get("description").toString();
		shortDescription = data.get("shortDescription").toString();
	}
	
	
	public Long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getShortDescription() {
		return shortDescription;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	
	public HashMap toHashMap(){
		HashMap map= new HashMap();
		map.put("id",id);
	    map.put("description",description);
	    map.put("shortDescription",shortDescription);
	    if (businessPK != null){
			map.put("businessPK",businessPK.toString());
	    }else{
	    	map.put("businessPK","");
	    }
	    
		return map;
	}


	public AdherentTypeDTO toDTO() {
		
		// Only the four scalar fields are copied; packages do not reach the DTO.
		AdherentTypeDTO dto = new AdherentTypeDTO();
	    dto.setId(this.id);
	    dto.setDescription(this.description);
	    dto.setShortDescription(this.shortDescription);
	    dto.setBusinessPK(this.businessPK);
	    
		return dto;
	}


	public Set getPackages() {
		return packages;
	}


	public void setPackages(Set packages) {
		this.packages = packages;
	}
	
	public void addPackage(com.dorberio.cbank.domain.component.Package pack){
		// The set is created on the first add, so getPackages returns null until then unless
		// setPackages was called.
		if (this.packages == null){
			this.packages = CollectionFactory.createSet();
		}
		this.packages.add(pack);
	}

}
