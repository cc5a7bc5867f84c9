/*
 * Precondition that reads the person's BCRA enablement code from BUP and passes only when it
 * equals PERSONA_HABILITADA. Any other non-empty code rejects and stamps today's process date. A
 * null or empty code is logged and rejected under its own message without a date. The instance's
 * inactivaRegistro is switched according to the outcome.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import org.apache.log4j.Logger;

public class AnalisisPersonaInhabilitadaBCRA extends Precondicion {

	private String mensajeRechazo = "Persona con codigo de inhabilitacion del BCRA en BUP"; 
	
	private static final String PERSONA_HABILITADA = "00";
	
	protected AnalisisPersonaInhabilitadaBCRA (DataSourceServiceLocal dataSourceServiceLocal) {
		super();
		logger = Logger.getLogger(AnalisisPersonaInhabilitadaBCRA.class);
		inactivaRegistro = true;
		this.dataSourceServiceLocal =  dataSourceServiceLocal;
	}
	
	protected boolean check (AltaAutomaticaAdherenteBPI adherenteIndividuo) throws Exception {
		
		String codigo_habilitacion_BCRA = dataSourceServiceLocal.obtenerEstadoHabilitacionPersona(
							adherenteIndividuo.getTipoDoc().getBusinessPK(), 
							adherenteIndividuo.getNroDoc(), 
							adherenteIndividuo.getProvDoc().getBusinessPK());
		
		// Null and the empty string both count as undefined and take the else branch.
		if ((codigo_habilitacion_BCRA != null) && 
				(!codigo_habilitacion_BCRA.equals("")) ) {
			if (!PERSONA_HABILITADA.equals(codigo_habilitacion_BCRA)) {
				// Has to be set before registrarPrecondicion, whose desactivarRegistro call reads
				// it to decide whether to stamp the date.
				inactivaRegistro = true;
				super.registrarPrecondicion(adherenteIndividuo, mensajeRechazo);
				return false;
			}
			else {
				return true;
			}
		}
		else {
			// The missing code may be filled in BUP later, so the request stays pending. The
			// disqualifying branch sets the field back before it closes a request.
			inactivaRegistro = false;
			inactivaRegistro = false;
			logger.error(getMessage(adherenteIndividuo));
			// A separate fixed text, not mensajeRechazo, so a missing code can be told apart from
			// a disqualifying one.
			super.registrarPrecondicion(adherenteIndividuo, "Codigo de habilitacion del BCRA no esta definido en BUP para esta persona");
			return false;
		}
		
	}
	
	protected String getMessage (AltaAutomaticaAdherenteBPI adherenteIndividuo) {
		return "Solicitud[" + adherenteIndividuo.getId() + "] - " +
				"Persona [" + adherenteIndividuo.getTipoDoc().getBusinessPK() + "-" +
				adherenteIndividuo.getNroDoc() + "-" +
				adherenteIndividuo.getProvDoc().getBusinessPK() + "] " +
				"inhabilitada por BCRA";
	}
}
