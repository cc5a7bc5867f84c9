/*
 * Subclasses JCAPSController and chooses the activation path from how many TEFs the operation has.
 */
package com.dorberio.cbank.controller.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.JCAPSController;

import java.util.Set;

public class TransferenciaCtasTercerosController extends JCAPSController {

	
	@Override
	public void activar() throws Exception {
		Set tefs = operacionEJB.getOperacionTefs(getOperacion().getId());
		// Exactly one TEF takes the simple path; zero or several fall back to the superclass
		// activar.
		if (tefs.size() == 1)
			super.activarOperacionSimple();
		else
			super.activar();
	}
	

}
