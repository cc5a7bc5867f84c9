/*
 * Handles insurance modification and cancellation requests by emailing the request instead of
 * calling a host. activar moves the operation to in-transmission, sends the mail for its TEF, and
 * then moves it to processing-by-host, using message code "BCCLBI-400" for both steps. Any failure
 * along the way is logged and rethrown as a business exception. previoActivar does nothing, and
 * getRamaPoliza returns null, where the other insurance controllers return a two-letter branch
 * code.
 */
package com.dorberio.cbank.controller.operaciones.service.segurcoop;

import com.dorberio.cbank.controller.operaciones.service.SegurcoopController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.ejb.segurcoop.impl.ModificacionBajaSegurosService;
import coop.bancocredicoop.banca.service.ejb.segurcoop.impl.ModificacionBajaSegurosServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.logger.LoggerBI;

import java.util.Map;

/**
 * Modificacion y Baja de Seguros.
 */
public class ModificacionBajaSeguroController extends SegurcoopController {

	private static LoggerBI logger = LoggerBI.getLogger(ModificacionBajaSeguroController.class);
	
	/**
	 * Stays null if the EJB lookup in the constructor fails, because that error is only logged.
	 */
	protected ModificacionBajaSegurosServiceLocal modificacionBajaSegurosServiceEJB = null;
	protected String getRamaPoliza(){ return null;}
	
	public ModificacionBajaSeguroController() {
		super();
		try {
			modificacionBajaSegurosServiceEJB = (ModificacionBajaSegurosServiceLocal)
                ServiceLocator.getInstance().getLocalEJBInstance(ModificacionBajaSegurosService.class);
		} catch (Exception e) {
			// No se puede recuperar el EJB
			logger.error("", null, e);
		}
    } 
	
	public void activar() throws Exception {
		Operacion operacion = getOperacion();
        Operador operador = getOperador();
        Map loggerMap = getLoggerMap();
        
        // The same message code is used for both state transitions below.
        String messageCodeForStateOperation = "BCCLBI-400";     
        
        try {
        	Tef uniqueTef = getTef();
        	operacionSettingsEJB.setOperationStateInTransmissionToHostNow(operacion,
                	operador, messageCodeForStateOperation, loggerMap);
        	
            //Enviar mail con la solicitud
    		modificacionBajaSegurosServiceEJB.enviarMail(uniqueTef.getId(), loggerMap);
    		
    		// Reached only if the mail was sent, so a mail failure leaves the operation in the
    		// in-transmission state.
    		operacionSettingsEJB.setOperationStateInProcessingByHost(operacion,
        			operador, messageCodeForStateOperation, loggerMap);
            
        } catch (Exception e) {
        	logger.error("", operacion, loggerMap, e);
        	// Failures from the state changes and from the mail alike become a business exception
        	// with the original message and cause.
        	throw ExceptionFactory.createBusinessException(e.getMessage(), e);
        }
        
	}
	
	public void previoActivar() throws Exception {
		//No es necesario realizar esta validacion en ninguna transaccion de modificación y baja de seguros.
	}

}
