/*
 * Card replacement request whose members are all deprecated. updateDB sets the activation date
 * through a replacement service looked up by class, keyed by the operation's adherent id and
 * operation id. A successful operation moves to the processing-by-host state with a fixed code,
 * and the other hooks, including the retained-operation check, are empty.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaSolicitudReposicionService;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaSolicitudReposicionServiceLocal;
import coop.bancocredicoop.common.logger.LoggerBI;

public class SolicitudReposicionTarjetaController extends DBController {

	private static LoggerBI logger = LoggerBI.getLogger(SolicitudReposicionTarjetaController.class);
	
	@Deprecated
	@Override
	public void updateDB() throws Exception {
		try {
			TarjetaSolicitudReposicionServiceLocal tarjetaReposicionEJB = (TarjetaSolicitudReposicionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(TarjetaSolicitudReposicionService.class);
			tarjetaReposicionEJB.updateActivationDate(super.getOperacion().getAdherenteId(), super.getOperacion().getId());
		} catch (Exception ex) {
			logger.error("", getOperacion(), getLoggerMap(), ex);
			throw ex;
		}

	}

	@Deprecated
	@Override
	public void validarOperacionRetenida() throws Exception {
		// no se hacen validaciones
	}

	@Deprecated
	@Override
	public void previoActivar() throws Exception {
		
	}

	@Deprecated
	@Override
	public void posteriorActivar() throws Exception {
		
	}

	@Deprecated
	@Override
	public void setEstadoFinalExitosoTef(String motivoEstado) throws Exception {
		
	}

	@Deprecated
	@Override
	public void setEstadoFinalExitosoOperacion(String motivoEstado) throws Exception {
		// The reason passed in is always replaced by this code.
		motivoEstado = "BCCLBI-400";
		operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(), getOperador(), motivoEstado, getLoggerMap());
	}

}
