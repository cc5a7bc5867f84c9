/*
 * Precondition that fails when the adherent service reports an active individual adherent for the
 * request's document type, number and province. The rejection is logged and written through
 * registrarPrecondicion, and because inactivaRegistro is set, it is closed with today's process
 * date.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import org.apache.log4j.Logger;

/**
 * Verifica que la persona no tenga un adherente activo en Banca.
 */
class AnalisisExistenciaBancaActiva extends Precondicion {

	
	private String mensajeRechazo = "Adherente BPI activo";
	
	protected AnalisisExistenciaBancaActiva (){
		super();
		logger = Logger.getLogger(AnalisisExistenciaBancaActiva.class);
		// Set after super(), which resets it to false. True makes desactivarRegistro stamp
		// fechaProcesoAlta when the check rejects.
		inactivaRegistro = true;
	}
	
	protected boolean check (AltaAutomaticaAdherenteBPI adherenteIndividuo) throws Exception {

		// Looked up on every check call rather than held in a field.
		AdherenteServiceLocal adherenteServiceLocal = 
			(AdherenteServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
		
		// Document type and province must be non-null, since their business keys are read here and
		// again in getMessage.
		if (adherenteServiceLocal.tieneAdherenteBancaActiva(adherenteIndividuo.getTipoDoc().getBusinessPK(), 
												adherenteIndividuo.getNroDoc(), 
												adherenteIndividuo.getProvDoc().getBusinessPK(),
												PKConstants.TIPO_ADHERENTE_INDIVIDUO)) {

			logger.error(getMessage(adherenteIndividuo));
			super.registrarPrecondicion(adherenteIndividuo, mensajeRechazo);
			return false;
		}
		
		return true;
	}
	
	protected String getMessage (AltaAutomaticaAdherenteBPI adherenteIndividuo) {
		return "Solicitud[" + adherenteIndividuo.getId() + "] - " +
				"La persona [" + adherenteIndividuo.getTipoDoc().getBusinessPK() + "-" + 
				adherenteIndividuo.getNroDoc() + "-" + 
				adherenteIndividuo.getProvDoc().getBusinessPK() + "] " +
				"tiene un Adherente BPI activo en Banca";
	}
}
