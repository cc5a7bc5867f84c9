/*
 * Carries one detail line of a receipt result: operation number, date, payment method, amount and
 * balance. Every value except the operation number is a string, and all are set by the constructor
 * and can be replaced through setters.
 */
package com.dorberio.cbank.domain.cobranzas;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ResultadoDetalleComprobanteDTO implements DataTransferObject {

    private Long operacion;
    private String fecha;
    private String medioPago;
    private String importeDetalle;

    /**
     * The operation number arrives as a primitive long and is boxed into the Long field, so the
     * constructor never leaves it null, although setOperacion can.
     */
    public ResultadoDetalleComprobanteDTO(long operacion, String fecha, String medioPago,
      String importeDetalle, String saldoDetalle) {

      this.operacion = operacion;
      this.fecha= fecha;
      this.medioPago = medioPago;
      this.importeDetalle = importeDetalle;
      this.saldoDetalle = saldoDetalle;
    }


    public Long getOperacion() {
      return operacion;
    }
    public void setOperacion(Long operacion) {
      this.operacion = operacion;
    }
    public String getFecha() {
      return fecha;
    }
    public void setFecha(String fecha) {
      this.fecha = fecha;
    }
    public String getMedioPago() {
      return medioPago;
    }
    public void setMedioPago(String medioPago) {
      this.medioPago = medioPago;
    }
    public String getImporteDetalle() {
      return importeDetalle;
    }
    public void setImporteDetalle(String importeDetalle) {
      this.importeDetalle = importeDetalle;
    }
    public String getSaldoDetalle() {
      return saldoDetalle;
    }
    public void setSaldoDetalle(String saldoDetalle) {
      this.saldoDetalle = saldoDetalle;
    }
    /**
     * This field is declared after the accessors but is still assigned by the constructor, because
     * field position does not affect assignment.
     */
    private String saldoDetalle;


}
