/*
 * Persistible entry with a Long surrogate id, a String business key, a description and three Short
 * flags; every accessor just reads or writes its field.
 */
package coop.bancocredicoop.domain.titulos;

import coop.bancocredicoop.common.data.Persistible;

public class TipoTituAgrupante implements Persistible {
    
    private Long id;
    /**
     * A String here, while TipoTituPlazo keeps its businessPK as a Long.
     */
    private String businessPK;
    private String description;
    /**
     * The flags are Short wrappers, not booleans, so they can be null; this class does not
     * restrict their values.
     */
    private Short esTitulos;
    private Short esAcciones;
    private Short activa;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBusinessPK() {
        return businessPK;
    }

    public void setBusinessPK(String businessPK) {
        this.businessPK = businessPK;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Short getEsTitulos() {
        return esTitulos;
    }

    public void setEsTitulos(Short esTitulos) {
        this.esTitulos = esTitulos;
    }

    public Short getEsAcciones() {
        return esAcciones;
    }

    public void setEsAcciones(Short esAcciones) {
        this.esAcciones = esAcciones;
    }

    public Short getActiva() {
        return activa;
    }

    public void setActiva(Short activa) {
        this.activa = activa;
    }

}
