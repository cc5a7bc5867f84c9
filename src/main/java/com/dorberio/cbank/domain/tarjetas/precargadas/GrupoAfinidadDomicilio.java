/*
 * Holds a delivery address tied to a businessPK, together with a cuentaCabal account string and an
 * activo date. Plain getters and setters fill it. toHashMap then flattens it into a String-keyed
 * Map whose keys match the field names. pisoEntrega is the only field the map handles specially.
 */
package com.dorberio.cbank.domain.tarjetas.precargadas;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;

import java.util.Date;
import java.util.Map;

public class GrupoAfinidadDomicilio implements Persistible {

    protected Long id;
    protected Long businessPK;
    protected String calleEntrega;
    protected Long nroEntrega;
    protected Long pisoEntrega;
    protected String dptoentrega;
    protected String localidadEntrega;
    /**
     * Holds a Province object rather than a code, so toHashMap puts the whole object in the map,
     * not a flattened key.
     */
    protected Province provinciaEntrega;
    protected Long cpEntrega;
    protected String cuentaCabal;
    /**
     * Holds a java.util.Date rather than a boolean, so "active" is shown by a timestamp value;
     * this class never compares it.
     */
    protected Date activo;

    public String getCalleEntrega() {
        return calleEntrega;
    }

    public void setCalleEntrega(String calleEntrega) {
        this.calleEntrega = calleEntrega;
    }

    public Long getCpEntrega() {
        return cpEntrega;
    }

    public void setCpEntrega(Long cpEntrega) {
        this.cpEntrega = cpEntrega;
    }

    public String getDptoentrega() {
        return dptoentrega;
    }

    public void setDptoentrega(String dptoentrega) {
        this.dptoentrega = dptoentrega;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocalidadEntrega() {
        return localidadEntrega;
    }

    public void setLocalidadEntrega(String localidadEntrega) {
        this.localidadEntrega = localidadEntrega;
    }

    public Long getNroEntrega() {
        return nroEntrega;
    }

    public void setNroEntrega(Long nroEntrega) {
        this.nroEntrega = nroEntrega;
    }

    public Long getBusinessPK() {
        return businessPK;
    }

    /**
     * Stores its argument as businessPK; the parameter's name and the field's name differ, but
     * only one value is kept.
     */
    public void setBusinessPK(Long nroGrupoAfinidad) {
        this.businessPK = nroGrupoAfinidad;
    }

    public Long getPisoEntrega() {
        return pisoEntrega;
    }

    public void setPisoEntrega(Long pisoEntrega) {
        this.pisoEntrega = pisoEntrega;
    }

    public Province getProvinciaEntrega() {
        return provinciaEntrega;
    }

    public void setProvinciaEntrega(Province provinciaEntrega) {
        this.provinciaEntrega = provinciaEntrega;
    }

    public String getCuentaCabal() {
        return cuentaCabal;
    }

    public void setCuentaCabal(String cuentaCabal) {
        this.cuentaCabal = cuentaCabal;
    }

    public Date getActivo() {
        return activo;
    }

    public void setActivo(Date activo) {
        this.activo = activo;
    }

    /**
     * Copies each of the eleven fields into a new map from CollectionFactory.createMap under a key
     * equal to its field name. Other fields go in as-is, even when null.
     */
    public Map toHashMap() {
        Map map = CollectionFactory.createMap();
        map.put("id", this.id);
        map.put("businessPK", this.businessPK);
        map.put("calleEntrega", this.calleEntrega);
        map.put("nroEntrega", this.nroEntrega);
        // A missing floor becomes an empty string instead of null. A consumer then always finds
        // pisoEntrega with a usable value: null gives "", and 3 gives 3.
        if (this.pisoEntrega == null) {
            map.put("pisoEntrega", "");
        } else {
            map.put("pisoEntrega", this.pisoEntrega);
        }
        map.put("dptoentrega", this.dptoentrega);
        map.put("localidadEntrega", this.localidadEntrega);
        map.put("provinciaEntrega", this.provinciaEntrega);
        map.put("cpEntrega", this.cpEntrega);
        map.put("cuentaCabal", this.cuentaCabal);
        map.put("activo", this.activo);

        return map;
    }

}
