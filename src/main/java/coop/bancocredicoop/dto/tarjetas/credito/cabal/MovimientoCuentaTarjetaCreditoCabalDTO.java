/*
 * Describes one movement on a card account: the card holder and number, the date, the merchant's
 * number, name, category, phone and address, and the currency with the amount. All members are
 * plain accessors. MovimientoTarjetaCreditoCabalDTO gathers these objects into its set of upcoming
 * movements.
 */
package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class MovimientoCuentaTarjetaCreditoCabalDTO implements DataTransferObject{
	
	private static final long serialVersionUID = 1L;
	
	private String titTarjeta;
	private String nroTarjeta;
	private Date fechaMovimiento;
	/**
	 * Integer, unlike the Numeric merchant number in DebitoAutomaticoTarjetaCreditoCabalDTO, and
	 * null when not provided.
	 */
	private Integer nroComercio;
	private String nombreComercio;
	/**
	 * The currency is a free-text label kept beside importe. The amount itself carries no
	 * currency, so the two must be read together.
	 */
	private String moneda;
	private Double importe;
	private String descripcionRubroComercio;
	private String nroTelComercio;
	private String domicilioComercio;

	public String getTitTarjeta() {
		return titTarjeta;
	}
	public void setTitTarjeta(String titTarjeta) {
		this.titTarjeta = titTarjeta;
	}
	public String getNroTarjeta() {
		return nroTarjeta;
	}
	public void setNroTarjeta(String nroTarjeta) {
		this.nroTarjeta = nroTarjeta;
	}
	public Date getFechaMovimiento() {
		return fechaMovimiento;
	}
	public void setFechaMovimiento(Date fechaMovimiento) {
		this.fechaMovimiento = fechaMovimiento;
	}
	public Integer getNroComercio() {
		return nroComercio;
	}
	public void setNroComercio(Integer nroComercio) {
		this.nroComercio = nroComercio;
	}
	public String getNombreComercio() {
		return nombreComercio;
	}
	public void setNombreComercio(String nombreComercio) {
		this.nombreComercio = nombreComercio;
	}
	public String getMoneda() {
		return moneda;
	}
	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}
	public Double getImporte() {
		return importe;
	}
	public void setImporte(Double importe) {
		this.importe = importe;
	}
	public String getDescripcionRubroComercio() {
		return descripcionRubroComercio;
	}
	public void setDescripcionRubroComercio(String descripcionRubroComercio) {
		this.descripcionRubroComercio = descripcionRubroComercio;
	}
	public String getNroTelComercio() {
		return nroTelComercio;
	}
	public void setNroTelComercio(String nroTelComercio) {
		this.nroTelComercio = nroTelComercio;
	}
	public String getDomicilioComercio() {
		return domicilioComercio;
	}
	public void setDomicilioComercio(String domicilioComercio) {
		this.domicilioComercio = domicilioComercio;
	}
	
	

}
