/*
 * Authorizes check issuance for an operation. callConnector reads the check quantity from the
 * operation's first TEF and passes it to the check authorization EJB, and getRequest supplies no
 * request DTO. validarOperacionRetenida always holds the operation for authorization, mails a
 * notice and throws. tratarBusinessException rejects the operation, sends a rejection notice and
 * throws OperationRejectedException.
 */
package com.dorberio.cbank.controller.operaciones.service.sipct;

import com.dorberio.cbank.controller.operaciones.service.SIPCTController;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.framework.exceptions.IsRetainedException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BusinessException;

import java.io.Serializable;
import java.util.Map;

public class SolicitudEmisionChequesController extends SIPCTController {

	public void validarOperacionRetenida() throws Exception {
		final String mensajeRetenida = "Operacion pendiente de autorizacion";
        
        operacionEJB.retenerOperacion(getOperacion(), getOperador(), 
                mensajeRetenida, getLoggerMap());
        
        // Para las retenidas se envia un mail
        scheduleEJB.sendRetainedOperationMail(getOperacion().getId(), getLoggerMap()); 
        
        // Always throws, so callers learn that the operation was retained only through
        // IsRetainedException.
        throw new IsRetainedException(mensajeRetenida);
	}
	
	protected void tratarBusinessException(BusinessException e) throws Exception {
        String mensaje = e.getMessage();
        operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), mensaje,
                getLoggerMap());
        scheduleEJB.sendAvisoRechazo(getOperacion().getId());
        // Thrown after the rejection and the notice, with the business exception as cause.
        throw new OperationRejectedException("errors.paymentProvidersCheck.autorizar.error", e);
    }

	@Override
	protected Serializable callConnector(DataTransferObject dto, TransactionLogEvent transactionLogEvent, Map loggerMap)
			throws Exception {
		
		// Only the first TEF is used; with no TEFs, next throws NoSuchElementException.
		Tef tef =  (Tef) operacionEJB.getOperacionTefs( getOperacion().getId()).iterator().next();
		
		String cantCheques = operacionEJB.getTefField(tef.getId(),
				"itemCantidad");
		
		// The quantity text is parsed as an integer, so "12" authorizes 12 checks, while a null or
		// non-numeric value throws NumberFormatException.
		paymentProvidersCheckEJB.autorizarCheques(getOperacion().getId(), new Integer(cantCheques));
		
		// No response object is produced after authorization.
		return null;
	}

	@Override
	protected DataTransferObject getRequest() throws Exception {		
		return null;
	}
	
}
