/*
 * Persistible entity holding a locality: id, codigo postal, estafeta, and long and short
 * descriptions, exposed through plain getters and setters. Every accessor is final, so subclasses
 * cannot override them. The class has no validation and only the default constructor, so each
 * field starts as null until it is set.
 */
package coop.credicoop.banca.domain.location;

import coop.bancocredicoop.common.data.Persistible;

public class LocalidadSegurcoop implements Persistible {

    private Long id;

    private String codigoPostal;

    private String estafeta;

    private String descripcion;

    private String descripcionCorta;

    public final String getCodigoPostal() {
        return codigoPostal;
    }

    public final void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public final String getDescripcion() {
        return descripcion;
    }

    public final void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public final String getDescripcionCorta() {
        return descripcionCorta;
    }

    public final void setDescripcionCorta(String descripcionCorta) {
        this.descripcionCorta = descripcionCorta;
    }

    public final String getEstafeta() {
        return estafeta;
    }

    public final void setEstafeta(String estafeta) {
        this.estafeta = estafeta;
    }

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

}
