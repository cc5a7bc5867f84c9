/*
 * Persistible request to enroll a preloaded card. It holds the holder's personal data and home
 * address, and a separate delivery address marked by the Entrega suffix. It also holds a document
 * type and provinces as objects, plus an affinity group, adherent key and enrollment date. Setters
 * fill it field by field; toHashMap then turns it into a flat String-keyed Map. In that map,
 * object fields become key values, and the province and group entries appear only when set.
 */
package com.dorberio.cbank.domain.tarjetas.precargadas;

import com.dorberio.cbank.domain.adherente.TipoDocumento;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;

import java.util.Date;
import java.util.Map;

public class TarjetaPrecargadaAlta implements Persistible {

    protected Long id;

    /**
     * Personal and home-address data of the holder. Number, floor, postal code, phone and area
     * code are Long values, while street, apartment and locality are Strings.
     */
    protected String apellido;
    protected String nombre;
    protected String calle;
    protected Long numero;
    protected Long piso;
    protected String departamento;
    protected String localidad;
    protected String pais;
    protected String sexo;
    protected Long codPostal;
    protected Long telefono;
    protected Long codArea;
    protected Date fechaNacimiento;
    protected String nroUsuario;
    protected String nroDocumento;
    protected String mensaje;
    protected String source;
    protected TipoDocumento tipoDocumento;
    protected Long grupoAfinidad;
    protected String causa;
    protected String cuit;
    protected Long adherentePK;
    protected Province provincia;
    protected Province provDocumento;
    protected String estadoCivil;

    /**
     * Delivery address, kept apart from the home address above. toHashMap exports it under keys
     * with the same Entrega names.
     */
    protected String calleEntrega;
    protected Long numeroEntrega;
    protected Long pisoEntrega;
    protected String departamentoEntrega;
    protected String localidadEntrega;
    protected Long codigoPostalEntrega;
    protected Province provinciaEntrega;
    protected Date fechaAlta;

    /**
     * Builds the map in a fixed order: adherent key and ids, then personal and home-address
     * values, then delivery values, then flattened provinces and the optional group, and finally
     * estadoCivil and fechaAlta. Plain fields go in even when null. Only the three provinces and
     * grupoAfinidad are left out entirely when absent.
     */
    public Map toHashMap() {

        Map map = CollectionFactory.createMap();

        // adherentePK is required: it is converted with toString, so a null value throws
        // NullPointerException. A set value such as 42L is stored as the String "42", not as a
        // Long.
        map.put("adherentId", this.adherentePK.toString());
        map.put("tarjetaPrecargadaActualId", this.id);
        map.put("nroTarjeta", this.numero);

        map.put("apellido", this.apellido);
        map.put("nombre", this.nombre);
        map.put("nroDocumento", this.nroDocumento);
        // tipoDocumento is also required; only its businessPK reaches the map, not the
        // TipoDocumento object.
        map.put("tipoDocumento", this.tipoDocumento.getBusinessPK());
        map.put("causa", this.mensaje);
        map.put("cuit", this.cuit);
        map.put("pais", this.pais);
        map.put("calle", this.calle);
        map.put("piso", this.piso);
        map.put("departamento", this.departamento);
        map.put("localidad", this.localidad);
        map.put("sexo", this.sexo);
        map.put("codPostal", this.codPostal);
        map.put("telefono", this.telefono);
        map.put("codArea", this.codArea);
        map.put("fechaNacimiento", this.fechaNacimiento);
        map.put("nroUsuario", this.nroUsuario);
        map.put("source", this.source);

        map.put("calleEntrega", this.calleEntrega);
        map.put("numeroEntrega", this.numeroEntrega);
        map.put("pisoEntrega", this.pisoEntrega);
        map.put("departamentoEntrega", this.departamentoEntrega);
        map.put("localidadEntrega", this.localidadEntrega);
        map.put("codigoPostalEntrega", this.codigoPostalEntrega);

        // Each province is flattened into businessPK, description and id under its own key prefix.
        // When the province is null, none of the three keys is added, so consumers must handle
        // missing keys, not null values.
        if (this.provincia != null) {
            map.put("provBusinessPK", this.provincia.getBusinessPK());
            map.put("provDescripcion", this.provincia.getDescription());
            map.put("provId", this.provincia.getId());
        }

        // The keys for the document-issuing province use an underscore style, provDoc_BusinessPK,
        // provDoc_Descripcion and provDoc_Id, unlike the home-province keys above.
        if (this.provDocumento != null) {
            map.put("provDoc_BusinessPK", this.provDocumento.getBusinessPK());
            map.put("provDoc_Descripcion", this.provDocumento.getDescription());
            map.put("provDoc_Id", this.provDocumento.getId());
        }

        // The delivery-province keys mix both styles: provEntregaBusinessPK and
        // provEntregaDescripcion have no underscore, but provEntrega_Id does.
        if (this.provinciaEntrega != null) {
            map.put("provEntregaBusinessPK", this.provinciaEntrega.getBusinessPK());
            map.put("provEntregaDescripcion", this.provinciaEntrega.getDescription());
            map.put("provEntrega_Id", this.provinciaEntrega.getId());
        }

        // The group is exported under grupoAfinidadNuevo and only when set. With grupoAfinidad 7,
        // the map gets grupoAfinidadNuevo=7; with null, the key is absent.
        if (this.grupoAfinidad != null) {
            map.put("grupoAfinidadNuevo", this.grupoAfinidad);
        }

        map.put("estadoCivil", this.estadoCivil);
        // Read through the getter rather than the field, so the map gets whatever getFechaAlta
        // returns.
        map.put("fechaAlta", this.getFechaAlta());

        return map;
    }

    public Long getAdherentePK() {
        return adherentePK;
    }

    public void setAdherentePK(Long adherentePK) {
        this.adherentePK = adherentePK;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCalle() {
        return calle;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    /**
     * The causa field has its own getter and setter, but toHashMap does not read it.
     */
    public String getCausa() {
        return causa;
    }

    public void setCausa(String causa) {
        this.causa = causa;
    }

    public Long getCodPostal() {
        return codPostal;
    }

    public void setCodPostal(Long codPostal) {
        this.codPostal = codPostal;
    }

    public String getCuit() {
        return cuit;
    }

    public void setCuit(String cuit) {
        this.cuit = cuit;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public Date getFechaAlta() {
        return fechaAlta;
    }

    public void setFechaAlta(Date fechaAlta) {
        this.fechaAlta = fechaAlta;
    }

    public Date getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(Date fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    /**
     * Returns the raw group number; toHashMap exports the same value only under the key
     * grupoAfinidadNuevo.
     */
    public Long getGrupoAfinidad() {
        return grupoAfinidad;
    }

    public void setGrupoAfinidad(Long grupoAfinidad) {
        this.grupoAfinidad = grupoAfinidad;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getNroDocumento() {
        return nroDocumento;
    }

    public void setNroDocumento(String nroDocumento) {
        this.nroDocumento = nroDocumento;
    }

    public String getNroUsuario() {
        return nroUsuario;
    }

    public void setNroUsuario(String nroUsuario) {
        this.nroUsuario = nroUsuario;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public Long getPiso() {
        return piso;
    }

    public void setPiso(Long piso) {
        this.piso = piso;
    }

    public Province getProvDocumento() {
        return provDocumento;
    }

    public void setProvDocumento(Province provDocumento) {
        this.provDocumento = provDocumento;
    }

    public Province getProvincia() {
        return provincia;
    }

    public void setProvincia(Province provincia) {
        this.provincia = provincia;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getEstadoCivil() {
        return estadoCivil;
    }

    public void setEstadoCivil(String estadoCivil) {
        this.estadoCivil = estadoCivil;
    }

    public String getCalleEntrega() {
        return calleEntrega;
    }

    public void setCalleEntrega(String calleEntrega) {
        this.calleEntrega = calleEntrega;
    }

    public Long getCodigoPostalEntrega() {
        return codigoPostalEntrega;
    }

    public void setCodigoPostalEntrega(Long codigoPostalEntrega) {
        this.codigoPostalEntrega = codigoPostalEntrega;
    }

    public String getDepartamentoEntrega() {
        return departamentoEntrega;
    }

    public void setDepartamentoEntrega(String departamentoEntrega) {
        this.departamentoEntrega = departamentoEntrega;
    }

    public String getLocalidadEntrega() {
        return localidadEntrega;
    }

    public void setLocalidadEntrega(String localidadEntrega) {
        this.localidadEntrega = localidadEntrega;
    }

    public Long getNumeroEntrega() {
        return numeroEntrega;
    }

    public void setNumeroEntrega(Long numeroEntrega) {
        this.numeroEntrega = numeroEntrega;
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

    public Long getCodArea() {
        return codArea;
    }

    public void setCodArea(Long codArea) {
        this.codArea = codArea;
    }

    public void setTelefono(Long telefono) {
        this.telefono = telefono;
    }

    public Long getTelefono() {
        return telefono;
    }

}
