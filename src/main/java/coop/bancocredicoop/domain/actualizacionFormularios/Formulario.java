/*
 * Mutable persistable form record holding a number, a name, a last-update Timestamp, an operator
 * string and an Integer activo. Each field is read and written only through its paired getter and
 * setter, with no validation or derived value.
 */
package coop.bancocredicoop.domain.actualizacionFormularios;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class Formulario implements Persistible, Serializable  {
 
  /**
   * The fixed UID keeps serialized instances readable after recompiling, so field changes must
   * stay serialization-compatible.
   */
  private static final long serialVersionUID = 1L;
  
  private Long id;
  private String numero;
  private String nombreBIDatos;
  private Timestamp  fechaUltimaActualizacion;
  private String operadorInvolucrado;
  private Integer activo;
  
  
  
  
  public Long getId() {
    return id;
  }
  
  public void setId(Long id) {
    this.id = id;
  }
  
  public String getNumero() {
    return numero;
  }
  
  public void setNumero(String numero) {
    this.numero = numero;
  }
  
  public String getNombreBIDatos() {
    return nombreBIDatos;
  }
  
  public void setNombreBIDatos(String nombreBIDatos) {
    this.nombreBIDatos = nombreBIDatos;
  }
  
  /**
   * Returns the stored Timestamp itself, typed as Date, while the setter accepts only a Timestamp.
   */
  public Date getFechaUltimaActualizacion() {
    return fechaUltimaActualizacion;
  }
  
  public void setFechaUltimaActualizacion(Timestamp  fechaUltimaActualizacion) {
    this.fechaUltimaActualizacion = fechaUltimaActualizacion;
  }

  public String getOperadorInvolucrado() {
    return operadorInvolucrado;
  }

  public void setOperadorInvolucrado(String operadorInvolucrado) {
    this.operadorInvolucrado = operadorInvolucrado;
  }

  public Integer getActivo() {
    return activo;
  }

  public void setActivo(Integer activo) {
    this.activo = activo;
  }
  
  
}
