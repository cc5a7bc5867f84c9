/*
 * Precondition that fetches the person's accounts from BUP by document type, number and province.
 * It passes only if at least one account's sucursal is outside the fixed sucursalesCasaCentral
 * list. A null or empty result, or accounts all in listed branches, fails the check, and the
 * rejection is logged and recorded without a process date.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl;

import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;

import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AnalisisExistenciaCuentasEnBUP extends Precondicion {
	
	
	
	private String mensajeRechazo = "Persona sin cuentas definidas o cuentas no reunen condiciones en BUP";
	
	private static final List<String> sucursalesCasaCentral;
	
	static {
		sucursalesCasaCentral = new ArrayList<String>();
		sucursalesCasaCentral.add("099");
		sucursalesCasaCentral.add("102");
		sucursalesCasaCentral.add("110");
		sucursalesCasaCentral.add("400");
	}
	
	protected AnalisisExistenciaCuentasEnBUP (DataSourceServiceLocal dataSourceServiceLocal) {
		super();
		this.dataSourceServiceLocal = dataSourceServiceLocal;
		logger = Logger.getLogger(AnalisisExistenciaCuentasEnBUP.class);
		// False leaves fechaProcesoAlta unset on rejection, so only the message is stored.
		inactivaRegistro = false;
	}
	
	protected boolean check (AltaAutomaticaAdherenteBPI adherenteIndividuo) throws Exception {
		
		List<Map<String, Object>> cuentasBUP = dataSourceServiceLocal.obtenerCuentasPersonaFisica(
																				adherenteIndividuo.getTipoDoc().getBusinessPK(), 
																				adherenteIndividuo.getNroDoc(), 
																				adherenteIndividuo.getProvDoc().getBusinessPK());
		
		// Example: accounts in sucursal 099 and 102 fail, while adding one in 250 passes, since
		// sucursalInterna needs just one account outside the list.
		if (cuentasBUP == null || cuentasBUP.isEmpty() || !sucursalInterna (cuentasBUP)) {
			
			logger.error(getMessage(adherenteIndividuo));
			super.registrarPrecondicion(adherenteIndividuo, mensajeRechazo );
			return false;
		}
		
		return true;	
	}
	
	private boolean sucursalInterna (List<Map<String, Object>> cuentasBUP) {
		
		Iterator<Map<String, Object>> iterator = cuentasBUP.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> cuentaBUP = iterator.next();
			// Each map must hold its branch under the key sucursal as a String or null, or the
			// cast throws.
			String sucursalCuenta = (String)cuentaBUP.get("sucursal");
			if (sucursalHabilitadaParaVincularCuenta(sucursalCuenta))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns false only for listed codes. A null or any other code counts as enabled, since
	 * equals on a list entry never matches null.
	 */
	private boolean sucursalHabilitadaParaVincularCuenta (String sucursalCuenta) {
		
		for (String sucursalCasaCentral: sucursalesCasaCentral) {
			if (sucursalCasaCentral.equals(sucursalCuenta))
				return false;
		}
		
		return true;
	}
	
	protected String getMessage (AltaAutomaticaAdherenteBPI adherenteIndividuo) {
		return "Solicitud[" + adherenteIndividuo.getId() + "] - " +
				"No se encontraron cuentas en BUP para persona[" + adherenteIndividuo.getTipoDoc().getBusinessPK() + "-" + 
				adherenteIndividuo.getNroDoc() + "-" + 
				adherenteIndividuo.getProvDoc().getBusinessPK() + "]";
	}
}
