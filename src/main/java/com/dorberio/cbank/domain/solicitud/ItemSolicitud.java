/*
 * Holds one line of a request: an item type, a quantity and a cost computed from both, built from
 * a HashMap and turned back into one. The map constructor builds the nested TipoItemSolicitud from
 * the "tipoItem" sub-map, copies that sub-map's id into tipoItemId, and then sets costo from the
 * type's unit cost and the quantity. toHashMap writes id, tipoItem, cantidad and costo as strings,
 * so id must be set before it is called. store passes the object to Repository.
 */
package com.dorberio.cbank.domain.solicitud;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.application.repository.Repository;

import java.util.Date;
import java.util.HashMap;

public class ItemSolicitud implements Persistible {
	
	protected Long id;
	
	protected Long idSolicitud;
	
	protected TipoItemSolicitud tipoItem;
	
	protected Long tipoItemId;
	
	protected Long cantidad;
	
	protected Float costo;
	
	protected Date active;
	
	public ItemSolicitud() {		
	}
	
	/**
	 * "id" may be missing, but "tipoItem" (with its own "id") and "cantidad" are required, or a
	 * NullPointerException is thrown; idSolicitud and active are left unset here.
	 */
	public ItemSolicitud(HashMap data) {
		if (data.get("id")!=null){
			this.setId(new Long(data.get("id").toString()));
		}		
		HashMap tipoItemMap = (HashMap)data.get("tipoItem");
		this.setTipoItemId(new Long(tipoItemMap.get("id").toString()));
		this.setTipoItem(new TipoItemSolicitud(tipoItemMap));
		
		this.setCantidad(new Long(data.get("cantidad").toString()));
		// Cost is the unit cost times the quantity, with cantidad narrowed to int first: a costo
		// of 2.5 and a cantidad of 4 give 10.0.
		float costo = this.getTipoItem().getCosto().floatValue() * this.getCantidad().intValue(); 
		this.setCosto(new Float(costo));;
	}
	
	public HashMap toHashMap(){
		HashMap result = new HashMap();
		// A map-built item without "id" throws a NullPointerException here until setId is called;
		// tipoItemId, idSolicitud and active are not written to the map.
		result.put("id", this.getId().toString());
		result.put("tipoItem", this.getTipoItem().toHashMap());
		result.put("cantidad", this.getCantidad().toString());
		result.put("costo", this.getCosto().toString());
		return result;
	}

	public Long getCantidad() {
		return cantidad;
	}

	public void setCantidad(Long cantidad) {
		this.cantidad = cantidad;
	}

	public Float getCosto() {
		return costo;
	}

	public void setCosto(Float costo) {
		this.costo = costo;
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

	public TipoItemSolicitud getTipoItem() {
		return tipoItem;
	}

	public void setTipoItem(TipoItemSolicitud tipoItem) {
		this.tipoItem = tipoItem;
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

    public void store() { 
        
    	Repository.store(this);
        
    }

	public Long getTipoItemId() {
		return tipoItemId;
	}

	public void setTipoItemId(Long tipoItemId) {
		this.tipoItemId = tipoItemId;
	}

	public Long getIdSolicitud() {
		return idSolicitud;
	}

	public void setIdSolicitud(Long idSolicitud) {
		this.idSolicitud = idSolicitud;
	}	

}
