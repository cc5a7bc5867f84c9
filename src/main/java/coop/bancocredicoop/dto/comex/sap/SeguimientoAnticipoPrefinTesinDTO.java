/*
 * Describes one advance or pre-financing operation as a row for selection. It holds the
 * operation's identifiers, type, creditor, currency name and code, original amount, balance to
 * apply, balance after selection, dates, status, country and treatment. It is a plain holder: each
 * field is set and read through its own getter and setter, nothing is computed, and no constructor
 * fills anything, so each field starts null.
 */
package coop.bancocredicoop.dto.comex.sap;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class SeguimientoAnticipoPrefinTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

    
	private Long idOperacionSap;
    private Integer numeroOperacion;
	private Long idCurrency;
    /**
     * Kept as text here, while ComexSapDTO holds its operation type as an Integer, so copying
     * between the two needs a conversion.
     */
    private String tipoOperacion;
    private String acreedorExterior;
    private String divisa;
    /**
     * A numeric currency code kept alongside the divisa text and idCurrency. The three are set
     * separately, and nothing here checks that they agree.
     */
    private Long codDivisa;
    private Double importeOriginal;
    private Double saldoAplicacion;
    private Date fechaLiquidacion;
    private String estado;
    private String pais;
    /**
     * Nothing here derives this from saldoAplicacion or importeOriginal; it holds whatever the
     * caller last set.
     */
    private Double saldoDespuesSeleccion;
    private Date fechaLimiteEmbarque;
    private Date fechaVencimiento;
    private String tratamiento;

    
	public Long getIdOperacionSap() {
		return idOperacionSap;
	}
	public void setIdOperacionSap(Long idOperacionSap) {
		this.idOperacionSap = idOperacionSap;
	}
	
	
	
    public Integer getNumeroOperacion() {
		return numeroOperacion;
	}
	
	
	public Long getIdCurrency() {
		return idCurrency;
	}
	public void setIdCurrency(Long idCurrency) {
		this.idCurrency = idCurrency;
	}

	public void setNumeroOperacion(Integer numeroOperacion) {
		this.numeroOperacion = numeroOperacion;
	}
	public String getTipoOperacion() {
		return tipoOperacion;
	}
	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}
	
	public Double getSaldoAplicacion() {
		return saldoAplicacion;
	}
	
	public void setSaldoAplicacion(Double saldoAplicacion) {
		this.saldoAplicacion = saldoAplicacion;
	}
	public String getAcreedorExterior() {
		return acreedorExterior;
	}
	public void setAcreedorExterior(String acreedorExterior) {
		this.acreedorExterior = acreedorExterior;
	}
	public Double getImporteOriginal() {
		return importeOriginal;
	}
	public void setImporteOriginal(Double importeOriginal) {
		this.importeOriginal = importeOriginal;
	}
	public String getDivisa() {
		return divisa;
	}
	public void setDivisa(String divisa) {
		this.divisa = divisa;
	}
	
	public Long getCodDivisa() {
		return codDivisa;
	}
	public void setCodDivisa(Long codDivisa) {
		this.codDivisa = codDivisa;
	}
	
	public Date getFechaLiquidacion() {
		return fechaLiquidacion;
	}
	public void setFechaLiquidacion(Date fechaLiquidacion) {
		this.fechaLiquidacion = fechaLiquidacion;
	}
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getPais() {
		return pais;
	}
	public void setPais(String pais) {
		this.pais = pais;
	}
	public Double getSaldoDespuesSeleccion() {
		return saldoDespuesSeleccion;
	}
	public void setSaldoDespuesSeleccion(Double saldoDespuesSeleccion) {
		this.saldoDespuesSeleccion = saldoDespuesSeleccion;
	}

	public Date getFechaLimiteEmbarque() {
		return fechaLimiteEmbarque;
	}
	public void setFechaLimiteEmbarque(Date fechaLimiteEmbarque) {
		this.fechaLimiteEmbarque = fechaLimiteEmbarque;
	}
    public Date getFechaVencimiento() {
		return fechaVencimiento;
	}
	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public String getTratamiento() {
		return tratamiento;
	}
	public void setTratamiento(String tratamiento) {
		this.tratamiento = tratamiento;
	}

}
