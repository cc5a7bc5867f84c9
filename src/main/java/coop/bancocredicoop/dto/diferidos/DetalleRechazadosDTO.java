package coop.bancocredicoop.dto.diferidos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;
import java.util.Map;

/**
 * Same shape as DetalleLiquidacionDTO but without a retenciones list, and with an added periodo
 * string. All fields start null.
 */
public class DetalleRechazadosDTO implements DataTransferObject {

  private Map datosOperacion, datosReceptor;

  private List totalesList;

  private List chequesList;
  
  private String periodo;

  /**
   * @return Returns the datosReceptor.
   */
  public final Map getDatosReceptor() {
    return datosReceptor;
  }

  /**
   * @param datosReceptor
   *          The datosReceptor to set.
   */
  public final void setDatosReceptor(Map datosReceptor) {
    this.datosReceptor = datosReceptor;
  }

  
  /**
   * @return Returns the totalesList.
   */
  public final List getTotalesList() {
    // Returns the caller's own list; nothing is copied on set or get.
    return totalesList;
  }

  /**
   * @param totalesList
   *          The totalesList to set.
   */
  public final void setTotalesList(List totalesList) {
    this.totalesList = totalesList;
  }

  /**
   * @return Returns the chequesList.
   */
  public final List getChequesList() {
    return chequesList;
  }

  /**
   * @param chequesList
   *          The chequesList to set.
   */
  public final void setChequesList(List chequesList) {
    this.chequesList = chequesList;
  }

  /**
   * @return Returns the datosOperacion.
   */
  public final Map getDatosOperacion() {
    return datosOperacion;
  }

  /**
   * @param datosOperacion
   *          The datosOperacion to set.
   */
  public final void setDatosOperacion(Map datosOperacion) {
    this.datosOperacion = datosOperacion;
  }

  /**
   * Unlike the other accessors, the periodo pair is not final and can be overridden.
   */
  public String getPeriodo() {
    return periodo;
  }

  public void setPeriodo(String periodo) {
    this.periodo = periodo;
  }

}
