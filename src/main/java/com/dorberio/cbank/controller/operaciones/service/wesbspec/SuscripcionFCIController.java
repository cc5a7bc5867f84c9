package com.dorberio.cbank.controller.operaciones.service.wesbspec;

import coop.bancocredicoop.dto.operator.ValidacionFirmantesDTO;

/**
 * Clase que implementa el Controller de los Fondos Comunes de Inversion de Suscripciones.
 */
public class SuscripcionFCIController extends FondosComunesInversionController {
//-------------------------------------------------------------------------------------------------

	public void previoActivar() throws Exception{
		//No se realiza ninguna operacion.
	} //previoActivar
	
//-------------------------------------------------------------------------------------------------

	protected ValidacionFirmantesDTO validarDatosBup(String tipoAccion) throws Exception {
		
		// Returns null; callers must not call isValido() on this result, and previoActivar here
		// never calls it.
		return null;
	} //validarDatosBup
	
//-------------------------------------------------------------------------------------------------



} //SuscripcionFCIController
