package com.dorberio.cbank.domain.component;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase que representa el tipo de un producto/servicio del banco.
 */
public class ComponentType implements Persistible {

    /**
     * Plain persistible bean; parentId holds only the parent's id, and no cycle is prevented here.
     */
    private Long id;

    private Long parentId;

    private String businessPK;

    private String description;

    private Date expirationDate;

    private Boolean enabled;

    private Integer menuOrder;

    /**
     * Creates a new ComponentType. Uses a hashmap as argument for the creation.
     *
     * @param data an object representing the data needed to create a component type
     */
    public ComponentType(Map data) {

        // code, description and enabled are required keys and throw NullPointerException if
        // absent; the numeric ids go through Long.decode, so a leading 0 or 0x changes the base.
        super();
        if (data.get("id") != null && !data.get("id").equals("")) {
            String stringId = data.get("id").toString();
            this.id = Long.decode(stringId);
        }
        if (data.get("componentTypeParentId") != null && !data.get("componentTypeParentId").equals("")) {
            this.parentId = Long.decode(data.get("componentTypeParentId").toString());
        }
        if (data.get("ordenMenu") != null && !data.get("ordenMenu").equals("")) {
            this.menuOrder = Integer.decode((data.get("ordenMenu").toString()));
        }
        this.businessPK = data.get("code").toString();
        this.description = data.get("description").toString();
        this.enabled = Boolean.valueOf(data.get("enabled").toString());
    }

    @SuppressWarnings("unchecked")
    public HashMap toHashMap() {

        // Uses the same keys the Map constructor reads, so a round trip keeps the values; a null
        // enabled becomes "true".
        HashMap result = new HashMap();

        if (this.id != null) {
            result.put("id", this.id.toString());
        } else {
            result.put("id", null);
        }
        // A missing parent is written as null, and on reading back both null and "" leave parentId
        // unset.
        result.put("componentTypeParentId", (this.parentId != null) ? this.parentId.toString() : null);
        result.put("code", this.businessPK);
        result.put("description", this.description);
        // menuOrder is stored as an Integer object, not as a string like the other values.
        result.put("ordenMenu", this.menuOrder);
        if (this.enabled != null) {
            result.put("enabled", this.enabled.toString());
        } else {
            result.put("enabled", "true");
        }

        return result;
    }

    public ComponentType() {

        super();
    }

    public String getCode() {

        return this.businessPK;
    }

    public String getDescription() {

        return this.description;
    }

    public Long getId() {

        return this.id;
    }

    public Long getParentId() {

        return this.parentId;
    }

    public void setCode(String code) {

        this.businessPK = code;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setId(Long id) {

        this.id = id;
    }

    public void setParentId(Long parentId) {

        this.parentId = parentId;
    }

    /**
     * Returns the expirationDate.
     *
     * @return Date
     */
    public Date getExpirationDate() {

        return expirationDate;
    }

    /**
     * Sets the expirationDate.
     *
     * @param expirationDate The expirationDate to set
     */
    public void setExpirationDate(Date expirationDate) {

        this.expirationDate = expirationDate;
    }

    /**
     * Returns the businessPK.
     *
     * @return String
     */
    public String getBusinessPK() {

        return businessPK;
    }

    /**
     * Returns the enabled.
     *
     * @return Boolean
     */
    public Boolean getEnabled() {

        return enabled;
    }

    /**
     * Sets the businessPK.
     *
     * @param businessPK The businessPK to set
     */
    public void setBusinessPK(String businessPK) {

        this.businessPK = businessPK;
    }

    /**
     * Sets the enabled.
     *
     * @param enabled The enabled to set
     */
    public void setEnabled(Boolean enabled) {

        this.enabled = enabled;
    }

    public Integer getMenuOrder() {

        return this.menuOrder;
    }

    public void setMenuOrder(Integer menuOrder) {

        this.menuOrder = menuOrder;
    }

}
