/*
 * Mutable persistable record of a payment-button adhesion: adherent and operation ids, business
 * identity fields, a legal address and a separate billing address, personal contact fields, a CBU,
 * an acrediAuto string and a signup date. Every field is a plain property with a getter and
 * setter. Nothing validates, formats or derives values, so keeping fields consistent, such as the
 * two addresses, is left to callers.
 */
package coop.bancocredicoop.domain.billetera;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.util.Date;

public class BilleteraBotonPagoAdhesion implements Persistible, Serializable {
  
  /**
   * A fixed serialVersionUID of 1L keeps previously serialized instances readable after
   * recompiling, so adding or retyping fields must stay compatible with that form.
   */
  private static final long serialVersionUID = 1L;
  
  private Long id;
  /**
   * idAdherente and idOperacion are boxed Longs that stay null until set, and unboxing an unset
   * one throws NullPointerException.
   */
  private Long idAdherente; 
  private Long idOperacion;
  private String email;
  private String nombreFantasia;
  private String razonSocial;
  /**
   * Identifiers such as numeroCuit, dni and cbu are kept as Strings, so leading zeros are
   * preserved and no numeric or length check is applied.
   */
  private String numeroCuit;
  private String actividad;
  private String condicionIVA;
  private String condicionIIBB;
  /**
   * The seven ...Legal fields form one address and the seven ...Facturacion fields form a second
   * one with the same parts. Each part, including numero, piso and cp, is an independent String.
   */
  private String calleLegal;
  private String numeroLegal;
  private String pisoLegal;
  private String deptoLegal;
  private String cpLegal;
  private String provinciaLegal;
  private String localidadLegal;
  private String calleFacturacion;
  private String numeroFacturacion;
  private String pisoFacturacion;
  private String deptoFacturacion;
  private String cpFacturacion;
  private String provinciaFacturacion;
  private String localidadFacturacion;
  private String nombre;
  private String apellido;
  private String dni;
  private String telefonoMovil;
  private String telefonoLinea;
  private String cbu;
  /**
   * acrediAuto is a String here, whereas BilleteraAdhesion holds acreditacionAutomatica as a
   * Boolean, so converting between the two needs an explicit mapping.
   */
  private String acrediAuto;
  private Date fechaAlta;
  
  /**
   * The email is stored unchecked, so any format rule must be enforced before setEmail is called.
   */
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
  /**
   * The m-prefixed parameter name has no effect, and the value is stored as given, null included.
   */
  public void setCondicionIVA(String mCondicionIVA) {
    this.condicionIVA = mCondicionIVA;
  }
  public String getCondicionIIBB() {
    return condicionIIBB;
  }
  public void setCondicionIIBB(String mCondicionIIBB) {
    this.condicionIIBB = mCondicionIIBB;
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
  
  
  /**
   * The accessors for the billing piso and numero fields are declared out of field order, which
   * does not affect behaviour.
   */
  public String getPisoFacturacion() {
    return pisoFacturacion;
  }
  public String getNumeroFacturacion() {
    return numeroFacturacion;
  }
  public void setNumeroFacturacion(String numeroFacturacion) {
    this.numeroFacturacion = numeroFacturacion;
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
  public String getDni() {
    return dni;
  }
  public void setDni(String dni) {
    this.dni = dni;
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
  /**
   * The setter accepts any String, so the values that mark automatic crediting are fixed by
   * callers, not here.
   */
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
  /**
   * The Date is kept by reference, not copied, so changing the passed object afterwards also
   * changes what getFechaAlta returns.
   */
  public void setFechaAlta(Date fechaAlta) {
    this.fechaAlta = fechaAlta;
  }
}
