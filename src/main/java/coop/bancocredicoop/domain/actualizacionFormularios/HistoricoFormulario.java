/*
 * Mutable persistable history entry for a form, holding a number, a name, an update Timestamp, an
 * operator string and a tipoOperacion string. These are exposed only through plain getters and
 * setters with no checks.
 */
package coop.bancocredicoop.domain.actualizacionFormularios;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class HistoricoFormulario implements Persistible, Serializable {

  private static final long   serialVersionUID = 1L;

  private Long                id;
  private String              numero;
  /**
   * The accessors here are spelled getNombreBiDatos and setNombreBiDatos, unlike getNombreBIDatos
   * in Formulario, which matters when values are copied by property name.
   */
  private String              nombreBiDatos;
  private Timestamp           fechaActualizacion;
  private String              operadorInvolucrado;
  private String              tipoOperacion;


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


  public String getNombreBiDatos() {
    return nombreBiDatos;
  }


  public void setNombreBiDatos(String nombreBiDatos) {
    this.nombreBiDatos = nombreBiDatos;
  }


  /**
   * Returns the same Timestamp reference typed as Date, so mutating the returned object changes
   * this entry.
   */
  public Date getFechaActualizacion() {
    return fechaActualizacion;
  }


  public void setFechaActualizacion(Timestamp  fechaActualizacion) {
    this.fechaActualizacion = fechaActualizacion;
  }


  public String getOperadorInvolucrado() {
    return operadorInvolucrado;
  }


  public void setOperadorInvolucrado(String operadorInvolucrado) {
    this.operadorInvolucrado = operadorInvolucrado;
  }


  public String getTipoOperacion() {
    return tipoOperacion;
  }


  public void setTipoOperacion(String tipoOperacion) {
    this.tipoOperacion = tipoOperacion;
  }


 

  
}
