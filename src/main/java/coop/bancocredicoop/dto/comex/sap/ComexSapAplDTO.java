/*
 * Turns one set of values keyed by name, taken from a map, into a typed record of an application:
 * its number, form, FOB, freight and other amounts, shipment, bank and dates. Every conversion
 * happens once, in the constructor. Numbers are parsed from each value's string form, amounts are
 * set to two decimals, and dates are read from integers in yyyyMMdd form. After that, the setters
 * store whatever they receive, with no checks or rescaling.
 */
package coop.bancocredicoop.dto.comex.sap;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.DateUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

public class ComexSapAplDTO implements DataTransferObject {

    private Integer  numero;
    private Integer  forma;
    private String   formaDesc;
    private BigDecimal importeFob;
    private BigDecimal importeFlete;
    private BigDecimal importeOtro;
    private String   embarque;
    private Integer  banco;
    private String   bancoDesc;
    private String   presC3602;
	private Date     fechaAplicacion;
	private Date     fechaEmbarque;
	/**
	 * The constructor does not set this field, so it stays null until setAuBcra is called.
	 */
	private String   auBcra;
	private String   fechaEmbar;


    /**
     * Every key read here must be present, or toString throws NullPointerException. Non-numeric
     * text makes the Integer or BigDecimal parse throw NumberFormatException. setScale(2) has no
     * rounding mode, so 12.5 becomes 12.50, but 12.345 throws ArithmeticException.
     */
    public ComexSapAplDTO(Map pSapMap) throws ParseException{


          	this.numero         = new Integer(pSapMap.get("numero").toString());
    		this.forma	        = new Integer(pSapMap.get("forma").toString());
     		this.formaDesc		= pSapMap.get("formaDesc").toString();
     		this.importeFob     =  new BigDecimal(pSapMap.get("importeFob").toString()).setScale(2);
     		this.importeFlete	=  new BigDecimal(pSapMap.get("importeFlete").toString()).setScale(2);
     		this.importeOtro	=  new BigDecimal(pSapMap.get("importeOtro").toString()).setScale(2);
     		this.embarque		= pSapMap.get("embarque").toString();
     		this.banco    	    = new Integer(pSapMap.get("banco").toString());
     		this.bancoDesc   	= pSapMap.get("bancoDesc").toString();
     		this.presC3602   	= pSapMap.get("presC3602").toString();
    		// The value must be an Integer object, not a String or Long, or the cast throws
    		// ClassCastException. Its digits are parsed with the yyyyMMdd pattern. Unlike the
    		// shipment date below, no zero check guards this date.
    		this.fechaAplicacion  = DateUtils.getDateFromString(((Integer)pSapMap.get("fechaAplicacion")).toString(), "yyyyMMdd");
    	    // equals(0) compares against a boxed Integer zero, so only an Integer 0 counts as "no
    	    // shipment date"; a Long 0 or the text "0" goes to the parse branch. A missing key
    	    // throws NullPointerException here. In both branches fechaEmbar ends up as an empty
    	    // string.
    	    if (!pSapMap.get("fechaEmbarque").equals(0)){
    	   		this.fechaEmbarque  = DateUtils.getDateFromString(((Integer)pSapMap.get("fechaEmbarque")).toString(), "yyyyMMdd");
    	    	this.fechaEmbar		= "";
    	    }
    	     else {
    	    	this.fechaEmbar 	= "";
    	    	fechaEmbarque		= null;
    	    }
    }

	public String getFechaEmbar() {
		return fechaEmbar;
	}

	public void setFechaEmbar(String fechaEmbar) {
		this.fechaEmbar = fechaEmbar;
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public Integer getForma() {
		return forma;
	}

	public void setForma(Integer forma) {
		this.forma = forma;
	}

	public String getFormaDesc() {
		return formaDesc;
	}

	public void setFormaDesc(String formaDesc) {
		this.formaDesc = formaDesc;
	}

	public BigDecimal getImporteFob() {
		return importeFob;
	}

	public void setImporteFob(BigDecimal importeFob) {
		this.importeFob = importeFob;
	}

	public BigDecimal getImporteFlete() {
		return importeFlete;
	}

	public void setImporteFlete(BigDecimal importeFlete) {
		this.importeFlete = importeFlete;
	}

	public BigDecimal getImporteOtro() {
		return importeOtro;
	}

	public void setImporteOtro(BigDecimal importeOtro) {
		this.importeOtro = importeOtro;
	}

	public String getEmbarque() {
		return embarque;
	}

	public void setEmbarque(String embarque) {
		this.embarque = embarque;
	}

	public Integer getBanco() {
		return banco;
	}

	public void setBanco(Integer banco) {
		this.banco = banco;
	}

	public String getBancoDesc() {
		return bancoDesc;
	}

	public void setBancoDesc(String bancoDesc) {
		this.bancoDesc = bancoDesc;
	}

	public String getPresC3602() {
		return presC3602;
	}

	public void setPresC3602(String presC3602) {
		this.presC3602 = presC3602;
	}

	public Date getFechaAplicacion() {
		return fechaAplicacion;
	}

	public void setFechaAplicacion(Date fechaAplicacion) {
		this.fechaAplicacion = fechaAplicacion;
	}

	public Date getFechaEmbarque() {
		return fechaEmbarque;
	}

	public void setFechaEmbarque(Date fechaEmbarque) {
		this.fechaEmbarque = fechaEmbarque;
	}

	public String getAuBcra() {
		return auBcra;
	}

	public void setAuBcra(String auBcra) {
		this.auBcra = auBcra;
	}



}
