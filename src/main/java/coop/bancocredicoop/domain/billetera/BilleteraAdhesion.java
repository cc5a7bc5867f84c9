/*
 * Mutable persistable adhesion record linking an adherent id to a signup date, an email, an
 * account number and a Boolean acreditacionAutomatica. It has plain getters and setters and no
 * validation.
 */
package coop.bancocredicoop.domain.billetera;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.util.Date;

public class BilleteraAdhesion implements Persistible, Serializable {
  
  private static final long serialVersionUID = 1L;
  
  private Long id;
  /**
   * A boxed Long may be null, and auto-unboxing a null into a long throws NullPointerException.
   */
  private Long idAdherente;
  private Date fechaAlta;
  private String correoElectronico;
  private String nroCuenta;
  /**
   * The value can be true, false or null, so Boolean.TRUE.equals(value) avoids the
   * NullPointerException that unboxing a null would throw.
   */
  private Boolean acreditacionAutomatica;
  
  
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
  
  public Date getFechaAlta() {
    return fechaAlta;
  }
  
  /**
   * The Date is stored by reference, not copied, so later changes to the caller's object show
   * through getFechaAlta.
   */
  public void setFechaAlta(Date fechaAlta) {
    this.fechaAlta = fechaAlta;
  }
  
  public String getCorreoElectronico() {
    return correoElectronico;
  }
  
  public void setCorreoElectronico(String correoElectronico) {
    this.correoElectronico = correoElectronico;
  }
  
  public Boolean getAcreditacionAutomatica() {
    return acreditacionAutomatica;
  }
  
  public void setAcreditacionAutomatica(Boolean acreditacionAutomatica) {
    this.acreditacionAutomatica = acreditacionAutomatica;
  }

  public String getNroCuenta() {
    return nroCuenta;
  }

  public void setNroCuenta(String nroCuenta) {
    this.nroCuenta = nroCuenta;
  }
  
  
}
