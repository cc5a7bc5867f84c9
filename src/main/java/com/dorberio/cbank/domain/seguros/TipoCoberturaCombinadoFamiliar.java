/*
 * Persistable bean for one coverage type: an id, a business key, a description and an amount. It
 * is reached only through getters and setters, with no checks.
 */
package com.dorberio.cbank.domain.seguros;

import coop.bancocredicoop.common.data.Persistible;

public class TipoCoberturaCombinadoFamiliar implements Persistible {

    private Long id;
    private Long businessPK;
    private String description;
    /**
     * Boxed Double, so a type with no amount reads back as null rather than 0.0.
     */
    private Double importe;

    public Long getId() {
        return id;
    }

    public void setId( Long id ) {
        this.id = id;
    }

    public Long getBusinessPK() {
        return businessPK;
    }

    public void setBusinessPK( Long businessPK ) {
        this.businessPK = businessPK;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte( Double importe ) {
        this.importe = importe;
    }

}
