/*
 * Carries one credit movement of a multiple transfer: id, destination account, amount and message,
 * with a getter and setter for each of these four fields.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;

public class MovimientoTransferenciaMultipleDTO implements DataTransferObject{
	
	private static final long serialVersionUID = 1L;
	
	private Long idTef;
	private String cuentaCredito;
	private BigDecimal importe;
	private String mensaje;
	
	public MovimientoTransferenciaMultipleDTO(){
		
	}
	
	/**
	 * Leaves mensaje null.
	 */
	public MovimientoTransferenciaMultipleDTO(Long idTef,String cuentaCredito,BigDecimal importe){
		this.idTef=idTef;
		this.cuentaCredito= cuentaCredito;
		this.importe= importe;
	}
	
	/**
	 * Leaves idTef null.
	 */
	public MovimientoTransferenciaMultipleDTO(String cuentaCredito,BigDecimal importe, String mensaje){
		this.cuentaCredito= cuentaCredito;
		this.importe= importe;
		this.mensaje=mensaje;
	}
	
	public Long getIdTef() {
		return idTef;
	}
	public void setIdTef(Long idTef) {
		this.idTef = idTef;
	}
	public String getCuentaCredito() {
		return cuentaCredito;
	}
	public void setCuentaCredito(String cuentaCredito) {
		this.cuentaCredito = cuentaCredito;
	}
	public BigDecimal getImporte() {
		return importe;
	}
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	/**
	 * Concatenates the amount's BigDecimal.toString() and the account with no separator, so
	 * 1500.00 and "0123" give "1500.000123". importe must be set before this is called, or it
	 * throws NullPointerException.
	 */
	public String getId() {
		return importe.toString()+cuentaCredito;
	}
}
