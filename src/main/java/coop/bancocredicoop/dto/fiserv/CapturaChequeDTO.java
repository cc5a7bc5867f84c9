package coop.bancocredicoop.dto.fiserv;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.cuenta.TipoCuenta;

/**
 * Check-capture account data. Only banco has a default; the other fields are null until set.
 */
public class CapturaChequeDTO implements DataTransferObject {

  private static final long serialVersionUID = 1L;
  
  private TipoCuenta tipoCuenta;
  
  /**
   * Every new instance starts with "191". setBanco replaces it, and it also accepts null.
   */
  private String banco = "191";
  
  private Numeric sucursal;
  
  private Numeric cuenta;
  
  /**
   * Boxed, so it can hold null as a third state besides true and false.
   */
  private Boolean aceptaDeposito;

  /**
   * @return the tipoCuenta
   */
  public TipoCuenta getTipoCuenta() {
    return tipoCuenta;
  }

  /**
   * @param tipoCuenta the tipoCuenta to set
   */
  public void setTipoCuenta(TipoCuenta tipoCuenta) {
    this.tipoCuenta = tipoCuenta;
  }

  /**
   * @return the banco
   */
  public String getBanco() {
    return banco;
  }

  /**
   * @param banco the banco to set
   */
  public void setBanco(String banco) {
    this.banco = banco;
  }

  /**
   * @return the sucursal
   */
  public Numeric getSucursal() {
    return sucursal;
  }

  /**
   * @param sucursal the sucursal to set
   */
  public void setSucursal(Numeric sucursal) {
    this.sucursal = sucursal;
  }

  /**
   * @return the cuenta
   */
  public Numeric getCuenta() {
    return cuenta;
  }

  /**
   * @param cuenta the cuenta to set
   */
  public void setCuenta(Numeric cuenta) {
    this.cuenta = cuenta;
  }

  /**
   * @return the aceptaDeposito
   */
  public Boolean getAceptaDeposito() {
    return aceptaDeposito;
  }

  /**
   * @param aceptaDeposito the aceptaDeposito to set
   */
  public void setAceptaDeposito(Boolean aceptaDeposito) {
    this.aceptaDeposito = aceptaDeposito;
  }
  
  
}
