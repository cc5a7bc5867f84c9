/*
 * Persistent, Serializable record that holds a systemName and systemCode next to a cbankCode, with
 * a short and a long description. toHashMap flattens it into a map with fixed string keys for
 * callers that work with maps.
 */
package com.dorberio.cbank.domain.bank;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.Serializable;
import java.util.Map;

public class AccountTypeEquivalence implements Persistible, Serializable {
	
    /**
     * Only field that toHashMap turns into text; the String fields go into the map directly.
     */
    private Long id = null; 
    private String systemName = null; 
    private String cbankCode = null; 
    private String systemCode = null;
    private String shortDescription = null;
    private String description = null;
    
    public String getCbankCode() {
        return cbankCode;
    }
    /**
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }
    /**
     * @return Returns the systemCode.
     */
    public String getSystemCode() {
        return systemCode;
    }
    /**
     * @return Returns the systemName.
     */
    public String getSystemName() {
        return systemName;
    }
    /**
     * @param cbankCode The cbankCode to set.
     */
    public void setCbankCode(String cbankCode) {
        this.cbankCode = cbankCode;
    }
    /**
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * @param systemCode The systemCode to set.
     */
    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }
    /**
     * @param systemName The systemName to set.
     */
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getShortDescription() {
        return shortDescription;
    }
    
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
    
    /**
     * Builds a new map on each call with six fixed keys. id is written as its decimal text, so id
     * must be set first or id.toString() throws NullPointerException; the String fields are put as
     * they are. Example: id 42 and systemCode "CA" give "id" -> "42" and "systemCode" -> "CA".
     */
    public Map toHashMap() {

        Map map = CollectionFactory.createMap();
        map.put("id",id.toString());
        map.put("systemName",systemName);
        map.put("cbankCode",cbankCode);
        map.put("systemCode",systemCode);
        map.put("shortDescription",shortDescription);
        map.put("description",description);
        return map;
    }
}
