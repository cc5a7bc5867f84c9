/*
 * A mutable serializable bean of eighteen fields whose plain getters and setters neither check nor
 * convert anything, so every field may be null and holds exactly what was assigned. Three fields
 * are Numeric and the other fifteen are String. No equals, hashCode or toString is defined, so
 * instances compare and print by identity.
 */
package coop.bancocredicoop.common.annotation.t24.persona;

import java.io.Serializable;

import coop.bancocredicoop.common.domain.numeric.Numeric;

/**
 * Header data of a person in T24: identity, documents and type.
 */
public class DatosEncabezado implements Serializable {

    /**
     * Fixed at 1, so it does not follow changes to the field list; serialized forms stay readable
     * only while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    private String apellido;
    private String apellidoCasada;
    /**
     * The issuer, type and number of the first document are three separate fields, mirrored by the
     * fields ending in 2 for a second document. Nothing ties a type to its number, so a partial
     * set is possible.
     */
    private String emisorDocumento;
    private String emisorDocumento2;
    private Numeric idPersona;
    private String nombre;
    /**
     * The CUI number is a Numeric while tipoCUI is a String, so the pair is read through different
     * types.
     */
    private Numeric numeroCUI;
    private String numeroDocumento;
    private String numeroDocumento2;
    private Numeric numeroInscripcionEnteReg;
    /**
     * Held as a String, like both document numbers, so its text is kept exactly as set, including
     * any leading zeros.
     */
    private String numeroInterno;
    /**
     * A free String; this class restricts it to no set of values.
     */
    private String sexo;
    private String tipoCaptura;
    private String tipoCUI;
    private String tipoDocumento;
    private String tipoDocumento2;
    private String tipoPersona;
    private String tipoProducto;

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getApellidoCasada() {
        return apellidoCasada;
    }

    public void setApellidoCasada(String apellidoCasada) {
        this.apellidoCasada = apellidoCasada;
    }

    public String getEmisorDocumento() {
        return emisorDocumento;
    }

    public void setEmisorDocumento(String emisorDocumento) {
        this.emisorDocumento = emisorDocumento;
    }

    public String getEmisorDocumento2() {
        return emisorDocumento2;
    }

    public void setEmisorDocumento2(String emisorDocumento2) {
        this.emisorDocumento2 = emisorDocumento2;
    }

    /**
     * Getters return the stored field directly, and setters store the given reference without
     * copying or checking it.
     */
    public Numeric getIdPersona() {
        return idPersona;
    }

    public void setIdPersona(Numeric idPersona) {
        this.idPersona = idPersona;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Numeric getNumeroCUI() {
        return numeroCUI;
    }

    public void setNumeroCUI(Numeric numeroCUI) {
        this.numeroCUI = numeroCUI;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getNumeroDocumento2() {
        return numeroDocumento2;
    }

    public void setNumeroDocumento2(String numeroDocumento2) {
        this.numeroDocumento2 = numeroDocumento2;
    }

    public Numeric getNumeroInscripcionEnteReg() {
        return numeroInscripcionEnteReg;
    }

    public void setNumeroInscripcionEnteReg(Numeric numeroInscripcionEnteReg) {
        this.numeroInscripcionEnteReg = numeroInscripcionEnteReg;
    }

    public String getNumeroInterno() {
        return numeroInterno;
    }

    public void setNumeroInterno(String numeroInterno) {
        this.numeroInterno = numeroInterno;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getTipoCaptura() {
        return tipoCaptura;
    }

    public void setTipoCaptura(String tipoCaptura) {
        this.tipoCaptura = tipoCaptura;
    }

    public String getTipoCUI() {
        return tipoCUI;
    }

    public void setTipoCUI(String tipoCUI) {
        this.tipoCUI = tipoCUI;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getTipoDocumento2() {
        return tipoDocumento2;
    }

    public void setTipoDocumento2(String tipoDocumento2) {
        this.tipoDocumento2 = tipoDocumento2;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public String getTipoProducto() {
        return tipoProducto;
    }

    public void setTipoProducto(String tipoProducto) {
        this.tipoProducto = tipoProducto;
    }
}
