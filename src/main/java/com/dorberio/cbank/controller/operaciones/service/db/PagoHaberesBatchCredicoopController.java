/*
 * Salary payment batch that reuses TransferenciaBatchCredicoopController's behaviour unchanged.
 */
package com.dorberio.cbank.controller.operaciones.service.db;

public class PagoHaberesBatchCredicoopController extends TransferenciaBatchCredicoopController {

	public PagoHaberesBatchCredicoopController() {
		super();
	}

}
