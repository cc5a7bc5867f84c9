/*
 * Persistible record of one preloaded card, holding its account and card numbers, holder name and
 * document, affinity group, CUIT, state cause and removal date. toHashMap flattens it into a
 * String-keyed Map. Some map keys differ from the field names, and the cause object is split into
 * two plain values.
 */
package com.dorberio.cbank.domain.tarjetas.precargadas;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.Date;
import java.util.Map;

public class TarjetaPrecargada implements Persistible {

    protected Long id;
    protected String nroCuenta;
    protected String nroTarjeta;
    protected String apellidoNombre;
    protected Long tipoDocId;
    protected String nroDoc;
    protected Long nroGrupoAfinidad;
    protected String nombreGrupo;
    protected String cuit;
    protected EstadoTarjetaPrecargada causa;
    /**
     * Unlike the java.util.Date fields of the sibling classes, this is a java.sql.Date and is
     * exposed as such by its getter and setter.
     */
    protected Date fechaBaja;

    /**
     * Fills a new CollectionFactory map with every field. causa must be set first, because its two
     * accessors are called directly, and a null causa throws NullPointerException before any map
     * is returned.
     */
    public Map toHashMap() {
        Map map = CollectionFactory.createMap();
        // id is published as tarjetaPrecargadaActualId and nroGrupoAfinidad as grupoAfinidadId. A
        // consumer that reads the map must use these key names, not the field names.
        map.put("tarjetaPrecargadaActualId", this.id);
        map.put("nroCuenta", this.nroCuenta);
        map.put("nroTarjeta", this.nroTarjeta);
        map.put("apellidoNombre", this.apellidoNombre);
        map.put("tipoDocId", this.tipoDocId);
        map.put("nroDoc", this.nroDoc);
        map.put("grupoAfinidadId", this.nroGrupoAfinidad);
        map.put("nombreGrupo", this.nombreGrupo);
        map.put("cuit", this.cuit);
        // The cause is split into its description and code under two keys. The
        // EstadoTarjetaPrecargada object itself is never placed in the map.
        map.put("descripcionCausa", this.causa.getDescripcion());
        map.put("codigoCausa", this.causa.getCodigo());
        map.put("fechaBaja", this.fechaBaja);
        return map;
    }

    public String getNombreGrupo() {
        return nombreGrupo;
    }

    public Date getFechaBaja() {
        return fechaBaja;
    }

    public void setFechaBaja(Date fechaBaja) {
        this.fechaBaja = fechaBaja;
    }

    public void setNombreGrupo(String nombreGrupo) {
        this.nombreGrupo = nombreGrupo;
    }

    public String getApellidoNombre() {
        return apellidoNombre;
    }

    public void setApellidoNombre(String apellidoNombre) {
        this.apellidoNombre = apellidoNombre;
    }

    public EstadoTarjetaPrecargada getCausa() {
        return causa;
    }

    public void setCausa(EstadoTarjetaPrecargada causa) {
        this.causa = causa;
    }

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public Long getNroGrupoAfinidad() {
        return nroGrupoAfinidad;
    }

    public void setNroGrupoAfinidad(Long grupoAfinidad) {
        this.nroGrupoAfinidad = grupoAfinidad;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNroCuenta() {
        return nroCuenta;
    }

    public void setNroCuenta(String nroCuenta) {
        this.nroCuenta = nroCuenta;
    }

    public String getNroDoc() {
        return nroDoc;
    }

    public void setNroDoc(String nroDoc) {
        this.nroDoc = nroDoc;
    }

    public String getNroTarjeta() {
        return nroTarjeta;
    }

    public void setNroTarjeta(String nroTarjeta) {
        this.nroTarjeta = nroTarjeta;
    }

    public Long getTipoDocId() {
        return tipoDocId;
    }

    public void setTipoDocId(Long tipoDocId) {
        this.tipoDocId = tipoDocId;
    }

}
