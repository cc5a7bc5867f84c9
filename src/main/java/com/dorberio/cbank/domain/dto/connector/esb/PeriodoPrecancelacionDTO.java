/*
 * Holds a day count and an agreed rate for one early-cancellation period, set through the
 * two-argument constructor or through the setters.
 */
package com.dorberio.cbank.domain.dto.connector.esb;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Objeto que almacena los datos de un periodo de precancelación
 */
public class PeriodoPrecancelacionDTO implements DataTransferObject {

  private static final long serialVersionUID = 1L;

  private Integer cantidadDias;

  /**
   * A Double, so the rate is a binary floating-point value.
   */
  private Double tasaAcordada;

  public PeriodoPrecancelacionDTO(Integer cantidadDias, Double tasaAcordada) {
    super();
    this.cantidadDias = cantidadDias;
    this.tasaAcordada = tasaAcordada;
  }
  
  /**
   * Leaves both fields null until the setters are called.
   */
  public PeriodoPrecancelacionDTO() {
	  
  }

  public Integer getCantidadDias() {
    return cantidadDias;
  }

  public void setCantidadDias(Integer cantidadDias) {
    this.cantidadDias = cantidadDias;
  }

  public Double getTasaAcordada() {
    return tasaAcordada;
  }

  public void setTasaAcordada(Double tasaAcordada) {
    this.tasaAcordada = tasaAcordada;
  }


}
