/*
 * Mutable holder of one address and what goes with it: street parts, postal and geographic codes,
 * status marks, one phone, and two lists. Getters and setters only read and write their own field,
 * with no validation, defaulting or derived values, so an unset field is null. The codNovedad
 * field carries the single enum-typed choice, one of the five Novedad values, and every other
 * field is free text or Numeric. The phone object and both lists are held by reference, so later
 * changes made through the caller's references show up here. Serializing an instance also
 * serializes the Telefono and every list element.
 */
package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;
import java.util.List;

import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * An address of a person in T24, with its phone, products and extra data, and what the update does with it.
 */
public class Domicilio implements Serializable {

    /**
     * Explicit version id, so serialization matches streams by this number rather than by the
     * current field layout.
     */
    private static final long serialVersionUID = 1L;

    private String barrio;
    private String calle;
    private String caraManzanaCodPostal;
    private String codGeoreferencial;
    /**
     * Numeric, while the two other postal-code parts are plain String, so only this one goes
     * through Numeric's own handling.
     */
    private Numeric codigoPostal;
    /**
     * Null until set; no value of the enum is assumed by default, so readers must handle null as
     * well as the five constants.
     */
    private Novedad codNovedad;
    private String departamento;
    private String entrePrimeraCalle;
    private String entreSegundaCalle;
    private String idProvCodPostal;
    /**
     * Latitude and longitude are kept as text; nothing here parses them or checks a range.
     */
    private String latitud;
    private String longitud;
    private String localidad;
    /**
     * The street number is text, so letters, suffixes or leading zeros are kept exactly as given,
     * unlike the Numeric numeroOrden below.
     */
    private String numero;
    private Numeric numeroOrden;
    private String paisDomicilio;
    private String partido;
    private String piso;
    private String accionTomadaAnteRespuestaDynamo;
    /**
     * Numeric code, paired with the free-text action field above it; the two are set independently
     * and nothing keeps them consistent.
     */
    private Numeric respuestaDynamo;
    private String seleccionAccionNormalizar;
    private String provincia;
    private String statusDomicilio;
    private String statusTelefonicoVincDomic;
    private String marcaCorrespondencia;
    private String tipoDomicilio;
    private String tipoDomicilioProd;
    /**
     * Raw List with no element type checked here; the setter stores whatever list it is given.
     */
    private List datosAdicionales;
    /**
     * A bare Telefono, which has no counter or Novedad of its own, unlike the entries that carry a
     * codNovedad.
     */
    private Telefono telefono;
    /**
     * Raw List, stored and returned by reference; null and empty are both accepted and are not
     * told apart here.
     */
    private List productos;

    public String getBarrio() {
        return barrio;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }

    public String getCalle() {
        return calle;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public String getCaraManzanaCodPostal() {
        return caraManzanaCodPostal;
    }

    public void setCaraManzanaCodPostal(String caraManzanaCodPostal) {
        this.caraManzanaCodPostal = caraManzanaCodPostal;
    }

    public String getCodGeoreferencial() {
        return codGeoreferencial;
    }

    public void setCodGeoreferencial(String codGeoreferencial) {
        this.codGeoreferencial = codGeoreferencial;
    }

    public Numeric getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(Numeric codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public Novedad getCodNovedad() {
        return codNovedad;
    }

    /**
     * Accepts null, which leaves the address with no update action set.
     */
    public void setCodNovedad(Novedad codNovedad) {
        this.codNovedad = codNovedad;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public String getEntrePrimeraCalle() {
        return entrePrimeraCalle;
    }

    public void setEntrePrimeraCalle(String entrePrimeraCalle) {
        this.entrePrimeraCalle = entrePrimeraCalle;
    }

    public String getEntreSegundaCalle() {
        return entreSegundaCalle;
    }

    public void setEntreSegundaCalle(String entreSegundaCalle) {
        this.entreSegundaCalle = entreSegundaCalle;
    }

    public String getIdProvCodPostal() {
        return idProvCodPostal;
    }

    public void setIdProvCodPostal(String idProvCodPostal) {
        this.idProvCodPostal = idProvCodPostal;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Numeric getNumeroOrden() {
        return numeroOrden;
    }

    public void setNumeroOrden(Numeric numeroOrden) {
        this.numeroOrden = numeroOrden;
    }

    public String getPaisDomicilio() {
        return paisDomicilio;
    }

    public void setPaisDomicilio(String paisDomicilio) {
        this.paisDomicilio = paisDomicilio;
    }

    public String getPartido() {
        return partido;
    }

    public void setPartido(String partido) {
        this.partido = partido;
    }

    public String getPiso() {
        return piso;
    }

    public void setPiso(String piso) {
        this.piso = piso;
    }

    public String getAccionTomadaAnteRespuestaDynamo() {
        return accionTomadaAnteRespuestaDynamo;
    }

    public void setAccionTomadaAnteRespuestaDynamo(String accionTomadaAnteRespuestaDynamo) {
        this.accionTomadaAnteRespuestaDynamo = accionTomadaAnteRespuestaDynamo;
    }

    public Numeric getRespuestaDynamo() {
        return respuestaDynamo;
    }

    public void setRespuestaDynamo(Numeric respuestaDynamo) {
        this.respuestaDynamo = respuestaDynamo;
    }

    public String getSeleccionAccionNormalizar() {
        return seleccionAccionNormalizar;
    }

    public void setSeleccionAccionNormalizar(String seleccionAccionNormalizar) {
        this.seleccionAccionNormalizar = seleccionAccionNormalizar;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getStatusDomicilio() {
        return statusDomicilio;
    }

    public void setStatusDomicilio(String statusDomicilio) {
        this.statusDomicilio = statusDomicilio;
    }

    public String getStatusTelefonicoVincDomic() {
        return statusTelefonicoVincDomic;
    }

    public void setStatusTelefonicoVincDomic(String statusTelefonicoVincDomic) {
        this.statusTelefonicoVincDomic = statusTelefonicoVincDomic;
    }

    public String getMarcaCorrespondencia() {
        return marcaCorrespondencia;
    }

    public void setMarcaCorrespondencia(String marcaCorrespondencia) {
        this.marcaCorrespondencia = marcaCorrespondencia;
    }

    public String getTipoDomicilio() {
        return tipoDomicilio;
    }

    public void setTipoDomicilio(String tipoDomicilio) {
        this.tipoDomicilio = tipoDomicilio;
    }

    public String getTipoDomicilioProd() {
        return tipoDomicilioProd;
    }

    public void setTipoDomicilioProd(String tipoDomicilioProd) {
        this.tipoDomicilioProd = tipoDomicilioProd;
    }

    public List getDatosAdicionales() {
        return datosAdicionales;
    }

    public void setDatosAdicionales(List datosAdicionales) {
        this.datosAdicionales = datosAdicionales;
    }

    public Telefono getTelefono() {
        return telefono;
    }

    /**
     * Stores the given phone itself, so changes made later to that Telefono through another
     * reference also change this address.
     */
    public void setTelefono(Telefono telefono) {
        this.telefono = telefono;
    }

    public List getProductos() {
        return productos;
    }

    public void setProductos(List productos) {
        this.productos = productos;
    }
}
