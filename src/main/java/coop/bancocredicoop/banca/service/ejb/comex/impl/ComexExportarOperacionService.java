/*
 * Declares five report-generation operations that run after an operation is activated, one per
 * kind (PME, SLOP, PAGANTIC, SAP, TEBI), each taking an operation id and a parameter map.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import java.rmi.RemoteException;
import java.util.Map;

public interface ComexExportarOperacionService {

	public abstract void generarReporteDespuesActivarOperacionPME(
			String numReferencia, Long idOperacion, Map parametros)
	throws Exception, RemoteException;

	public abstract void generarReporteDespuesActivarOperacionSLOP(
			String numReferencia, Long idOperacion, Map parametros) 
	throws Exception, RemoteException;
	
	/**
	 * Unlike the other four, this one is keyed by a Long instance rather than a String reference
	 * number.
	 */
	public abstract void generarReporteDespuesActivarOperacionPAGANTIC(
			Long instance, Long idOperacion, Map parametros) 
	throws Exception, RemoteException;

	public abstract void generarReporteDespuesActivarOperacionSAP(
			String numReferencia, Long idOperacion, Map parametros) 
	throws Exception, RemoteException;

	public abstract void generarReporteDespuesActivarOperacionTEBI(
			String numReferencia, Long idOperacion, Map parametros) 
	throws Exception, RemoteException;
	
}
