/*
 * Builds a typed summary of one operation from a map of values keyed by name: its type, currency,
 * original and pending amounts, creditor, affected and applied totals, rate and status. The
 * constructor reads the two dates first, treating zero as "no date", and then parses the remaining
 * entries from their string form. Monetary amounts are kept at two decimals, both when built from
 * the map and when replaced through their setters.
 */
package coop.bancocredicoop.dto.comex.sap;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.DateUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

public class ComexSapDTO implements DataTransferObject {

	private Integer tipoOperacion;
	private String tipoOperacionDesc;
	private Integer nroOperacion;
	private Date fechaIngreso;
	private Date fechaLimite;
	private String moneda;
	private String codMoneda;
	private BigDecimal montoOrig;
	private BigDecimal montoPend;
	private String acreedor;
	private BigDecimal afectaciones;
	private BigDecimal aplicaciones;
	private Double tasa;
	private String estado;

	
 	/**
 	 * The dates are handled before any other key, so a missing or malformed date stops
 	 * construction before the other fields are parsed. Any absent key throws NullPointerException
 	 * at toString. Any amount with more than two decimals throws ArithmeticException, because
 	 * setScale(2) is called without a rounding mode.
 	 */
 	public ComexSapDTO(Map pSapMap) throws ParseException {

     	// The zero test uses the value's string form, so an Integer 0, a Long 0 and the text "0"
     	// all mean "no date". Any other value must be an Integer for the cast in the else branch,
     	// and its digits are read as yyyyMMdd.
     	if (pSapMap.get("fechaIngreso").toString().equals("0"))
	     	this.fechaIngreso = null;
	     	else
	     		this.fechaIngreso = DateUtils.getDateFromString(((Integer)pSapMap.get("fechaIngreso")).toString(), "yyyyMMdd");    		
	    if (pSapMap.get("fechaLimite").toString().equals("0"))
	     	this.fechaLimite = null;
	     	else
	    		this.fechaLimite = DateUtils.getDateFromString(((Integer)pSapMap.get("fechaLimite")).toString(), "yyyyMMdd");
    		this.tipoOperacion = new Integer(pSapMap.get("tipoOperacion").toString());
    		this.tipoOperacionDesc = pSapMap.get("tipoOperacionDesc").toString();
    		this.nroOperacion = new Integer(pSapMap.get("nroOperacion").toString());
    		this.moneda = pSapMap.get("moneda").toString();
    		this.codMoneda = pSapMap.get("codMoneda").toString();
    		this.montoOrig = new BigDecimal(pSapMap.get("montoOrig").toString()).setScale(2);
    		this.montoPend = new BigDecimal(pSapMap.get("montoPend").toString()).setScale(2);
    		this.acreedor = pSapMap.get("acreedor").toString();
    		this.afectaciones = new BigDecimal(pSapMap.get("afectaciones").toString()).setScale(2);
    		this.aplicaciones = new BigDecimal(pSapMap.get("aplicaciones").toString()).setScale(2);
    		// The rate is parsed from text into a Double, so a value such as 1.25 keeps binary
    		// floating-point precision instead of the fixed two-decimal scale used for amounts.
    		this.tasa = new Double(pSapMap.get("tasa").toString());
    		this.estado = pSapMap.get("estado").toString();
	}
	

    public Integer getTipoOperacion() {
    	return tipoOperacion;
    }
    public void setTipoOperacion(Integer tipoOperacion) {
    	this.tipoOperacion = tipoOperacion;
    }
    
    public String getTipoOperacionDesc() {
    	return tipoOperacionDesc;
    }
    public void setTipoOperacionDesc(String tipoOperacionDesc) {
    	this.tipoOperacionDesc = tipoOperacionDesc;
    }

    public Integer getNroOperacion() {
    	return nroOperacion;
    }
    public void setNroOperacion(Integer nroOperacion) {
    	this.nroOperacion = nroOperacion;
    }
    
    public Date getFechaIngreso() {
    	return fechaIngreso;
    }
    public void setFechaIngreso(Date fechaIngreso) {
    	this.fechaIngreso = fechaIngreso;
    }
    
    public Date getFechaLimite() {
    	return fechaLimite;
    }
    public void setFechaLimite(Date fechaLimite) {
    	this.fechaLimite = fechaLimite;
    }

    public String getMoneda() {
    	return moneda;
    }
    public void setMoneda(String moneda) {
    	this.moneda = moneda;
    }
    
    public BigDecimal getMontoOrig() {
    	return montoOrig;
    }
    /**
     * Rescales to two decimals like the constructor does, so 100 is stored as 100.00. A null
     * argument throws NullPointerException, and a value with three or more significant decimals
     * throws ArithmeticException. The other three amount setters behave the same way.
     */
    public void setMontoOrig(BigDecimal montoOrig) {
    	this.montoOrig = montoOrig.setScale(2);
    }
    
    public BigDecimal getMontoPend() {
    	return montoPend;
    }
    public void setMontoPend(BigDecimal montoPend) {
    	this.montoPend = montoPend.setScale(2);
    }
    
    public String getAcreedor() {
    	return acreedor;
    }
    public void setAcreedor(String acreedor) {
    	this.acreedor = acreedor;
    }
    
    public BigDecimal getAfectaciones() {
    	return afectaciones;
    }
    public void setAfectaciones(BigDecimal afectaciones) {
    	this.afectaciones = afectaciones.setScale(2);
    }
    
    public BigDecimal getAplicaciones() {
    	return aplicaciones;
    }
    public void setAplicaciones(BigDecimal aplicaciones) {
    	this.aplicaciones = aplicaciones.setScale(2);
    }
    
    public Double getTasa() {
    	return tasa;
    }
    public void setTasa(Double tasa) {
    	this.tasa = tasa;
    }

    public String getEstado() {
    	return estado;
    }
    public void setEstado(String estado) {
    	this.estado = estado;
    }
    
    public void setCodMoneda(String codMoneda) {
		this.codMoneda = codMoneda;
	}
    
    public String getCodMoneda() {
		return codMoneda;
	}
}
