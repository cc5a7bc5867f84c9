package coop.bancocredicoop.dto.diferidos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;
import java.util.Map;

/**
 * Carries liquidation detail as untyped maps and lists. Every field stays null until its setter
 * runs, and no getter substitutes an empty collection.
 */
public class DetalleLiquidacionDTO implements DataTransferObject {

  /**
   * The accessors are final, so subclasses cannot change how these references are read or stored.
   */
  private Map datosOperacion,datosReceptor;
  
  private List retencionesList,totalesList;
  
  private List chequesList;

  /**
   * @return Returns the datosReceptor.
   */
  public final Map getDatosReceptor() {
    return datosReceptor;
  }
  
  /**
   * @param datosReceptor The datosReceptor to set.
   */
  public final void setDatosReceptor(Map datosReceptor) {
    this.datosReceptor = datosReceptor;
  }
  
  /**
   * @return Returns the retencionesList.
   */
  public final List getRetencionesList() {
    // Returns the stored reference itself, so a caller that modifies the list also modifies this
    // DTO.
    return retencionesList;
  }
  
  /**
   * @param retencionesList The retencionesList to set.
   */
  public final void setRetencionesList(List retencionesList) {
    this.retencionesList = retencionesList;
  }
  
  /**
   * @return Returns the totalesList.
   */
  public final List getTotalesList() {
    return totalesList;
  }
  
  /**
   * @param totalesList The totalesList to set.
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
   * @param chequesList The chequesList to set.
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
   * @param datosOperacion The datosOperacion to set.
   */
  public final void setDatosOperacion(Map datosOperacion) {
    this.datosOperacion = datosOperacion;
  }
  
  

}
