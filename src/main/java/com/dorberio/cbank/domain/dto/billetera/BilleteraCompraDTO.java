/*
 * Turns one wallet purchase record from an integration response into display-ready values. The
 * date becomes dd/MM/yyyy text, numeric ids become strings, the status is trimmed and upper-cased,
 * the currency code becomes a name, and the amount is kept as a BigDecimal. A no-argument
 * constructor and setters allow building an instance by hand. A masking getter hides all but the
 * card number's last four characters.
 */
package com.dorberio.cbank.domain.dto.billetera;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.esb.integration.billetera.cuenta.CompraBilleteraResponse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BilleteraCompraDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
	protected String fecha;
	protected String nroOperacion;
    protected String tipoOperacion;
    protected String concepto;
    protected String comercio;
    protected String idMedioDePago;
    protected String nroTarjeta;
    protected String tipoMedioPago;
    protected String cantCuotas;
    protected String estadoTransac;
    protected String moneda;
    protected BigDecimal monto;
    
    public BilleteraCompraDTO(CompraBilleteraResponse compra) {
    	// A missing date yields a null fecha rather than an error. Otherwise, day and month are
    	// zero-padded to two digits and the year is written with four.
    	Date fechaCompre = compra.getFecha() == null ? null : compra.getFecha().getDate();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		this.fecha = fechaCompre == null ? null : sdf.format(fechaCompre);
		
		// These toString calls throw NullPointerException if the response lacks the operation
		// number, payment-method id, card number or installment count.
		this.nroOperacion = compra.getNroOperacion().toString();
		this.tipoOperacion = compra.getTipoOperacion();
		this.concepto = compra.getConcepto();
		this.comercio = compra.getComercio();
		this.idMedioDePago = compra.getIdMedioDePago().toString();
		this.nroTarjeta = compra.getNroTarjeta().toString();
		this.tipoMedioPago = compra.getTipoMedioPago();
		this.cantCuotas = compra.getCantCuotas().toString();
		// A blank status leaves estadoTransac null. Otherwise, the first three characters are
		// dropped and the rest upper-cased, so "abcdone" becomes "DONE". A status of exactly three
		// characters gives an empty string, and a shorter non-blank one throws
		// StringIndexOutOfBoundsException.
		if(StringUtils.isNotBlank(compra.getEstadoTransac()))
				this.estadoTransac = compra.getEstadoTransac().substring(3, compra.getEstadoTransac().length()).toUpperCase();
		// Only codes 32 and 840 are mapped, to "Pesos" and "Dolares"; any other code leaves moneda
		// null.
		if(compra.getMoneda().toString().equals("32"))
				moneda = "Pesos";
		else
			if(compra.getMoneda().toString().equals("840"))
				moneda = "Dolares";
		this.monto = compra.getMonto().getValue();
	}
  
    /**
     * Leaves every field null, including nroTarjeta, which getNroTarjetaEnmascarado reads.
     */
    public BilleteraCompraDTO () {
    	
    }

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getNroOperacion() {
		return nroOperacion;
	}

	public void setNroOperacion(String nroOperacion) {
		this.nroOperacion = nroOperacion;
	}

	public String getTipoOperacion() {
		return tipoOperacion;
	}

	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public String getComercio() {
		return comercio;
	}

	public void setComercio(String comercio) {
		this.comercio = comercio;
	}

	public String getIdMedioDePago() {
		return idMedioDePago;
	}

	public void setIdMedioDePago(String idMedioDePago) {
		this.idMedioDePago = idMedioDePago;
	}

	public String getNroTarjeta() {
		return nroTarjeta;
	}

	public void setNroTarjeta(String nroTarjeta) {
		this.nroTarjeta = nroTarjeta;
	}

	public String getTipoMedioPago() {
		return tipoMedioPago;
	}

	public void setTipoMedioPago(String tipoMedioPago) {
		this.tipoMedioPago = tipoMedioPago;
	}

	public String getCantCuotas() {
		return cantCuotas;
	}

	public void setCantCuotas(String cantCuotas) {
		this.cantCuotas = cantCuotas;
	}

	public String getEstadoTransac() {
		return estadoTransac;
	}

	public void setEstadoTransac(String estadoTransac) {
		this.estadoTransac = estadoTransac;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}

	public BigDecimal getMonto() {
		return monto;
	}

	public void setMonto(BigDecimal monto) {
		this.monto = monto;
	}
	
	public String getNroTarjetaEnmascarado() {
	    // Keeps the last four characters and passes them to leftPad with the full card length and
	    // "X" as padding. A null number, or one shorter than four characters, throws here.
	    final String ultimosDigitos = nroTarjeta.substring(nroTarjeta.length() - 4, nroTarjeta.length());
	    return StringUtils.leftPad(ultimosDigitos, nroTarjeta.length(), "X");
    }
    
}
