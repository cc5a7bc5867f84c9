/*
 * Holds one credit card authorization: cardholder, card number, movement date, authorization
 * number, merchant details and amounts split into instalments. Every member is a plain getter or
 * setter, so the object only stores what its caller sets. MovimientoTarjetaCreditoCabalDTO
 * collects these objects into sets of pending authorizations and pending instalments.
 */
package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class AutorizacionTarjetaCreditoCabalDTO implements DataTransferObject{

	private static final long serialVersionUID = 1L;
	/**
	 * Holder name and card number are kept as free text exactly as given; no masking or formatting
	 * happens here.
	 */
	private String titTarjeta;
	private String nroTarjeta;
	private Date fechaMovimiento;
	/**
	 * Integer wrapper, so it stays null when the source provides no authorization number.
	 */
	private Integer nroAutorizacion;
	private String nombreComercio;
	private String moneda;
	/**
	 * The total, the instalment count, the instalment amount and the remaining count and amount
	 * are stored independently. Nothing here derives one from another, so keeping, for example, 3
	 * instalments of 100 consistent with a total of 300 is left to whoever fills the object.
	 */
	private Double importeTotal;
	private Integer totalCuotas;
	private Double importe;
	private Integer cuotasRestantes;
	private Double importeRestante;
	/**
	 * Merchant category, phone and address are plain strings used for display.
	 * MovimientoCuentaTarjetaCreditoCabalDTO repeats this same trio.
	 */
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
	public Integer getNroAutorizacion() {
		return nroAutorizacion;
	}
	public void setNroAutorizacion(Integer nroAutorizacion) {
		this.nroAutorizacion = nroAutorizacion;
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
	public Double getImporteTotal() {
		return importeTotal;
	}
	public void setImporteTotal(Double importeTotal) {
		this.importeTotal = importeTotal;
	}
	public Integer getTotalCuotas() {
		return totalCuotas;
	}
	public void setTotalCuotas(Integer totalCuotas) {
		this.totalCuotas = totalCuotas;
	}
	public Double getImporte() {
		return importe;
	}
	public void setImporte(Double importe) {
		this.importe = importe;
	}
	public Integer getCuotasRestantes() {
		return cuotasRestantes;
	}
	public void setCuotasRestantes(Integer cuotasRestantes) {
		this.cuotasRestantes = cuotasRestantes;
	}
	public Double getImporteRestante() {
		return importeRestante;
	}
	public void setImporteRestante(Double importeRestante) {
		this.importeRestante = importeRestante;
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
