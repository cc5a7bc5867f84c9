package com.dorberio.cbank.domain.solicitud;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.solicitudes.TipoItemSolicitudDTO;

import java.util.Date;
import java.util.Map;

/**
 * Persistable item type whose cost, description and alias feed the request items.
 */
public class TipoItemSolicitud implements Persistible {
	
	protected Long id;
	
	protected String descripcion;
	
	protected String alias;
	
	protected Float costo;

	protected Date active;	
	
	protected Boolean allowMultiples;
	
	protected String hostFS;
	
	private String tipoChequera;
	
	public TipoItemSolicitud() {		
	}
	
	/**
	 * Requires "descripcion", "alias", "costo", "allowMultiples" and "tipoChequera"; a missing one
	 * throws NullPointerException. "hostFS" may be missing.
	 */
	public TipoItemSolicitud(Map data) {
		if (data.get("id")!=null){
			this.setId(new Long(data.get("id").toString()));
		}		
		
		this.setDescripcion(data.get("descripcion").toString());
		this.setAlias( data.get("alias").toString() );
		this.setCosto(new Float(data.get("costo").toString()));
		// Boolean parsing gives true only for "true" in any case; any other text gives false.
		this.setAllowMultiples(new Boolean(data.get("allowMultiples").toString()));
		this.setTipoChequera(data.get("tipoChequera").toString());
		this.setHostFS((String) data.get("hostFS"));
	}
	
	/**
	 * Throws NullPointerException when tipoChequera is null; hostFS may be null.
	 */
	public Map toHashMap(){
		Map result = CollectionFactory.createMap();
		result.put("id", this.getId().toString());
		result.put("descripcion", this.getDescripcion().toString());
		result.put("alias", this.getAlias().toString());
		result.put("costo", this.getCosto().toString());
		result.put( "allowMultiples", this.getAllowMultiples().toString() );
		result.put( "tipoChequera", this.getTipoChequera().toString() );
		result.put( "hostFS", this.getHostFS());
		return result;
	}
	
	/**
	 * Copies every field, nulls included, so unlike toHashMap it does not throw.
	 */
	public TipoItemSolicitudDTO toDTO() {
	    TipoItemSolicitudDTO dto = new TipoItemSolicitudDTO();
	    
	    dto.setId(id);
	    dto.setDescripcion(this.descripcion);
	    dto.setAlias(this.alias);
	    dto.setCosto(this.costo);
	    dto.setAllowMultiples(this.allowMultiples);
	    dto.setTipoChequera(this.tipoChequera);
	    dto.setHostFS(this.hostFS);
	    return dto;
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @return the costo
	 */
	public Float getCosto() {
		return costo;
	}
	
	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}	

	/**
	 * @param alias the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @param costo the costo to set
	 */
	public void setCosto(Float costo) {
		this.costo = costo;
	}
	
	/**
	 * @param descripcion the descripcion to set
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the active
     */
    public Date getActive() {
        return active;
    }

    /**
     * @param active the active to set
     */
    public void setActive(Date active) {
        this.active = active;
    }

	/**
	 * @return the allowMultiples
	 */
	public Boolean getAllowMultiples() {
		return allowMultiples;
	}

	/**
	 * @param allowMultiples the allowMultiples to set
	 */
	public void setAllowMultiples(Boolean allowMultiples) {
		this.allowMultiples = allowMultiples;
	}

	public String getHostFS() {
		return hostFS;
	}

	public void setHostFS(String hostFS) {
		this.hostFS = hostFS;
	}

	public String getTipoChequera() {
		return tipoChequera;
	}

	public void setTipoChequera(String tipoChequera) {
		this.tipoChequera = tipoChequera;
	}
	
}
