/*
 * Builds a request from raw inputs and normalises each one in the constructor. The buyer CUIT,
 * currency code and destination code become Numeric, and the adherent id is zero-padded to 16
 * before conversion. The rate and the peso amount are stored as formatted text with fixed
 * decimals. The constructor declares NumberFormaterCBKException.
 */
package com.dorberio.cbank.domain.dto.monex;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.text.StringUtils;

public class MonexSolicitudDTO implements DataTransferObject {
	
	Numeric cuitComprador;
	Numeric codigoMoneda;
	String cotizacionMoneda;
	String montoPesos;
	Numeric codigoDestino;
	Numeric idAdherente;
	/**
	 * This is the only field with no setter, so it can be set only through the constructor.
	 */
	String referenciaDJAH;
	
	public MonexSolicitudDTO(String cuitComprador, Long codigoMoneda, String cotizacionMoneda, 
			Double montoPesos, String codigoDestino,  String idAdherente, String referenciaDJAH) 
			throws NumberFormaterCBKException {

		this.cuitComprador = new Numeric(cuitComprador);
		this.codigoMoneda = new Numeric(codigoMoneda);
		// Double's string constructor throws NumberFormatException on text it cannot parse, for
		// example a comma decimal such as "1,5".
		Double cotiza = new Double(cotizacionMoneda);
		
		// Formats the rate with exactly six decimals under the application locale, then replaces
		// every comma with a dot, so the stored text uses a dot as its separator.
		this.cotizacionMoneda = NumberFormaterCBK.format(cotiza, Constants.APPLICATION_LOCALE, 6, 6).replaceAll(",", ".");		
		// The amount gets exactly two decimals but keeps whatever separators the locale produced;
		// it gets no comma replacement, unlike the rate above.
		this.montoPesos = NumberFormaterCBK.format(montoPesos,	Constants.APPLICATION_LOCALE, 2, 2);
		
		this.codigoDestino = new Numeric(codigoDestino);
		// Same padding as the annulment DTO: "42" becomes fourteen zeros followed by "42" before
		// it is wrapped in Numeric.
		this.idAdherente = new Numeric(StringUtils.leftPad(idAdherente, 16, '0'));
		this.referenciaDJAH = referenciaDJAH;
	}

	public Numeric getCuitComprador() {
		return cuitComprador;
	}

	public void setCuitComprador(Numeric cuitComprador) {
		this.cuitComprador = cuitComprador;
	}

	public Numeric getCodigoMoneda() {
		return codigoMoneda;
	}

	public void setCodigoMoneda(Numeric codigoMoneda) {
		this.codigoMoneda = codigoMoneda;
	}

	public String getCotizacionMoneda() {
		return cotizacionMoneda;
	}

	public void setCotizacionMoneda(String cotizacionMoneda) {
		this.cotizacionMoneda = cotizacionMoneda;
	}

	public String getMontoPesos() {
		return montoPesos;
	}

	public void setMontoPesos(String montoPesos) {
		this.montoPesos = montoPesos;
	}
	
	public Numeric getCodigoDestino() {
		return codigoDestino;
	}

	public void setCodigoDestino(Numeric codigoDestino) {
		this.codigoDestino = codigoDestino;
	}	

	public Numeric getIdAdherente() {
		return idAdherente;
	}

	public void setIdAdherente(Numeric idAdherente) {
		this.idAdherente = idAdherente;
	}

	public String getReferenciaDJAH() {
		return referenciaDJAH;
	}
}
