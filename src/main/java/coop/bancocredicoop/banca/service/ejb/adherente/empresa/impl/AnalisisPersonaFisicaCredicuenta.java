/*
 * Rejects a Credicuenta registration for a person-type document. check parses the account number
 * and tests whether it lies within the inclusive Credicuenta range. If the document type code is
 * also below the lowest enterprise document type, it records the precondition with
 * inactivaRegistro set and returns false; every other case passes.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;
import com.dorberio.cbank.domain.utils.PKConstants;

import org.apache.log4j.Logger;

/**
 * Si la cuenta es de Credicuenta, el tipo de documento del operador no debe ser menor
 * al limite inferior de los tipos de documento de empresa.
 * 
 */
class AnalisisPersonaFisicaCredicuenta extends Precondicion {
	private String mensajeArchivoRechazo = MensajesProcesoAltaAutomaticaEmpresa.ANALISIS_PESONA_FISICA_CREDICUENTA;
	
	protected AnalisisPersonaFisicaCredicuenta() {
		super();
		this.logger = Logger.getLogger(AnalisisPersonaFisicaCredicuenta.class);
		// Set to true, unlike the BUP lookup check, so this failure is recorded with the
		// inactivation flag on.
		this.inactivaRegistro = true;
	}
	
	@Override
	protected boolean check(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception {
		// The account number string is parsed here; a non-numeric value throws
		// NumberFormatException out of check.
		Long nroCuenta = new Long(adherenteEmpresa.getNumeroCuenta());
		// All three conditions must hold to reject: both range bounds are inclusive, while the
		// document type comparison is strict.
		if (nroCuenta.compareTo(PKConstants.LIMITE_INFERIOR_RANGO_CREDICUENTA) >= 0 && 
			nroCuenta.compareTo(PKConstants.LIMITE_SUPERIOR_RANGO_CREDICUENTA) <= 0 && 
			(new Integer(adherenteEmpresa.getTipoDocumento().getBusinessPK())).compareTo(PKConstants.LIMITE_INFERIOR_TIPO_DOCUMENTO_EMPRESA) < 0) {
			super.registrarPrecondicion(adherenteEmpresa, getMessage(adherenteEmpresa), mensajeArchivoRechazo, true);
			return false;
		}
		return true;
	}

	@Override
	protected String getMessage(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) {
		return "La persona documento: " + adherenteEmpresa.getTipoDocumento().getBusinessPK() + 
		"-" + adherenteEmpresa.getNumeroDocumento() + "-" + adherenteEmpresa.getEmisorDocumento().getBusinessPK() + 			
		" es una persona fisica y se intenta dar de alta una Credicuenta";
	}
	

}
