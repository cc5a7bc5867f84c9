/*
 * Insurance request controller that differs from its base only by returning policy branch "CF".
 */
package com.dorberio.cbank.controller.operaciones.service.segurcoop;

import com.dorberio.cbank.controller.operaciones.service.SegurcoopController;

/**
 * Poliza Combinado Familiar
 */
public class SolicitudCombinadoFamiliarController extends SegurcoopController {

	protected String getRamaPoliza() {
		return "CF";
	}
	
}
