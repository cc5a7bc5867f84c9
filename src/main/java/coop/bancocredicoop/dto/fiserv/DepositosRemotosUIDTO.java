/*
 * Flat form data for one operator from the remote-deposit screen: the operator id, whether it
 * operates and administers, a localizacion, and the chosen accounts as plain strings instead of
 * DepositoRemotoCtaDTO objects.
 */
package coop.bancocredicoop.dto.fiserv;

import java.util.List;

public class DepositosRemotosUIDTO {

  private Long idOperador;

  private Boolean opera;

  private Boolean administra;
  
  /**
   * No default list is created, so the getter returns null until the setter is called.
   */
  private List<String> cuentasRemotas;
  
  private String localizacion;
  

  public Long getIdOperador() {
    return idOperador;
  }

  public void setIdOperador(Long idOperador) {
    this.idOperador = idOperador;
  }

  public Boolean getOpera() {
    return opera;
  }

  public void setOpera(Boolean opera) {
    this.opera = opera;
  }
  
  public Boolean getAdministra() {
    return administra;
  }

  public void setAdministra(Boolean administra) {
    this.administra = administra;
  }

  public List<String> getCuentasRemotas() {
    return cuentasRemotas;
  }

  public void setCuentasRemotas(List<String> cuentasRemotas) {
    this.cuentasRemotas = cuentasRemotas;
  }

  public String getLocalizacion() {
    return localizacion;
  }

  public void setLocalizacion(String localizacion) {
    this.localizacion = localizacion;
  }

}
