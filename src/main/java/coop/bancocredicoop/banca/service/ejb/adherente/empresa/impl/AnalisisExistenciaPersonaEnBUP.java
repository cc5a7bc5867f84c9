/*
 * Rejects an enterprise-adherent registration whose operator document is not found in BUP. check
 * looks up personal data by document type, number and issuer through the data source. A null
 * result records the precondition with a detail message and the fixed rejection-file text, and
 * check returns false.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import org.apache.log4j.Logger;

/**
 * Se verifica la existencia de la Persona en BUP. 
 * El tipo, nro y emisor del documento del operador es obligatorio.
 *
 */
class AnalisisExistenciaPersonaEnBUP extends Precondicion {
	private String mensajeArchivoRechazo = MensajesProcesoAltaAutomaticaEmpresa.ANALISIS_PERSONA_NO_REGISTRADA_EN_BUP;
	
	/**
	 * Leaves inactivaRegistro false, so a failure here is recorded without that flag; the data
	 * source is required because check queries it.
	 */
	protected AnalisisExistenciaPersonaEnBUP(DataSourceServiceLocal dataSourceServiceLocal) {
		super();
		this.dataSourceServiceLocal = dataSourceServiceLocal;
		this.logger = Logger.getLogger(AnalisisExistenciaPersonaEnBUP.class);
		this.inactivaRegistro = false;
	}
	
	@Override
	protected boolean check(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception {
		if (dataSourceServiceLocal.obtenerDatosPersonalesEnBUP(adherenteEmpresa.getTipoDocumento().getBusinessPK(), 
				adherenteEmpresa.getNumeroDocumento(), 
				adherenteEmpresa.getEmisorDocumento().getBusinessPK()) == null) {
			super.registrarPrecondicion(adherenteEmpresa, getMessage(adherenteEmpresa), mensajeArchivoRechazo, true);
			return false;
		}
		return true;
	}

	@Override
	protected String getMessage(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) {
		// Uses the same three fields as the lookup; type 1, number 20123456 and issuer 2 give
		// "...documento: 1-20123456-2".
		return "No se encontraron datos en BUP para documento: " + adherenteEmpresa.getTipoDocumento().getBusinessPK() + 
		"-" + adherenteEmpresa.getNumeroDocumento() + "-" + adherenteEmpresa.getEmisorDocumento().getBusinessPK();
	}

}
