/*
 * Leaves every overridden DBController hook empty, so activation adds no extra work: no pre- or
 * post-step, no database update and no retained-operation check.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;

public class SolicitudAperturaCuentaComitenteController extends DBController {

	@Override
	public void previoActivar() throws Exception {
	}

	@Override
	public void updateDB() throws Exception {

	}

	@Override
	public void posteriorActivar() throws Exception {

	}

	@Override
	public void validarOperacionRetenida() throws Exception {
	}
	
}
