package com.dorberio.cbank.domain.bank;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;
import java.util.Set;

/**
 * Region grouping Zone objects; zonas stays null until set or until the first addZone.
 */
public class Region implements Persistible{
    
    private Long id = null; 
    private Long businessPK = null; 
    private String description = null; 
    private Set zonas = null; 

    /**
     * @return Returns the businessPK.
     */
    public Long getBusinessPK() {
        return businessPK;
    }
    /**
     * @param businessPK The businessPK to set.
     */
    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
    }
    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * @return Returns the zonas.
     */
    public Set getZonas() {
        return zonas;
    }
    /**
     * @param zonas The zonas to set.
     */
    public void setZonas(Set zonas) {
        this.zonas = zonas;
    }
    
    /**
     * Creates the set lazily, so getZonas returns null for a region that never had a zone added or
     * set.
     */
    public void addZone (Zone zone) {
        if (zonas==null) {
            zonas=CollectionFactory.createSet();
        }
        zonas.add(zone);
    }
    
    /**
     * Both id and businessPK must be set: either being null throws NullPointerException. Zonas is
     * not included.
     */
    public Map toHashMap(){
        Map h = CollectionFactory.createMap();    
        h.put("id",id.toString());
        h.put("description",description);
        h.put("businessPK",businessPK.toString());
        return h;
    }

}
