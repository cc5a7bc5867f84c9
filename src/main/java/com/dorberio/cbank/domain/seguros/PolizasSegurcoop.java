/*
 * Holds one policy row: document type and number, section code, policy and certificate numbers,
 * and a full name. toHashMap flattens it into a map, copying each field under a fixed key and
 * swapping null for an empty string, so readers of the map never get a null value.
 */
package com.dorberio.cbank.domain.seguros;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class PolizasSegurcoop implements Persistible {

    /**
     * Section code kept as a String, matching the String type of codigoSeccion.
     */
    public static final String CODSEC_COMBINADO_FAMILIAR = "2";

    /**
     * Fields are protected, so subclasses can read and set them directly, without the accessors.
     */
    protected Long id;
    protected String nroDoc;
    protected String tipoDoc;
    protected String codigoSeccion;
    protected String nroPoliza;
    protected String nroCertificadoPoliza;
    protected String nombreCompleto;

    public Long getId() {
        return id;
    }

    public void setId( Long id ) {
        this.id = id;
    }

    public String getNroDoc() {
        return nroDoc;
    }

    public void setNroDoc( String nroDoc ) {
        this.nroDoc = nroDoc;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc( String tipoDoc ) {
        this.tipoDoc = tipoDoc;
    }

    public String getCodigoSeccion() {
        return codigoSeccion;
    }

    public void setCodigoSeccion( String codigoSeccion ) {
        this.codigoSeccion = codigoSeccion;
    }

    public String getNroPoliza() {
        return nroPoliza;
    }

    public void setNroPoliza( String nroPoliza ) {
        this.nroPoliza = nroPoliza;
    }

    public String getNroCertificadoPoliza() {
        return nroCertificadoPoliza;
    }

    public void setNroCertificadoPoliza( String nroCertificadoPoliza ) {
        this.nroCertificadoPoliza = nroCertificadoPoliza;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto( String nombreCompleto ) {
        this.nombreCompleto = nombreCompleto;
    }

    /**
     * Builds a new map through CollectionFactory on each call. The id goes under the key
     * polizasSegurcoopId, not id, and every other key matches its field name.
     */
    public Map toHashMap() {
        Map map = CollectionFactory.createMap();

        // A null id becomes the empty string, so the value under this key is a Long when set and a
        // String when not; callers must not cast it blindly.
        map.put("polizasSegurcoopId", id == null ? "" : id);
        map.put("nroDoc", nroDoc == null ? "" : nroDoc);
        map.put("tipoDoc", tipoDoc == null ? "" : tipoDoc);
        map.put("codigoSeccion", codigoSeccion == null ? "" : codigoSeccion);
        map.put("nroPoliza", nroPoliza == null ? "" : nroPoliza);
        map.put("nroCertificadoPoliza", nroCertificadoPoliza == null ? "" : nroCertificadoPoliza);
        map.put("nombreCompleto", nombreCompleto == null ? "" : nombreCompleto);

        return map;
    }

}
