/*
 * Plain persistent holder with no logic. It keeps its own id, a Long and a String external key, an
 * adhId, an application description and a table name, and all of them stay null until set.
 */
package com.dorberio.cbank.domain.bank;

import coop.bancocredicoop.common.data.Persistible;

public class NonLocalId implements Persistible {
    
    private Long id = null;
    /**
     * nonLocalId and nonLocalKey are stored independently; nothing here keeps them consistent or
     * requires either one.
     */
    private Long nonLocalId = null;
    private Long adhId = null;
    private String nonLocalKey = null;
    private String applicationDescription = null;
    /**
     * Kept as a plain String and never checked against anything by this class.
     */
    private String table = null; 
    
    
    public String getApplicationDescription() {
        return applicationDescription;
    }
    /**
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }
    public Long getNonLocalId() {
        return nonLocalId;
    }
    public String getTable() {
        return table;
    }
    
    /**
     * @param applicationDescription The applicationDescription to set.
     */
    public void setApplicationDescription(String applicationDescription) {
        this.applicationDescription = applicationDescription;
    }

    /**
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setNonLocalId(Long nonLocalId) {
        this.nonLocalId = nonLocalId;
    }
    public void setTable(String table) {
        this.table = table;
    }
    
    public String getNonLocalKey() {
        return nonLocalKey;
    }
    
    public void setNonLocalKey(String nonLocalKey) {
        this.nonLocalKey = nonLocalKey;
    }

    public Long getAdhId() {
        return adhId;
    }

    public void setAdhId(Long adhId) {
        this.adhId = adhId;
    }
}
