/*
 * Holds the answer to a status query on a DJAI: identifiers, amounts, currency data, the status
 * and the query date, all kept as text, plus a list of errors. Nothing is parsed or checked here.
 * Callers set each field and read it back unchanged, and any field left unset stays null.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class ConsultaEstadoDJAIDTO implements DataTransferObject {
	private String djai;
	private String cuit;
	/**
	 * Amounts are Strings, so their number format (decimal separator, padding) is whatever the
	 * producer wrote. DJAIDTO holds amounts of this kind as Double instead.
	 */
	private String montoFOB;
	private String importeDJAI;
	/**
	 * Two currency codes are kept side by side and nothing here converts one into the other.
	 * Callers that read both must fill both.
	 */
	private String codigoMoneda;
	private String codigoMonedaTesin;
	private String descripcionMoneda;
	private String estadoDJAI;
	private String fechaConsulta;
	/**
	 * The setter stores the given list itself and the getter returns that same list, so a change
	 * made through either reference shows in this object.
	 */
	private List<ErrorConsultaEstadoDJAI> listaErrores;
	
	
	
	public String getCodigoMonedaTesin() {
		return codigoMonedaTesin;
	}
	public void setCodigoMonedaTesin(String codigoMonedaTesin) {
		this.codigoMonedaTesin = codigoMonedaTesin;
	}
	public String getDescripcionMoneda() {
		return descripcionMoneda;
	}
	public void setDescripcionMoneda(String descripcionMoneda) {
		this.descripcionMoneda = descripcionMoneda;
	}
	public String getFechaConsulta() {
		return fechaConsulta;
	}
	public void setFechaConsulta(String fechaConsulta) {
		this.fechaConsulta = fechaConsulta;
	}
	public String getDjai() {
		return djai;
	}
	public void setDjai(String djai) {
		this.djai = djai;
	}
	public String getCuit() {
		return cuit;
	}
	public void setCuit(String cuit) {
		this.cuit = cuit;
	}
	public String getMontoFOB() {
		return montoFOB;
	}
	public void setMontoFOB(String montoFOB) {
		this.montoFOB = montoFOB;
	}
	
	public String getCodigoMoneda() {
		return codigoMoneda;
	}
	public void setCodigoMoneda(String codigoMoneda) {
		this.codigoMoneda = codigoMoneda;
	}
	public String getEstadoDJAI() {
		return estadoDJAI;
	}
	public void setEstadoDJAI(String estadoDJAI) {
		this.estadoDJAI = estadoDJAI;
	}
	public List<ErrorConsultaEstadoDJAI> getListaErrores() {
		return listaErrores;
	}
	public void setListaErrores(List<ErrorConsultaEstadoDJAI> listaErrores) {
		this.listaErrores = listaErrores;
	}
	public String getImporteDJAI() {
		return importeDJAI;
	}
	public void setImporteDJAI(String importeDJAI) {
		this.importeDJAI = importeDJAI;
	}

}
