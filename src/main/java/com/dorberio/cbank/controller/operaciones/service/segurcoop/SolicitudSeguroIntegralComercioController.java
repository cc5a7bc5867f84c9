/*
 * Insurance request controller that differs from its base only by returning policy branch "IC".
 */
package com.dorberio.cbank.controller.operaciones.service.segurcoop;

import com.dorberio.cbank.controller.operaciones.service.SegurcoopController;

/**
 * Controlador de Seguro Integral de Comercio.
 */
public class SolicitudSeguroIntegralComercioController extends SegurcoopController {

	protected String getRamaPoliza() {
		return "IC";
	}
	
}
