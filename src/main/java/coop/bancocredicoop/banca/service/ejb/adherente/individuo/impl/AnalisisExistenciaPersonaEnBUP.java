/*
 * Precondition that fails when BUP returns null personal data for the request's document type,
 * number and province. The rejection is logged and recorded with mensajeRechazo.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import org.apache.log4j.Logger;

/**
 * Verifica que exista la persona en BUP
 */
class AnalisisExistenciaPersonaEnBUP extends Precondicion {

	
	
	
	private String mensajeRechazo = "Persona no definida en BUP";
	
	protected AnalisisExistenciaPersonaEnBUP (DataSourceServiceLocal dataSourceServiceLocal) {
		super();
		this.dataSourceServiceLocal = dataSourceServiceLocal;
		logger = Logger.getLogger(AnalisisExistenciaPersonaEnBUP.class);
		// With inactivaRegistro false, a rejection stores only the message and leaves
		// fechaProcesoAlta untouched.
		inactivaRegistro = false;
	}
	
	protected boolean check (AltaAutomaticaAdherenteBPI adherenteIndividuo) throws Exception {
		// Only a null result rejects, and any non-null value passes whatever its content.
		if (dataSourceServiceLocal.obtenerDatosPersonalesEnBUP(adherenteIndividuo.getTipoDoc().getBusinessPK(), 
												adherenteIndividuo.getNroDoc(), 
												adherenteIndividuo.getProvDoc().getBusinessPK()) == null) {
			logger.error(getMessage(adherenteIndividuo));
			super.registrarPrecondicion(adherenteIndividuo, mensajeRechazo);
			return false;
		}
		
		return true;	
	}
	
	protected String getMessage (AltaAutomaticaAdherenteBPI adherenteIndividuo) {
		// Builds the same Solicitud[id] prefix and type-number-province key as the other checks'
		// log messages.
		return new StringBuilder().append("Solicitud[").
				append(adherenteIndividuo.getId()).append("] - ").
				append("No se encontraron datos en BUP para "). 
				append("persona[").append(adherenteIndividuo.getTipoDoc().getBusinessPK()).
				append("-").
				append(adherenteIndividuo.getNroDoc()).append("-").
				append(adherenteIndividuo.getProvDoc().getBusinessPK()).
				append("]").toString();
	}
}
