/*
 * Persistible entry holding a Long id, a Long business key, a description and a Short active flag,
 * with plain accessors and no logic.
 */
package coop.bancocredicoop.domain.titulos;

import coop.bancocredicoop.common.data.Persistible;

public class TipoTituPlazo implements Persistible {
    
    private Long id;
    private Long businessPK;
    private String description;
    /**
     * Short wrapper, so it may be null; no value range is enforced here.
     */
    private Short activa;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Short getActiva() {
        return activa;
    }

    public void setActiva(Short activa) {
        this.activa = activa;
    }

}
