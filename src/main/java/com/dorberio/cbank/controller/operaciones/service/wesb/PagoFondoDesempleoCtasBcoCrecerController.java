/*
 * Declares only a constructor, so it behaves exactly like its parent third-party account transfer
 * controller.
 */
package com.dorberio.cbank.controller.operaciones.service.wesb;

import coop.bancocredicoop.common.exception.ServiceException;

public class PagoFondoDesempleoCtasBcoCrecerController extends
		TransferenciasCtasTercerosCrecerController {

	public PagoFondoDesempleoCtasBcoCrecerController() throws ServiceException {
		super();
	}

}
