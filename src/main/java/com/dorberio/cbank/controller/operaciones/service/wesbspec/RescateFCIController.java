package com.dorberio.cbank.controller.operaciones.service.wesbspec;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.dto.operator.ValidacionFirmantesDTO;

/**
 * Clase que implementa el Controller de los Fondos Comunes de Inversion de Rescates
 */
public class RescateFCIController extends FondosComunesInversionController {
//-------------------------------------------------------------------------------------------------

	protected void tratarExceedsBankServiceException() throws Exception {
		// Rescates reject the operation when the bank service is exceeded.
		super.rechazarExceedsBankServiceException();
	} //tratarExceedsBankServiceException
		
//-------------------------------------------------------------------------------------------------

	public void previoActivar() throws Exception{
		// Rescates always validate the signers, so the action type is not needed and null is
		// passed.
		ValidacionFirmantesDTO datosValidos = this.validarDatosBup(null);

		// On failure the operation is first marked rejected and only then is the business
		// exception thrown, so the stored state holds the validation message.
		if (!datosValidos.isValido()){
			String mensajeRechazo = datosValidos.getMensaje();
			
			//La operación se rechaza con el mensaje correspondiente
			rechazarOperacionPrevioActivar(getOperacion(), getOperador(), mensajeRechazo, getLoggerMap());
			
			//La operación se rechaza con el mensaje correspondiente
			throw ExceptionFactory.createBusinessException("operation.titulo.cotizacion.distintas");
		}
	} //previoActivar

//-------------------------------------------------------------------------------------------------

	protected ValidacionFirmantesDTO validarDatosBup(String tipoAccion) throws Exception {
		ValidacionFirmantesDTO datosValidos = null;
		
		// Validation runs for every rescate, unlike share trades, where only sales are checked.
		datosValidos = operatorEJB.validarDatosBup( getOperacion().getId(),getOperador().getId(),getLoggerMap() );
		return datosValidos;
	} //validarDatosBup
	
//-------------------------------------------------------------------------------------------------

} //RescateFCIController
