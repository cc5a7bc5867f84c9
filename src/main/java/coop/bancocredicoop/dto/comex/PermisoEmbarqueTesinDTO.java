package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Every amount, code and date here is a String kept exactly as set. No parsing, rounding or
 * validation happens in this class, so format and range rules belong to whoever fills and reads
 * it.
 */
public class PermisoEmbarqueTesinDTO implements DataTransferObject {

	private String numeroPermiso;
	private String banco;
	/**
	 * Set independently of banco; nothing here derives one from the other or checks that they
	 * match.
	 */
	private String bancoDescripcion;
	private String cond;
	/**
	 * codDivisa, descDivisa and simbDivisa are three separate fields with no link enforced between
	 * them. Callers that change the currency code must update the other two themselves.
	 */
	private String codDivisa;
	private String descDivisa;
	private String simbDivisa;	
	/**
	 * Nothing here checks that the importeAplicar amounts fit within this balance. Any such limit
	 * is enforced by the code that fills the object.
	 */
	private String saldoFOBDisponible;
	private String flete;
	private String fechaVencimiento;
	private String estado;
	private String codBCRA;
	/**
	 * Stored separately from codBCRA; setting codBCRA does not update this text.
	 */
	private String codBCRAConDescripcion;
	private String factura;
	/**
	 * The four importeAplicar fields and the two gastosBancarios fields are independent Strings.
	 * No total across them is kept or checked here, and an empty or null value is stored as is.
	 */
	private String importeAplicarDeuda;
	private String importeAplicarFinan;
	private String importeAplicarPrefin;
	private String importeAplicarCuenta;
	private String gastosBancariosDeuda;
	private String gastosBancariosCuenta;
	/**
	 * Boxed Boolean, so it reads as null, not false, until set. Unboxing it in a condition then
	 * throws NullPointerException.
	 */
	private Boolean seleccionado;
	private String relacion;
	
	
	/**
	 * @return the numeroPermiso
	 */
	public String getNumeroPermiso() {
		return numeroPermiso;
	}
	/**
	 * @param numeroPermiso the numeroPermiso to set
	 */
	public void setNumeroPermiso(String numeroPermiso) {
		this.numeroPermiso = numeroPermiso;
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
	 * @return the cond
	 */
	public String getCond() {
		return cond;
	}
	/**
	 * @param cond the cond to set
	 */
	public void setCond(String cond) {
		this.cond = cond;
	}
	/**
	 * @return the saldoFOBDisponible
	 */
	public String getSaldoFOBDisponible() {
		return saldoFOBDisponible;
	}
	/**
	 * @param saldoFOBDisponible the saldoFOBDisponible to set
	 */
	public void setSaldoFOBDisponible(String saldoFOBDisponible) {
		this.saldoFOBDisponible = saldoFOBDisponible;
	}
	/**
	 * @return the flete
	 */
	public String getFlete() {
		return flete;
	}
	/**
	 * @param flete the flete to set
	 */
	public void setFlete(String flete) {
		this.flete = flete;
	}
	/**
	 * @return the codBCRA
	 */
	public String getCodBCRA() {
		return codBCRA;
	}
	/**
	 * @param codBCRA the codBCRA to set
	 */
	public void setCodBCRA(String codBCRA) {
		this.codBCRA = codBCRA;
	}
	/**
	 * @return the codBCRAConDescripcion
	 */
	public String getCodBCRAConDescripcion() {
		return codBCRAConDescripcion;
	}
	/**
	 * @return the fechaVencimiento
	 */
	public String getFechaVencimiento() {
		return fechaVencimiento;
	}
	/**
	 * @param fechaVencimiento the fechaVencimiento to set
	 */
	public void setFechaVencimiento(String fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}
	/**
	 * @return the estado
	 */
	public String getEstado() {
		return estado;
	}
	/**
	 * @param estado the estado to set
	 */
	public void setEstado(String estado) {
		this.estado = estado;
	}
	/**
	 * @param codBCRAConDescripcion the codBCRAConDescripcion to set
	 */
	public void setCodBCRAConDescripcion(String codBCRAConDescripcion) {
		this.codBCRAConDescripcion = codBCRAConDescripcion;
	}
	/**
	 * @return the factura
	 */
	public String getFactura() {
		return factura;
	}
	/**
	 * @param factura the factura to set
	 */
	public void setFactura(String factura) {
		this.factura = factura;
	}
	/**
	 * @return the importeAplicarDeuda
	 */
	public String getImporteAplicarDeuda() {
		return importeAplicarDeuda;
	}
	/**
	 * @param importeAplicarDeuda the importeAplicarDeuda to set
	 */
	public void setImporteAplicarDeuda(String importeAplicarDeuda) {
		this.importeAplicarDeuda = importeAplicarDeuda;
	}
	/**
	 * @return the importeAplicarFinan
	 */
	public String getImporteAplicarFinan() {
		return importeAplicarFinan;
	}
	/**
	 * @param importeAplicarFinan the importeAplicarFinan to set
	 */
	public void setImporteAplicarFinan(String importeAplicarFinan) {
		this.importeAplicarFinan = importeAplicarFinan;
	}
	/**
	 * @return the importeAplicarPrefin
	 */
	public String getImporteAplicarPrefin() {
		return importeAplicarPrefin;
	}
	/**
	 * @param importeAplicarPrefin the importeAplicarPrefin to set
	 */
	public void setImporteAplicarPrefin(String importeAplicarPrefin) {
		this.importeAplicarPrefin = importeAplicarPrefin;
	}
	/**
	 * @return the importeAplicarCuenta
	 */
	public String getImporteAplicarCuenta() {
		return importeAplicarCuenta;
	}
	/**
	 * @param importeAplicarCuenta the importeAplicarCuenta to set
	 */
	public void setImporteAplicarCuenta(String importeAplicarCuenta) {
		this.importeAplicarCuenta = importeAplicarCuenta;
	}
	/**
	 * @return the gastosBancariosDeuda
	 */
	public String getGastosBancariosDeuda() {
		return gastosBancariosDeuda;
	}
	/**
	 * @param gastosBancariosDeuda the gastosBancariosDeuda to set
	 */
	public void setGastosBancariosDeuda(String gastosBancariosDeuda) {
		this.gastosBancariosDeuda = gastosBancariosDeuda;
	}
	/**
	 * @return the gastosBancariosCuenta
	 */
	public String getGastosBancariosCuenta() {
		return gastosBancariosCuenta;
	}
	/**
	 * @param gastosBancariosCuenta the gastosBancariosCuenta to set
	 */
	public void setGastosBancariosCuenta(String gastosBancariosCuenta) {
		this.gastosBancariosCuenta = gastosBancariosCuenta;
	}
	/**
	 * @return the codDivisa
	 */
	public String getCodDivisa() {
		return codDivisa;
	}
	/**
	 * @param codDivisa the codDivisa to set
	 */
	public void setCodDivisa(String codDivisa) {
		this.codDivisa = codDivisa;
	}
	/**
	 * @return the descDivisa
	 */
	public String getDescDivisa() {
		return descDivisa;
	}
	/**
	 * @param descDivisa the descDivisa to set
	 */
	public void setDescDivisa(String descDivisa) {
		this.descDivisa = descDivisa;
	}
	/**
	 * @return the simbDivisa
	 */
	public String getSimbDivisa() {
		return simbDivisa;
	}
	/**
	 * @param simbDivisa the simbDivisa to set
	 */
	public void setSimbDivisa(String simbDivisa) {
		this.simbDivisa = simbDivisa;
	}
	/**
	 * @return the relacion
	 */
	public String getRelacion() {
		return relacion;
	}
	/**
	 * @param relacion the relacion to set
	 */
	public void setRelacion(String relacion) {
		this.relacion = relacion;
	}
	/**
	 * @return the seleccionado
	 */
	public Boolean getSeleccionado() {
		return seleccionado;
	}
	/**
	 * @param seleccionado the seleccionado to set
	 */
	public void setSeleccionado(Boolean seleccionado) {
		this.seleccionado = seleccionado;
	}
	/**
	 * @return the bancoDescripcion
	 */
	public String getBancoDescripcion() {
		return bancoDescripcion;
	}
	/**
	 * @param bancoDescripcion the bancoDescripcion to set
	 */
	public void setBancoDescripcion(String bancoDescripcion) {
		this.bancoDescripcion = bancoDescripcion;
	}
	
	
}
