package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Holds the amounts still available on one credit card component. The component number, holder and
 * card number are followed by eight amounts. These form a grid of two currencies, pesos and
 * dollars, by two operations, purchase and cash advance, each for a single payment and for
 * instalments. All values are plain fields with no cross-checks.
 */
public class DisponibleTarjetaCreditoCabalDTO implements DataTransferObject{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a String, so any leading zeros or formatting from the source survive unchanged.
	 */
	private String numeroComponente;
	private String titularTarjeta;
	private String numeroTarjeta;
	/**
	 * The four peso amounts are independent of each other. The instalment amounts are not derived
	 * from the single-payment ones, and any of them may be null if never set.
	 */
	private Double importePesosCompra;
	private Double importePesosCompraCuotas;
	private Double importePesosAnticipo;
	private Double importePesosAnticipoCuotas;
	/**
	 * The dollar group mirrors the peso group field by field; both groups are read and written
	 * separately and never converted between currencies here.
	 */
	private Double importeDolaresCompra;
	private Double importeDolaresCompraCuotas;
	private Double importeDolaresAnticipo;
	private Double importeDolaresAnticipoCuotas;
	
	public String getNumeroComponente() {
		return numeroComponente;
	}
	public void setNumeroComponente(String numeroComponente) {
		this.numeroComponente = numeroComponente;
	}
	public String getTitularTarjeta() {
		return titularTarjeta;
	}
	public void setTitularTarjeta(String titularTarjeta) {
		this.titularTarjeta = titularTarjeta;
	}
	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}
	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}
	public Double getImportePesosCompra() {
		return importePesosCompra;
	}
	public void setImportePesosCompra(Double importePesosCompra) {
		this.importePesosCompra = importePesosCompra;
	}
	public Double getImportePesosCompraCuotas() {
		return importePesosCompraCuotas;
	}
	public void setImportePesosCompraCuotas(Double importePesosCompraCuotas) {
		this.importePesosCompraCuotas = importePesosCompraCuotas;
	}
	public Double getImportePesosAnticipo() {
		return importePesosAnticipo;
	}
	public void setImportePesosAnticipo(Double importePesosAnticipo) {
		this.importePesosAnticipo = importePesosAnticipo;
	}
	public Double getImportePesosAnticipoCuotas() {
		return importePesosAnticipoCuotas;
	}
	public void setImportePesosAnticipoCuotas(Double importePesosAnticipoCuotas) {
		this.importePesosAnticipoCuotas = importePesosAnticipoCuotas;
	}
	public Double getImporteDolaresCompra() {
		return importeDolaresCompra;
	}
	public void setImporteDolaresCompra(Double importeDolaresCompra) {
		this.importeDolaresCompra = importeDolaresCompra;
	}
	public Double getImporteDolaresCompraCuotas() {
		return importeDolaresCompraCuotas;
	}
	public void setImporteDolaresCompraCuotas(Double importeDolaresCompraCuotas) {
		this.importeDolaresCompraCuotas = importeDolaresCompraCuotas;
	}
	public Double getImporteDolaresAnticipo() {
		return importeDolaresAnticipo;
	}
	public void setImporteDolaresAnticipo(Double importeDolaresAnticipo) {
		this.importeDolaresAnticipo = importeDolaresAnticipo;
	}
	public Double getImporteDolaresAnticipoCuotas() {
		return importeDolaresAnticipoCuotas;
	}
	public void setImporteDolaresAnticipoCuotas(Double importeDolaresAnticipoCuotas) {
		this.importeDolaresAnticipoCuotas = importeDolaresAnticipoCuotas;
	}
	
	

}
