/*
 * Maps a postal address between a loosely typed HashMap and typed fields, for callers that pass
 * addresses around as maps. The HashMap constructor reads such a map and toHashMap writes one, so
 * a map produced by toHashMap can be fed back to the constructor. On that round trip, optional
 * strings left null come back as empty strings, and pais and provincia are neither read nor
 * written by either side.
 */
package com.dorberio.cbank.domain.address;

import coop.bancocredicoop.common.data.Persistible;
import coop.credicoop.banca.domain.location.Province;

import java.util.HashMap;

public class Domicilio implements Persistible {
    private Long id;
    private String calle;
    private String numero;
    private String piso;
    private String departamento;
    private String observaciones;
    private String codigoPostal;
    private String localidad;
    private String pais;
    private coop.credicoop.banca.domain.location.Province provincia;
    private String telefono;
    private Boolean principal;
    
    public Domicilio(){
    	
    }
    
    public Domicilio(HashMap data){
        if (data.get("id") != null){
        	String stringId = data.get("id").toString();
            // The id is parsed as decimal text, so a non-numeric id throws NumberFormatException;
            // a Long in the map also works because its toString is decimal.
            setId(new Long(stringId));
        }
        if (data.get("piso") != null){
        	setPiso(data.get("piso").toString());
        }
        if (data.get("departamento") != null){
        	setDepartamento(data.get("departamento").toString());
        }
        if (data.get("observaciones") != null){
        	setObservaciones(data.get("observaciones").toString());
        }
        if (data.get("principal") != null){
        	// Boolean.valueOf yields true only for the text true in any letter case, so "yes" or
        	// "1" gives false; a missing key also falls back to false below.
        	Boolean principal = Boolean.valueOf(data.get("principal").toString());
            setPrincipal(principal);
        }else{
        	setPrincipal(Boolean.FALSE);
        }
        if (data.get("telefono") != null){
        	setTelefono(data.get("telefono").toString());
        }
        // These four keys are required: calling toString on a missing one throws
        // NullPointerException, after the optional fields above have already been set.
        setCalle(data.get("calle").toString());
        setNumero(data.get("numero").toString());
        setCodigoPostal(data.get("codigoPostal").toString());
        setLocalidad(data.get("localidad").toString());
        
    }
    
    public HashMap toHashMap(){
    	
    	HashMap result = new HashMap();
    	// An unsaved address has no id, so the id key holds null and is skipped when the map
    	// is read back.
    	result.put("id", (getId() != null) ? String.valueOf(getId()) : null); 
    	result.put("calle", getCalle());
    	result.put("numero", getNumero());
    	result.put("codigoPostal", getCodigoPostal());
    	// Optional strings are written as empty strings instead of null, so an unset piso read
    	// back through the constructor becomes "" rather than null.
    	result.put("piso", (getPiso() != null) ? getPiso() : ""); 
    	result.put("departamento", (getDepartamento() != null)? getDepartamento() : "");
    	result.put("observaciones", (getObservaciones() != null)? getObservaciones() : ""); 
    	// principal is stored as a Boolean, not as text; the constructor still accepts it because
    	// it reads the value through toString.
    	result.put("principal", (isPrincipal() != null) ? isPrincipal() : Boolean.FALSE); 
    	result.put("localidad", getLocalidad());
    	result.put("telefono", (getTelefono() != null) ? getTelefono() : "");
    
    	return result;
    }

	public String getCalle() {
		return calle;
	}

	public String getDepartamento() {
		return departamento;
	}

	public String getNumero() {
		return numero;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public String getPiso() {
		return piso;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public Boolean getPrincipal() {
		return principal;
	}

	/**
	 * Returns the same field as getPrincipal, so it can be null when setPrincipal was given null
	 * directly.
	 */
	public Boolean isPrincipal() {
		return this.principal;
	}
	
	public void setPrincipal(Boolean principal) {
		this.principal = principal;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}


	public void setProvincia(Province provincia) {
		this.provincia = provincia;
	}

	public Province getProvincia() {
		return this.provincia;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}
	
}
