/*
 * Carries one account in the remote-deposit screens: its id, type, number and branch as text, and
 * a flag for whether it operates. toString lists every field for logs.
 */
package coop.bancocredicoop.dto.fiserv;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DepositoRemotoCtaDTO implements DataTransferObject {

  private static final long serialVersionUID = 1L;

  private Long idCuenta;

  private String tipoCta;

  private String nroCta;

  /**
   * Held as a String, unlike the Numeric sucursal in CapturaChequeDTO.
   */
  private String sucursal;

  private Boolean opera;

  public Long getIdCuenta() {
    return idCuenta;
  }

  public void setIdCuenta(Long idCuenta) {
    this.idCuenta = idCuenta;
  }

  public String getTipoCta() {
    return tipoCta;
  }

  public void setTipoCta(String tipoCta) {
    this.tipoCta = tipoCta;

  }

  public String getNroCta() {
    return nroCta;
  }

  public void setNroCta(String nroCta) {
    this.nroCta = nroCta;
  }

  public Boolean getOpera() {
    return opera;
  }

  /**
   * The parameter name differs from the field, but it sets opera. Unlike
   * DepositoRemotoOperDTO.getOpera, the getter here returns null when the flag is unset.
   */
  public void setOpera(Boolean operador) {
    this.opera = operador;
  }

  /**
   * @return the serialversionuid
   */
  public static long getSerialversionuid() {
    return DepositoRemotoCtaDTO.serialVersionUID;
  }

  /**
   * @return the sucursal
   */
  public String getSucursal() {
    return sucursal;
  }

  /**
   * @param sucursal
   *          the sucursal to set
   */
  public void setSucursal(String sucursal) {
    this.sucursal = sucursal;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // StringBuffer.append(Object) writes the text "null" for unset fields, so every field still
    // gets its own line, in declaration order.
    final StringBuffer str = new StringBuffer();

    str.append("{idCuenta = ").append(idCuenta).append(",\n");
    str.append("{tipoCta = ").append(tipoCta).append(",\n");
    str.append("{nroCta = ").append(nroCta).append(",\n");
    str.append("{sucursal = ").append(sucursal).append(",\n");
    str.append("{opera = ").append(opera).append("}");
    return str.toString();

  }
}
