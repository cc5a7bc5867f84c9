/*
 * Insurance request controller that differs from its base only by returning policy branch "AU".
 */
package com.dorberio.cbank.controller.operaciones.service.segurcoop;

import com.dorberio.cbank.controller.operaciones.service.SegurcoopController;

/**
 * Controlador de Seguro Automotor.
 */
public class SolicitudSeguroAutomotorController extends SegurcoopController {

	protected String getRamaPoliza() {
		return "AU";
	}
	
}
