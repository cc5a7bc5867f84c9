/*
 * Stores one alert type's delivery settings for a profile (schedule flag, mail flag and days of
 * notice). It converts to and from the map form that UserAlertProfile.getSnapshot also uses.
 */
package com.dorberio.cbank.domain.alertas;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * Una entrada por Tipo de Alerta.
 */
public class UserAlertProfileEntry implements Persistible {

    private Long id;

    private TipoAlerta alertType;

    private Boolean bySchedule;

    private Boolean byMail;

    private Short beforehandDays;

    public UserAlertProfileEntry() {
        super();
    }

    /**
     * Expects serviceType to hold a TipoAlerta, byMail and bySchedule to hold Boolean values, and
     * beforehandDays to hold a Short. Another type, such as an Integer for the days, throws
     * ClassCastException, and a missing key leaves its field null. toHashMap puts the business
     * key, not the TipoAlerta, under serviceType.
     */
    public UserAlertProfileEntry(Map map) {
        super();
        this.setAlertType((TipoAlerta) map.get("serviceType"));
        this.setByMail((Boolean) map.get("byMail"));
        this.setBySchedule((Boolean) map.get("bySchedule"));
        this.setBeforehandDays((Short) map.get("beforehandDays"));
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public TipoAlerta getAlertType() {
        return alertType;
    }

    public void setAlertType(TipoAlerta alertType) {
        this.alertType = alertType;
    }

    public Boolean getBySchedule() {
        return bySchedule;
    }

    public void setBySchedule(Boolean bySchedule) {
        this.bySchedule = bySchedule;
    }

    public Boolean getByMail() {
        return byMail;
    }

    public void setByMail(Boolean byMail) {
        this.byMail = byMail;
    }

    public Short getBeforehandDays() {
        return beforehandDays;
    }

    public void setBeforehandDays(Short days) {
        this.beforehandDays = days;
    }

    public Map toHashMap() {
        Map map = CollectionFactory.createMap();
        // A null alert type throws NullPointerException here.
        map.put("serviceType", this.getAlertType().getBusinessPK());
        map.put("byMail", this.getByMail());
        map.put("bySchedule", this.getBySchedule());
        map.put("beforehandDays", this.getBeforehandDays());
        return map;
    }

}
