/*
 * Declares remote rate queries for active rates, passive rates and the dollar quote. Each takes a
 * fecha, plazo, periodo and headerInfo and returns a raw Collection, plus a TEM-to-TNA conversion.
 */
package coop.bancocredicoop.banca.service.ejb.inversion.impl;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

public interface TasasService {
	public Collection getTasasActivas(String fecha, String plazo, String periodo, Map headerInfo) throws Exception, RemoteException;
	public Collection getTasasPasivas(String fecha, String plazo, String periodo, Map headerInfo) throws Exception, RemoteException;
	public Collection getCotizacionDolar(String fecha, String plazo, String periodo, Map headerInfo) throws Exception, RemoteException;
	/**
	 * Takes a Double and returns a String, and unlike the rate queries it needs no headerInfo.
	 */
	public String convertTemToTna(final Double tem) throws Exception, RemoteException;
}
