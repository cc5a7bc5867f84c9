/*
 * Serializable holder for one payment: date, amount, medium, comision and comisionIva as two
 * separate values, and card, authorization, ticket, lot and cardholder data. Each field is set and
 * read unchanged; no method computes totals or relates the commission fields to the amount.
 */
package coop.bancocredicoop.dto.rccpagos;

import java.io.Serializable;
import java.util.Date;

public class PagoDTO implements Serializable{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Stored by reference, so changing the Date passed to setFecha afterwards also changes this
     * object.
     */
    private Date fecha;
	private Float importe;
	private String medio;
	/**
	 * comision and comisionIva are independent fields; no getter combines them, so any caller
	 * needing both must read each one.
	 */
	private Float comision;
	private Float comisionIva;
	private Integer nroTarjeta;
	/**
	 * Kept as a String, so leading zeros in the code survive, unlike the Integer numeroTicket and
	 * numeroLote, where 007 and 7 are the same value.
	 */
	private String codigoAutorizacion;
	private Integer numeroTicket;
	private Integer numeroLote;
	private String nombreTitularTarjeta;
	
	//Getters y Setters
	
	public Date getFecha() {
		return fecha;
	}
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}
	public Float getImporte() {
		return importe;
	}
	public void setImporte(Float importe) {
		this.importe = importe;
	}
	public String getMedio() {
		return medio;
	}
	public void setMedio(String medio) {
		this.medio = medio;
	}
	public Float getComision() {
		return comision;
	}
	public void setComision(Float comision) {
		this.comision = comision;
	}
	public Float getComisionIva() {
		return comisionIva;
	}
	public void setComisionIva(Float comisionIva) {
		this.comisionIva = comisionIva;
	}
	public Integer getNroTarjeta() {
		return nroTarjeta;
	}
	public void setNroTarjeta(Integer nroTarjeta) {
		this.nroTarjeta = nroTarjeta;
	}
	public String getCodigoAutorizacion() {
		return codigoAutorizacion;
	}
	public void setCodigoAutorizacion(String codigoAutorizacion) {
		this.codigoAutorizacion = codigoAutorizacion;
	}
	public Integer getNumeroTicket() {
		return numeroTicket;
	}
	public void setNumeroTicket(Integer numeroTicket) {
		this.numeroTicket = numeroTicket;
	}
	public Integer getNumeroLote() {
		return numeroLote;
	}
	public void setNumeroLote(Integer numeroLote) {
		this.numeroLote = numeroLote;
	}
	public String getNombreTitularTarjeta() {
		return nombreTitularTarjeta;
	}
	public void setNombreTitularTarjeta(String nombreTitularTarjeta) {
		this.nombreTitularTarjeta = nombreTitularTarjeta;
	}
}
