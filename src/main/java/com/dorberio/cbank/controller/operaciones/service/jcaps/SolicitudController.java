/*
 * Subclasses JCAPSController so that activar always runs the inherited activarOperacionSimple
 * instead of the superclass activar.
 */
package com.dorberio.cbank.controller.operaciones.service.jcaps;

import com.dorberio.cbank.controller.operaciones.service.JCAPSController;

public class SolicitudController extends JCAPSController {

	@Override
	public void activar() throws Exception {
		super.activarOperacionSimple();
	}
}
