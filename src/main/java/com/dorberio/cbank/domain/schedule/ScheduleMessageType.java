/*
 * Persistable lookup bean that pairs an id, a separate business key and a text description. It has
 * no behaviour beyond its getters and setters, and no value is validated.
 */
package com.dorberio.cbank.domain.schedule;

import coop.bancocredicoop.common.data.Persistible;

public class ScheduleMessageType implements Persistible {

    private Long id;
    private Long businessPK;
    private String descripcion;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBusinessPK() {
        return businessPK;
    }

    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }


}
