/*
 * Declares local rate and dollar-quote queries that return raw Collections, plus a TEM-to-TNA
 * conversion, all declaring only Exception.
 */
package coop.bancocredicoop.banca.service.ejb.inversion.impl;

import java.util.Collection;
import java.util.Map;

public interface TasasServiceLocal {
	public Collection getTasasActivas(String fecha, String plazo, String periodo, Map headerInfo) throws Exception;
	public Collection getTasasPasivas(String moneda, String fecha, String plazo, Map headerInfo) throws Exception;
	public Collection getCotizacionDolar(String moneda, String fecha, String plazo, Map headerInfo) throws Exception;
	/**
	 * The conversion takes a final Double and returns its result as a String.
	 */
	public String convertTemToTna(final Double tem) throws Exception;
}
