/*
 * Serializable, Persistible record of one payment-button adhesion request. It gathers the
 * applicant's identity, tax registration, a legal and a billing address, contact details, a bank
 * account key and the operator who entered it. It carries no behavior: every setter stores its
 * argument as given, with no validation, trimming or cross-field check. Rules such as which fields
 * apply to a legal entity versus a person must be enforced by whatever fills it.
 */
package coop.bancocredicoop.domain.todoPago;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.util.Date;

public class TodoPagoAdhesionBotonPago implements Persistible, Serializable {

    /**
     * serial ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Three-state: true, false, or null when never set.
     */
    private Boolean personaJuridica;

    /**
     * id, idAdherente and idOperacion are three separate Long keys; none is derived from another
     * here.
     */
    private Long id;

    /**
     * Like every reference field in this class, this stays null until its setter is called.
     */
    private Long idAdherente;

    private Long idOperacion;

    private String email;

    private String nombreFantasia;

    private String razonSocial;

    /**
     * Kept as text, so any formatting or leading zeros in the tax number are preserved exactly as
     * set.
     */
    private String numeroCuit;

    private String actividad;

    /**
     * condicionIVA and condicionIIBB are free strings; no allowed set of values is defined in this
     * class.
     */
    private String condicionIVA;

    private String condicionIIBB;

    /**
     * The legal address is split into seven String fields (calle, numero, piso, depto, cp,
     * provincia, localidad), mirrored one for one by the billing fields below. Street numbers,
     * floors and postal codes therefore stay as text.
     */
    private String calleLegal;

    private String numeroLegal;

    private String pisoLegal;

    private String deptoLegal;

    private String cpLegal;

    private String provinciaLegal;

    private String localidadLegal;

    /**
     * Billing address fields are set independently of the legal ones; nothing here copies the
     * legal address when billing is left empty.
     */
    private String calleFacturacion;

    private String numeroFacturacion;

    private String pisoFacturacion;

    private String deptoFacturacion;

    private String cpFacturacion;

    private String provinciaFacturacion;

    private String localidadFacturacion;

    /**
     * nombre and apellido sit beside razonSocial and nombreFantasia, and the class keeps all four
     * whatever personaJuridica holds.
     */
    private String nombre;

    private String apellido;

    private String telefonoMovil;

    private String telefonoLinea;

    /**
     * Stored as a String, so every digit, including leading zeros, is kept; its length is not
     * verified.
     */
    private String cbu;

    /**
     * A String rather than a Boolean; the class gives no meaning to its content.
     */
    private String acrediAuto;

    /**
     * A java.util.Date whose reference is stored and returned directly, so changing that Date
     * object elsewhere also changes this field.
     */
    private Date fechaAlta;
    
    private String sexo;
    
    private String paisOrigen;
    
    private String tipoDoc;
    
    /**
     * tipoDoc and nroDoc are both Strings here, unlike TarjetaEmitida, which stores its document
     * number as a Long.
     */
    private String nroDoc;

    /**
     * A String, not a Date like fechaAlta, so no date parsing or format check happens when it is
     * set.
     */
    private String fechaNacimiento;
    
    /**
     * Holds whatever operator identifier the caller sets; it is not filled automatically.
     */
    private String operador;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNombreFantasia() {
        return nombreFantasia;
    }

    public void setNombreFantasia(String nombreFantasia) {
        this.nombreFantasia = nombreFantasia;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public String getNumeroCuit() {
        return numeroCuit;
    }

    public void setNumeroCuit(String numeroCuit) {
        this.numeroCuit = numeroCuit;
    }

    public String getActividad() {
        return actividad;
    }

    public void setActividad(String actividad) {
        this.actividad = actividad;
    }

    public String getCondicionIVA() {
        return condicionIVA;
    }

    public void setCondicionIVA(String condicionIVA) {
        this.condicionIVA = condicionIVA;
    }

    public String getCondicionIIBB() {
        return condicionIIBB;
    }

    public void setCondicionIIBB(String condicionIIBB) {
        this.condicionIIBB = condicionIIBB;
    }

    public String getCalleLegal() {
        return calleLegal;
    }

    public void setCalleLegal(String calleLegal) {
        this.calleLegal = calleLegal;
    }

    public String getNumeroLegal() {
        return numeroLegal;
    }

    public void setNumeroLegal(String numeroLegal) {
        this.numeroLegal = numeroLegal;
    }

    public String getPisoLegal() {
        return pisoLegal;
    }

    public void setPisoLegal(String pisoLegal) {
        this.pisoLegal = pisoLegal;
    }

    public String getDeptoLegal() {
        return deptoLegal;
    }

    public void setDeptoLegal(String deptoLegal) {
        this.deptoLegal = deptoLegal;
    }

    public String getCpLegal() {
        return cpLegal;
    }

    public void setCpLegal(String cpLegal) {
        this.cpLegal = cpLegal;
    }

    public String getProvinciaLegal() {
        return provinciaLegal;
    }

    public void setProvinciaLegal(String provinciaLegal) {
        this.provinciaLegal = provinciaLegal;
    }

    public String getLocalidadLegal() {
        return localidadLegal;
    }

    public void setLocalidadLegal(String localidadLegal) {
        this.localidadLegal = localidadLegal;
    }

    public String getCalleFacturacion() {
        return calleFacturacion;
    }

    public void setCalleFacturacion(String calleFacturacion) {
        this.calleFacturacion = calleFacturacion;
    }

    public String getNumeroFacturacion() {
        return numeroFacturacion;
    }

    public void setNumeroFacturacion(String numeroFacturacion) {
        this.numeroFacturacion = numeroFacturacion;
    }

    public String getPisoFacturacion() {
        return pisoFacturacion;
    }

    public void setPisoFacturacion(String pisoFacturacion) {
        this.pisoFacturacion = pisoFacturacion;
    }

    public String getDeptoFacturacion() {
        return deptoFacturacion;
    }

    public void setDeptoFacturacion(String deptoFacturacion) {
        this.deptoFacturacion = deptoFacturacion;
    }

    public String getCpFacturacion() {
        return cpFacturacion;
    }

    public void setCpFacturacion(String cpFacturacion) {
        this.cpFacturacion = cpFacturacion;
    }

    public String getProvinciaFacturacion() {
        return provinciaFacturacion;
    }

    public void setProvinciaFacturacion(String provinciaFacturacion) {
        this.provinciaFacturacion = provinciaFacturacion;
    }

    public String getLocalidadFacturacion() {
        return localidadFacturacion;
    }

    public void setLocalidadFacturacion(String localidadFacturacion) {
        this.localidadFacturacion = localidadFacturacion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getTelefonoMovil() {
        return telefonoMovil;
    }

    public void setTelefonoMovil(String telefonoMovil) {
        this.telefonoMovil = telefonoMovil;
    }

    public String getTelefonoLinea() {
        return telefonoLinea;
    }

    public void setTelefonoLinea(String telefonoLinea) {
        this.telefonoLinea = telefonoLinea;
    }

    public String getCbu() {
        return cbu;
    }

    public void setCbu(String cbu) {
        this.cbu = cbu;
    }

    public String getAcrediAuto() {
        return acrediAuto;
    }

    public void setAcrediAuto(String acrediAuto) {
        this.acrediAuto = acrediAuto;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdAdherente() {
        return idAdherente;
    }

    public void setIdAdherente(Long idAdherente) {
        this.idAdherente = idAdherente;
    }

    public Long getIdOperacion() {
        return idOperacion;
    }

    public void setIdOperacion(Long idOperacion) {
        this.idOperacion = idOperacion;
    }

    public Date getFechaAlta() {
        return fechaAlta;
    }

    public void setFechaAlta(Date fechaAlta) {
        this.fechaAlta = fechaAlta;
    }

    /**
     * Returns the wrapper as stored, and unboxing a null result in a condition throws
     * NullPointerException, so callers check for null first.
     */
    public Boolean getPersonaJuridica() {
        return personaJuridica;
    }

    public void setPersonaJuridica(Boolean personaJuridica) {
        this.personaJuridica = personaJuridica;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getPaisOrigen() {
        return paisOrigen;
    }

    public void setPaisOrigen(String paisOrigen) {
        this.paisOrigen = paisOrigen;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public String getNroDoc() {
        return nroDoc;
    }

    public void setNroDoc(String nroDoc) {
        this.nroDoc = nroDoc;
    }

    public String getFechaNacimiento() {
        return fechaNacimiento;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        this.fechaNacimiento = fechaNacimiento;
    }

    public String getOperador() {
        return operador;
    }

    public void setOperador(String operador) {
        this.operador = operador;
    }

}
