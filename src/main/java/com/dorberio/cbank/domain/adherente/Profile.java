/*
 * Holds a profile tied to an Adherente, with a set of FunctionProfile links. It is built from a
 * Map of strings and written back to one. Links are added one at a time, with the set made on
 * first use, and toHashMap lists each linked function as a "funcion_<id>" key. cleanFunctions
 * stamps every link with the current time as its expiration date.
 */
package com.dorberio.cbank.domain.adherente;

import com.dorberio.cbank.domain.component.FunctionProfile;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Profile implements Persistible {

	private Long id;
	private String businessPK;
	private String description;

	private Adherente adherente;
	private Date active;
	private Boolean enabled;
	private Set functionProfile;
	
	public Profile(){
		
	}
	
	/**
	 * A missing or empty id leaves id null. Long.decode also reads "0x1F" as hex and treats a
	 * leading zero as octal, so "010" becomes 8. businessPK and description must be present.
	 * enabled is true only for the text "true" in any case.
	 */
	public Profile (Map data){
		if (data.get("id") != null && !data.get("id").equals("")) {
			String stringId = data.get("id").toString();
			this.id = Long.decode(stringId);
		}
		this.businessPK = data.get("businessPK").toString();
		this.description = data.get("description").toString();
		this.enabled = Boolean.valueOf((String) data.get("enabled"));
	}
	
	/**
	 * The adherente and the active date are not written. A null id is left out, and a null enabled
	 * flag is written as "false".
	 */
	public Map toHashMap(){
		Map profile = CollectionFactory.createMap();
		if (this.id != null) {
			profile.put("id", this.id.toString());
		}
		profile.put("businessPK", this.businessPK);
		profile.put("description", this.description);
		if (this.enabled != null) {
			profile.put("enabled", this.enabled.toString());
		} else {
			profile.put("enabled", "false");
		}
		
		if (this.getFunctionProfile() != null) {
			Iterator iter = this.getFunctionProfile().iterator();
			while (iter.hasNext()) {
				FunctionProfile funcion = (FunctionProfile) iter.next();
				// A function with id 7 gives the key "funcion_7". Links to the same function share
				// one key.
				profile.put("funcion_" + funcion.getFunction().getId(),"true");
			}
		}
		return profile;
		
	}
	
	public Date getActive() {
		return active;
	}

	public Adherente getAdherente() {
		return adherente;
	}

	public String getDescription() {
		return description;
	}

	public Set getFunctionProfile() {
		return functionProfile;
	}

	public Long getId() {
		return id;
	}

	public void setActive(Date active) {
		this.active = active;
	}

	public void setAdherente(Adherente adherente) {
		this.adherente = adherente;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFunctionProfile(Set functionProfile) {
		this.functionProfile = functionProfile;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void addFunctionProfile(FunctionProfile function) {
		if (this.functionProfile == null) {
			this.functionProfile = CollectionFactory.createSet();
		}
		this.functionProfile.add(function);
	}

	
	public String getBusinessPK() {
	
		return businessPK;
	}

	
	public void setBusinessPK(String businessPK) {
	
		this.businessPK = businessPK;
	}
	
	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Only sets the expiration date. The links stay in the set and stay enabled, and toHashMap
	 * still lists them.
	 */
	public void cleanFunctions() {
	    if (functionProfile != null) {
		    Iterator iter =  functionProfile.iterator();
		    while (iter.hasNext()){
		    	FunctionProfile funcion = (FunctionProfile)iter.next();
		    	funcion.setExpirationDate(Calendar.getInstance().getTime());
		    }
	    }
	}
}
