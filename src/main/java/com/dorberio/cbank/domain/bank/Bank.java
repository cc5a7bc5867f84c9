/*
 * Persistent bank record with a local id, a business key, a name and three optional Long codes
 * named link, interbanking and ach. toHashMap exports it as a map of strings and can be called
 * before the record is saved.
 */
package com.dorberio.cbank.domain.bank;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class Bank implements Persistible {
    
    /**
     * id and businessPK are independent keys; setting one never changes the other.
     */
    private Long id = null; 
    private Long businessPK = null; 
    private String denominacion = null;
    private Long link = null; 
    private Long interbanking = null;
    private Long ach = null;

    
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getBusinessPK() {
        return businessPK;
    }
    /**
     * @param businessPK The businessPK to set.
     */
    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
    }
    
    public String getDenominacion() {
        return denominacion;
    }
    
    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public Long getLink() {
        return link;
    }
    public void setLink(Long link) {
        this.link = link;
    }
    public Long getInterbanking() {
        return interbanking;
    }
    public void setInterbanking(Long interbanking) {
        this.interbanking = interbanking;
    }
    public Long getAch() {
        return ach;
    }
    public void setAch(Long ach) {
        this.ach = ach;
    }
    
    /**
     * Each Long field becomes its decimal text, or "" when it is null, so the map always carries
     * the same six keys whether or not the record is complete. Example: id 7 with ach unset gives
     * "id" -> "7" and "ach" -> "".
     */
    public Map toHashMap(){
        Map result = CollectionFactory.createMap();
        if(id!=null){
            result.put("id",id.toString());
        } else {
            result.put("id","");
        }
        if(businessPK!=null){
            result.put("businessPK",businessPK.toString());
        } else {
            result.put("businessPK","");
        }
        // Unlike the Long fields, denominacion gets no default, so a null name goes in as null
        // rather than "".
        result.put("denominacion",denominacion);
        if(link!=null){
            result.put("link",link.toString());
        } else {
            result.put("link","");
        }
        if(interbanking!=null){
            result.put("interbanking",interbanking.toString());
        } else {
            result.put("interbanking","");
        }
        if(ach!=null){
            result.put("ach",ach.toString());
        } else {
            result.put("ach","");
        }
        return result;

    }
}
