/*
 * Holds one period's debit-card benefit figures for one account, built either from a loosely typed
 * map or field by field through the setters. The map constructor reads eleven fixed keys, turning
 * Integer year and month into Long and BigDecimal amounts into Double, with zero for any missing
 * number. It leaves the three accumulated totals for callers to set.
 */
package coop.bancocredicoop.cbank.domain.dto.tarjetas.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * DTO que contiene la informacion de los beneficios de una tarjeta Cabal de tipo debito.
 *
 */
public class BeneficiosDebitoDTO implements DataTransferObject{
	private String cuentaTipo;
	private String sucursal;
	private String cuentaNro;
	private Long anio;
	private Long mes;
	private Double devMesPromCoop;
	private Double devAnioPromCoop;
	private Double reintIvaMesAliGral;
	private Double reintIvaAnioAliGral;
	private Double reintIvaMesAliRed;
	private Double reintIvaAnioAliRed;
	/**
	 * The map constructor never fills these three totals, so they stay null until their setters
	 * run.
	 */
	private Double devAcumuladas;
	private Double reintIvaAcuGral;
	private Double reintIvaAcuRed;

	/**
	 * Casts each value by a fixed key, so a wrong runtime type under a key throws
	 * ClassCastException and a null map throws NullPointerException. Strings are copied as found
	 * and may be null. The two period fields and the six amounts are never left null here.
	 */
	public BeneficiosDebitoDTO (Map beneficiosDebitoMap) {
		this.cuentaTipo = (String)beneficiosDebitoMap.get("cuentaTipo");
		this.sucursal = (String)beneficiosDebitoMap.get("sucursal");
		this.cuentaNro = (String)beneficiosDebitoMap.get("cuentaNro");
		
		// An Integer 3 under anio becomes Long 3, and a missing key gives Long 0, the same as an
		// explicit zero.
		Integer anioInteger = (Integer)beneficiosDebitoMap.get("anio");
		if (anioInteger != null) {
			this.anio = new Long(anioInteger.longValue());
		}
		else {
			this.anio = new Long(0);	
		}

		Integer mesInteger = (Integer)beneficiosDebitoMap.get("mes");
		if (mesInteger != null) {
			this.mes = new Long(mesInteger.longValue());
		}
		else {
			this.mes = new Long(0);			
		}

		// Conversion through doubleValue rounds to the nearest double, so a BigDecimal like 0.10
		// is stored as the binary value closest to it. Missing entries become 0.0.
		BigDecimal devMesPromCoopBigDecimal = (BigDecimal)beneficiosDebitoMap.get("devMesPromCoop");
		if (devMesPromCoopBigDecimal != null) {
			this.devMesPromCoop = new Double(devMesPromCoopBigDecimal.doubleValue());
		}
		else {
			this.devMesPromCoop = new Double(0);			
		}
		
		BigDecimal devAnioPromCoopBigDecimal = (BigDecimal)beneficiosDebitoMap.get("devAnioPromCoop");
		if (devAnioPromCoopBigDecimal != null) {
			this.devAnioPromCoop = new Double(devAnioPromCoopBigDecimal.doubleValue());
		}
		else {
			this.devAnioPromCoop = new Double(0);			
		}

		// The four reintIva keys form month and year pairs for the Gral and Red variants. Each
		// follows the same null-to-zero rule as the amounts above.
		BigDecimal reintIvaMesAliGralBigDecimal = (BigDecimal)beneficiosDebitoMap.get("reintIvaMesAliGral");
		if (reintIvaMesAliGralBigDecimal != null) {
			this.reintIvaMesAliGral = new Double(reintIvaMesAliGralBigDecimal.doubleValue());
		}
		else {
			this.reintIvaMesAliGral = new Double(0);			
		}

		BigDecimal reintIvaAnioAliGralBigDecimal = (BigDecimal)beneficiosDebitoMap.get("reintIvaAnioAliGral");
		if (	reintIvaAnioAliGralBigDecimal != null) {
			this.reintIvaAnioAliGral = new Double(reintIvaAnioAliGralBigDecimal.doubleValue());
		}
		else {
			this.reintIvaAnioAliGral = new Double(0);			
		}
		
		BigDecimal reintIvaMesAliRedBigDecimal = (BigDecimal)beneficiosDebitoMap.get("reintIvaMesAliRed");
		if (reintIvaMesAliRedBigDecimal != null) {
			this.reintIvaMesAliRed = new Double(reintIvaMesAliRedBigDecimal.doubleValue());
		}
		else {
			this.reintIvaMesAliRed = new Double(0);			
		}
		
		BigDecimal reintIvaAnioAliRedBigDecimal = (BigDecimal)beneficiosDebitoMap.get("reintIvaAnioAliRed");
		if (reintIvaAnioAliRedBigDecimal != null) {
			this.reintIvaAnioAliRed = new Double(reintIvaAnioAliRedBigDecimal.doubleValue());
		}
		else {
			this.reintIvaAnioAliRed = new Double(0);			
		}

	}
	
	/**
	 * Leaves all fields null, so callers using this constructor must set the period and amounts
	 * themselves or handle nulls when reading.
	 */
	public BeneficiosDebitoDTO() {
	    super();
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

	public String getCuentaTipo() {
    	return cuentaTipo;
    }

	public void setCuentaTipo(String cuentaTipo) {
    	this.cuentaTipo = cuentaTipo;
    }

	public Long getAnio() {
    	return anio;
    }

	/**
	 * The setters accept null, so the map constructor's non-null guarantee lasts only until a
	 * setter overwrites a field.
	 */
	public void setAnio(Long anio) {
    	this.anio = anio;
    }

	public Long getMes() {
    	return mes;
    }

	public void setMes(Long mes) {
    	this.mes = mes;
    }

	public Double getDevMesPromCoop() {
    	return devMesPromCoop;
    }

	public void setDevMesPromCoop(Double devMesPromCoop) {
    	this.devMesPromCoop = devMesPromCoop;
    }

	public Double getDevAnioPromCoop() {
    	return devAnioPromCoop;
    }

	public void setDevAnioPromCoop(Double devAnioPromCoop) {
    	this.devAnioPromCoop = devAnioPromCoop;
    }

	public Double getReintIvaMesAliGral() {
    	return reintIvaMesAliGral;
    }

	public void setReintIvaMesAliGral(Double reintIvaMesAliGral) {
    	this.reintIvaMesAliGral = reintIvaMesAliGral;
    }

	public Double getReintIvaAnioAliGral() {
    	return reintIvaAnioAliGral;
    }

	public void setReintIvaAnioAliGral(Double reintIvaAnioAliGral) {
    	this.reintIvaAnioAliGral = reintIvaAnioAliGral;
    }

	public Double getReintIvaMesAliRed() {
    	return reintIvaMesAliRed;
    }

	public void setReintIvaMesAliRed(Double reintIvaMesAliRed) {
    	this.reintIvaMesAliRed = reintIvaMesAliRed;
    }

	public Double getReintIvaAnioAliRed() {
    	return reintIvaAnioAliRed;
    }

	public void setReintIvaAnioAliRed(Double reintIvaAnioAliRed) {
    	this.reintIvaAnioAliRed = reintIvaAnioAliRed;
    }

	public Double getDevAcumuladas() {
    	return devAcumuladas;
    }

	public void setDevAcumuladas(Double devAcumuladas) {
    	this.devAcumuladas = devAcumuladas;
    }

	public Double getReintIvaAcuGral() {
    	return reintIvaAcuGral;
    }

	public void setReintIvaAcuGral(Double reintIvaAcuGral) {
    	this.reintIvaAcuGral = reintIvaAcuGral;
    }

	public Double getReintIvaAcuRed() {
    	return reintIvaAcuRed;
    }

	public void setReintIvaAcuRed(Double reintIvaAcuRed) {
    	this.reintIvaAcuRed = reintIvaAcuRed;
    }

	
}
