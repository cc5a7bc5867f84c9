package com.dorberio.cbank.domain.bank;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;
import java.util.Set;

/**
 * Zone belonging to a Region and holding a set of Sucursal; the set is created lazily on the first
 * addSucursal.
 */
public class Zone implements Persistible {

    private Long id = null; 
    private Long businessPK = null; 
    private String description = null; 
    private Set sucursales = null;
    private Region region = null; 

    /**
     * @return Returns the region.
     */
    public Region getRegion() {
        return region;
    }
    /**
     * @param region The region to set.
     */
    public void setRegion(Region region) {
        this.region = region;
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
     * @return Returns the sucursales.
     */
    public Set getSucursales() {
        return sucursales;
    }
    /**
     * @param sucursales The sucursales to set.
     */
    public void setSucursales(Set sucursales) {
        this.sucursales = sucursales;
    }
    
    /**
     * Adding an element does not set the Sucursal's zona; callers must keep both sides consistent
     * themselves.
     */
    public void addSucursal(Sucursal sucursal) {
        if (sucursales==null) {
            sucursales=CollectionFactory.createSet();
        }
        sucursales.add(sucursal);
    }
    
    
    /**
     * id and businessPK must both be set or this throws NullPointerException; region and
     * sucursales are not included.
     */
    public Map toHashMap(){
        Map h = CollectionFactory.createMap();    
        h.put("id",id.toString());
        h.put("description",description);
        h.put("businessPK",businessPK.toString());
        return h;
    }

}
