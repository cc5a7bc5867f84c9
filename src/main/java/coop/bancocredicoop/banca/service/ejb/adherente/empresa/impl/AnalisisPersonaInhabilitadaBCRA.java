package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteEmpresa;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import org.apache.log4j.Logger;

/**
 * Se verifica si la Persona se encuentra inhabilitada por el BCRA. 
 * Si se encuentra inhabilitada se verifica que el número de cuenta esté dentro del rango de segmento de cuenta.
 * El tipo, nro y emisor del documento del operador es obligatorio.
 *
 */
public class AnalisisPersonaInhabilitadaBCRA extends Precondicion {
	private String mensajeArchivoRechazo = MensajesProcesoAltaAutomaticaEmpresa.ANALISIS_PERSONA_INHABILITADA_BCRA;
	
	/**
	 * Se crea una instancia y se configuran las variables heredadas.
	 * 
	 * @param dataSourceServiceLocal Permite obtener los datos desde la BD.
	 */
	protected AnalisisPersonaInhabilitadaBCRA(DataSourceServiceLocal dataSourceServiceLocal) {
		super();
		this.logger = Logger.getLogger(AnalisisPersonaInhabilitadaBCRA.class);	
		this.inactivaRegistro = true;
		this.dataSourceServiceLocal = dataSourceServiceLocal;
	}
	
	/**
	 * @param adherenteEmpresa contiene los datos necesarios para ser analizados.
	 * 
	 * @return boolean indica el resultado de la verificación.
	 */
	@Override
	protected boolean check(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) throws Exception {
		// The code is compared as a string, so "00" and "0" count as different values.
		String codigo_habilitacion_BCRA = dataSourceServiceLocal.obtenerEstadoHabilitacionPersona(adherenteEmpresa.getTipoDocumento().getBusinessPK(),
				adherenteEmpresa.getNumeroDocumento(),
				adherenteEmpresa.getEmisorDocumento().getBusinessPK());
		
		// Both null and "" mean the state is unknown. The record is rejected with an empty
		// reject-file message and is not deactivated.
		if (codigo_habilitacion_BCRA == null || codigo_habilitacion_BCRA.equals("")){
			// This flag is set on the shared instance and is never reset to true, so every later
			// record checked by this object also runs without deactivation.
			this.inactivaRegistro = false;
			this.inactivaRegistro = false;
			super.registrarPrecondicion(adherenteEmpresa, "No se puede obtener el codigo de habilitacion del BCRA para este adherente", "", true);
			return false;
		}
		// Only "00" means enabled. Any other code is tolerated only when the account lies inside
		// the segment range, bounds inclusive.
		if (!"00".equals(codigo_habilitacion_BCRA)) {
			// The account number must parse as a long, or a NumberFormatException reaches the
			// caller.
			long lCuenta = new Long(adherenteEmpresa.getNumeroCuenta());
			if (lCuenta < PKConstants.LIMITE_INFERIOR_SEGMENTO_CUENTA || 
					lCuenta > PKConstants.LIMITE_SUPERIOR_SEGMENTO_CUENTA) {
				super.registrarPrecondicion(adherenteEmpresa, getMessage(adherenteEmpresa), mensajeArchivoRechazo, true);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @param adherenteEmpresa
	 * 
	 * @return String mensaje de notificación.
	 */
	@Override
	protected String getMessage(AltaAutomaticaAdherenteEmpresa adherenteEmpresa) {
		// The range shown in this message is fixed text and is not derived from the constants used
		// in the check.
		return "Persona " + adherenteEmpresa.getTipoDocumento().getBusinessPK() + 
		"-" + adherenteEmpresa.getNumeroDocumento() + "-" + adherenteEmpresa.getEmisorDocumento().getBusinessPK() + 			
		" inhabilitada por BCRA con cuenta fuera de rango 597000/X";
	}

}
