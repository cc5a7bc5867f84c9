/*
 * Overrides DBController hooks so that activation does no database work. A successful operation
 * only moves to the processing-by-host state under a fixed code, and the reason passed in is
 * ignored.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;

public class BajaDebitoAutomaticoController extends DBController {

	@Override
	public void setEstadoFinalExitosoOperacion(String motivoEstado) throws Exception {
		motivoEstado = "BCCLBI-400";
		operacionSettingsEJB.setOperationStateInProcessingByHost(getOperacion(), getOperador(), motivoEstado, getLoggerMap());
	}

	@Override
	public void setEstadoFinalExitosoTef(String motivoEstado) throws Exception {

	}

	@Override
	public void updateDB() throws Exception {

	}

	@Override
	public void previoActivar() throws Exception {

	}

	@Override
	public void posteriorActivar() throws Exception {

	}

}
