/*
 * Carries one month's credit-card benefit amounts for one account, copied from a loosely typed map
 * into typed fields. The map constructor turns Integer year and month into Long and BigDecimal
 * amounts into Double, putting zero in place of any missing number. The no-argument constructor
 * and the setters serve code that fills the object field by field.
 */
package coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Map;

public class BeneficiosCreditoDTO implements DataTransferObject{

	private String cuentaTipo;
	private String banco;
	private String sucursal;
	private String cuentaNro;
	private Long anio;
	private Long mes;
	private Double importeMesBonBenCom;
	private Double importeMesBonBenBco;	
	private Double importeMesBonPjeCom;
	private Double importeMesBonPjeBco;
	/**
	 * The map constructor does not read this field, so it stays null until setDevAcumuladas is
	 * called.
	 */
	private Double devAcumuladas;

	/**
	 * Each key is read by a fixed name and cast directly. A value of another type under a key,
	 * such as a Long for anio or a Double for an amount, throws ClassCastException, and a null map
	 * throws NullPointerException on the first get. Missing or null numeric entries become zero,
	 * while missing string entries stay null.
	 */
	public BeneficiosCreditoDTO (Map beneficiosCreditoMap) {
		this.cuentaTipo = (String)beneficiosCreditoMap.get("cuentaTipo");
		this.banco = (String)beneficiosCreditoMap.get("banco");
		this.sucursal = (String)beneficiosCreditoMap.get("sucursal");
		this.cuentaNro = (String)beneficiosCreditoMap.get("cuentaNro");
		
		// The Integer is widened to Long, and a missing or null anio yields 0 rather than null.
		Integer anioInteger = (Integer)beneficiosCreditoMap.get("anio");
		if (anioInteger != null) {
			this.anio = new Long(anioInteger.longValue());
		}
		else {
			this.anio = new Long(0);	
		}

		// For example, an Integer 7 under mes becomes Long 7, and a missing mes becomes Long 0, so
		// a reader cannot tell a missing month from a zero one.
		Integer mesInteger = (Integer)beneficiosCreditoMap.get("mes");
		if (mesInteger != null) {
			this.mes = new Long(mesInteger.longValue());
		}
		else {
			this.mes = new Long(0);			
		}

		// doubleValue may round: a BigDecimal of 1234.56 becomes the nearest double, not an exact
		// decimal, so sums of these fields can drift by tiny fractions.
		BigDecimal importeMesBonBenComBigDecimal = (BigDecimal)beneficiosCreditoMap.get("importeMesBonBenCom");
		if (importeMesBonBenComBigDecimal != null) {
			this.importeMesBonBenCom = new Double(importeMesBonBenComBigDecimal.doubleValue());
		}
		else {
			this.importeMesBonBenCom = new Double(0);			
		}
		

		BigDecimal importeMesBonBenBcoBigDecimal = (BigDecimal)beneficiosCreditoMap.get("importeMesBonBenBco");
		if (importeMesBonBenBcoBigDecimal != null) {
			this.importeMesBonBenBco = new Double(importeMesBonBenBcoBigDecimal.doubleValue());
		}
		else {
			this.importeMesBonBenBco = new Double(0);			
		}
		
		BigDecimal importeMesBonPjeComBigDecimal = (BigDecimal)beneficiosCreditoMap.get("importeMesBonPjeCom");
		if (importeMesBonPjeComBigDecimal != null) {
			this.importeMesBonPjeCom = new Double(importeMesBonPjeComBigDecimal.doubleValue());
		}
		else {
			this.importeMesBonPjeCom = new Double(0);			
		}
		
		BigDecimal importeMesBonPjeBcoBigDecimal = (BigDecimal)beneficiosCreditoMap.get("importeMesBonPjeBco");
		if (importeMesBonPjeBcoBigDecimal != null) {
			this.importeMesBonPjeBco = new Double(importeMesBonPjeBcoBigDecimal.doubleValue());
		}
		else {
			this.importeMesBonPjeBco = new Double(0);			
		}
		
	}

	/**
	 * Leaves every field null, unlike the map constructor, which never leaves the year, month or
	 * the four monthly amounts null.
	 */
	public BeneficiosCreditoDTO() {
    super();
	    
	}

	public String getBanco() {
    	return banco;
    }

	public void setBanco(String banco) {
    	this.banco = banco;
    }

	public String getSucursal() {
    	return sucursal;
    }

	public void setSucursal(String sucursal) {
    	this.sucursal = sucursal;
    }

	public String getCuentaNro() {
    	return cuentaNro;
    }

	public void setCuentaNro(String cuentaNro) {
    	this.cuentaNro = cuentaNro;
    }

	public Long getAnio() {
    	return anio;
    }

	public void setAnio(Long anio) {
    	this.anio = anio;
    }

	public Long getMes() {
    	return mes;
    }

	public void setMes(Long mes) {
    	this.mes = mes;
    }

	public Double getImporteMesBonBenCom() {
    	return importeMesBonBenCom;
    }

	public void setImporteMesBonBenCom(Double importeMesBonBenCom) {
    	this.importeMesBonBenCom = importeMesBonBenCom;
    }

	public Double getImporteMesBonBenBco() {
    	return importeMesBonBenBco;
    }

	public void setImporteMesBonBenBco(Double importeMesBonBenBco) {
    	this.importeMesBonBenBco = importeMesBonBenBco;
    }

	public Double getImporteMesBonPjeCom() {
    	return importeMesBonPjeCom;
    }

	public void setImporteMesBonPjeCom(Double importeMesBonPjeCom) {
    	this.importeMesBonPjeCom = importeMesBonPjeCom;
    }

	public Double getImporteMesBonPjeBco() {
    	return importeMesBonPjeBco;
    }

	public void setImporteMesBonPjeBco(Double importeMesBonPjeBco) {
    	this.importeMesBonPjeBco = importeMesBonPjeBco;
    }

	public Double getDevAcumuladas() {
    	return devAcumuladas;
    }

	public void setDevAcumuladas(Double devAcumuladas) {
    	this.devAcumuladas = devAcumuladas;
    }

	public String getCuentaTipo() {
		return cuentaTipo;
	}

	public void setCuentaTipo(String cuentaTipo) {
		this.cuentaTipo = cuentaTipo;
	}
	
}
