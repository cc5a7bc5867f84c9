/*
 * The local counterpart, declaring the PME, SLOP and TEBI post-activation report methods with the
 * same parameters as the remote interface but throwing only Exception.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import java.util.Map;

public interface ComexExportarOperacionServiceLocal {

	public abstract void generarReporteDespuesActivarOperacionPME(
			String numReferencia, Long idOperacion, Map parametros) 
	throws Exception;   

	public abstract void generarReporteDespuesActivarOperacionSLOP(
			String numReferencia, Long idOperacion, Map parametros) 
	throws Exception;   
	
	public abstract void generarReporteDespuesActivarOperacionTEBI(
			String numReferencia, Long idOperacion, Map parametros) 
	throws Exception;   

}
