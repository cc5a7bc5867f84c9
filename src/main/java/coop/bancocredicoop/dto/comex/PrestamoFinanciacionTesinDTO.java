/*
 * Describes one loan record: its class, type code and type text, number, currency code,
 * description and symbol, amount to cancel, amount owed, bank charges, start and due dates, and a
 * BCRA code. Only accessors are defined and no amount is computed from another, so importeCancelar
 * is never checked against importeDeuda. Wrapper fields are null until set.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class PrestamoFinanciacionTesinDTO implements DataTransferObject{

	private Integer clase;
	private Integer tipoPrestamo;
	private String descTipoPrestamo;
	private Integer numero;
	private String codDivisa;
	private String descDivisa;
	private String simbDivisa;
	/**
	 * Amounts use Double, so decimal fractions are binary approximations: 0.1 + 0.2 gives
	 * 0.30000000000000004. This matters where callers add or compare amounts.
	 */
	private Double importeCancelar;
	private Double importeDeuda;
	/**
	 * Date objects are stored and returned by reference. Changing the Date passed to setFechaAlta
	 * or setFechaVto, or the one a getter returns, changes this object too.
	 */
	private Date fechaAlta;
	private Date fechaVto;
	private String codigoBCRA;
	/**
	 * Wrapper Boolean, so it can be null besides true and false. Unboxing it in a condition while
	 * null throws NullPointerException.
	 */
	private Boolean seleccionable;
	private Double gastosBancarios;
	
	public Boolean getSeleccionable() {
		return seleccionable;
	}
	public void setSeleccionable(Boolean seleccionable) {
		this.seleccionable = seleccionable;
	}
	public Integer getNumero() {
		return numero;
	}
	public void setNumero(Integer numero) {
		this.numero = numero;
	}
	public Integer getTipoPrestamo() {
		return tipoPrestamo;
	}
	public void setTipoPrestamo(Integer tipoPrestamo) {
		this.tipoPrestamo = tipoPrestamo;
	}
	public Date getFechaAlta() {
		return fechaAlta;
	}
	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}
	public Date getFechaVto() {
		return fechaVto;
	}
	public void setFechaVto(Date fechaVto) {
		this.fechaVto = fechaVto;
	}
	public Integer getClase() {
		return clase;
	}
	public void setClase(Integer clase) {
		this.clase = clase;
	}
	public Double getImporteCancelar() {
		return importeCancelar;
	}
	public void setImporteCancelar(Double importeCancelar) {
		this.importeCancelar = importeCancelar;
	}
	public Double getImporteDeuda() {
		return importeDeuda;
	}
	public void setImporteDeuda(Double importeDeuda) {
		this.importeDeuda = importeDeuda;
	}
	public String getCodigoBCRA() {
		return codigoBCRA;
	}
	public void setCodigoBCRA(String codigoBCRA) {
		this.codigoBCRA = codigoBCRA;
	}
	
	public String getCodDivisa() {
		return codDivisa;
	}
	public void setCodDivisa(String codDivisa) {
		this.codDivisa = codDivisa;
	}
	public String getDescDivisa() {
		return descDivisa;
	}
	public void setDescDivisa(String descDivisa) {
		this.descDivisa = descDivisa;
	}
	public String getSimbDivisa() {
		return simbDivisa;
	}
	public void setSimbDivisa(String simbDivisa) {
		this.simbDivisa = simbDivisa;
	}
	public String getDescTipoPrestamo() {
		return descTipoPrestamo;
	}
	public void setDescTipoPrestamo(String descTipoPrestamo) {
		this.descTipoPrestamo = descTipoPrestamo;
	}
	public Double getGastosBancarios() {
		return gastosBancarios;
	}
	public void setGastosBancarios(Double gastosBancarios) {
		this.gastosBancarios = gastosBancarios;
	}
	
	
}
