/*
 * Holds an operator profile: its flags, its active date, a set of FunctionOperatorProfile links
 * and a set of operators. A Map of strings builds one, and toMap writes it back as a sorted map of
 * strings in which each linked function becomes a "funcion_<id>" key. Links are added one at a
 * time, with the set made on first use. cleanFunctions expires and disables every link without
 * removing it, and containsFunction and containsComponent search that same set.
 */
package com.dorberio.cbank.domain.adherente;

import com.dorberio.cbank.domain.component.FunctionOperatorProfile;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.Date;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class OperatorProfile implements Persistible {

	private Long id;
	private String businessPK;
	private String description;
	private Boolean enabled;
	private Boolean administration;
	private Boolean firmantes;

	private Date active;
	
	/**
	 * Holds FunctionOperatorProfile elements and stays null until addFunctionOperatorProfile or
	 * setFunctions gives it a set.
	 */
	private Set functions;
	private Set operadores;
	
	private Boolean administrable;

	public OperatorProfile() {

	}

	/**
	 * businessPK and description must be present, or toString throws NullPointerException. Each
	 * flag goes through Boolean.valueOf, so a missing key or any text other than "true" (in any
	 * case) gives false, and a value that is not a String throws ClassCastException. The id, the
	 * active date and both sets stay null.
	 */
	public OperatorProfile(Map data) {
		this.businessPK = data.get("businessPK").toString();
		this.description = data.get("description").toString();
		this.enabled = Boolean.valueOf((String) data.get("enabled"));
		administration = Boolean.valueOf((String) data.get("administration"));
		// Reads the key "operadoresFirmantes", which is the same key toMap writes for this field.
		firmantes = Boolean.valueOf((String) data.get("operadoresFirmantes"));
		administrable = Boolean.valueOf((String) data.get("administrable"));
	}

	public Boolean getAdministration() {
		return administration;
	}

	public void setAdministration(Boolean administration) {
		this.administration = administration;
	}

	public String getBusinessPK() {
		return businessPK;
	}

	public void setBusinessPK(String businessPK) {
		this.businessPK = businessPK;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Set getFunctions() {
		return functions;
	}

	public void setFunctions(Set functions) {
		this.functions = functions;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Date getActive() {
		return active;
	}

	public void setActive(Date active) {
		this.active = active;
	}
	
	public Boolean getFirmantes() {
		return firmantes;
	}

	public void setFirmantes(Boolean firmantes) {
		this.firmantes = firmantes;
	}

	/**
	 * Marks links as ended instead of removing them, so the set keeps its size and toMap still
	 * lists them. Each element gets its own current-time timestamp. A null set is left as it is.
	 */
	public void cleanFunctions() {
	    if (functions != null) {
		    Iterator iter =  functions.iterator();
		    while (iter.hasNext()){
		    	FunctionOperatorProfile funcion = (FunctionOperatorProfile)iter.next();
		    	funcion.setExpirationDate(Calendar.getInstance().getTime());
		    	funcion.setEnabled(new Boolean(false));
		    }
	    }
	}
	
	public void addFunctionOperatorProfile(FunctionOperatorProfile function){
		if (functions == null){
			functions = CollectionFactory.createSet();
		}
		functions.add(function);
	}
	
	/**
	 * A TreeMap keeps the keys sorted. A null id is left out, a null flag is written as "false",
	 * and businessPK and description are copied as they are, even when null.
	 */
	public Map toMap() {
		Map profile = new TreeMap();
		
		if (id != null) {
			profile.put("id", id.toString());
		}
		profile.put("businessPK", this.businessPK);
		profile.put("description", this.description);
		if (enabled != null) {
			profile.put("enabled", this.enabled.toString());
		} else {
			profile.put("enabled", "false");
		}
		if (administration != null) {
			profile.put("administration", this.administration.toString());
		}else {
			profile.put("administration", "false");
		}
		if(firmantes != null){
			profile.put("operadoresFirmantes", this.firmantes.toString());
		}else{
			profile.put("operadoresFirmantes", "false");
		}
		
		if (this.getFunctions() != null) {
			Iterator iter = this.getFunctions().iterator();
			while (iter.hasNext()){
				FunctionOperatorProfile funcion = (FunctionOperatorProfile) iter.next();
				// A function with id 7 gives the key "funcion_7". Two links to the same function
				// share one key.
				profile.put("funcion_" + funcion.getFunction().getId(), "true");
			}
		}
		if (administrable != null) {
			profile.put("administrable", this.administrable.toString());
		}else {
			profile.put("administrable", "false");
		}
		return profile;
	}

	public Set getOperadores() {
		return operadores;
	}

	public void setOperadores(Set operadores) {
		this.operadores = operadores;
	}
	
	/**
	 * Needs a non-null functions set, or iterator() throws NullPointerException. Ids are compared
	 * by value through Long.equals, so a null argument never matches. Expired or disabled links
	 * still count.
	 */
	public boolean containsFunction(Long searchedFunctionId){
		Iterator iter = functions.iterator();
		while (iter.hasNext()) {
			FunctionOperatorProfile funcion = (FunctionOperatorProfile) iter.next();
			if (funcion.getFunction().getId().equals(searchedFunctionId)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Searches like containsFunction, but one level up: returns true when any linked function
	 * belongs to the component with this id.
	 */
	public boolean containsComponent(Long searchedComponentId){
		Iterator iter = functions.iterator();
		while (iter.hasNext()) {
			FunctionOperatorProfile funcion = (FunctionOperatorProfile) iter.next();
			if (funcion.getFunction().getComponent().getId().equals(searchedComponentId)){
				return true;
			}
		}
		return false;
	}

	public Boolean getAdministrable() {
		return administrable;
	}

	public void setAdministrable(Boolean administrable) {
		this.administrable = administrable;
	}
	
}
