/*
 * Runs after an operation is stored: it passes the operation's cheque data to
 * PaymentProvidersCheckServiceLocal and records the returned nroLote on the operation's first Tef.
 * If any step fails, the failure is logged and the operation receives a cancel action carrying the
 * cause's message, attributed to the operator of its most advanced state. A BusinessException is
 * then thrown in place of the original error. beforeStore does nothing.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones;

import com.dorberio.cbank.domain.dto.paymentProvidersCheck.DatosProcesarSipctDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.pago.impl.PaymentProvidersCheckServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;

import org.apache.log4j.Logger;

public class CheckStoreOperationCallImpl extends StoreOperationCallImpl {

	/** identificador de clase serializable */
	private static final long serialVersionUID = 1L;

	/** referencia global al servicio logging log4j */
	private static Logger logger = Logger.getLogger(MSDStoreOperationCallImpl.class);


	@Override
	public void beforeStore(Operacion operacion) throws Exception {
		// Sin implementación.
	}

	@Override
	public void afterOperacion(Operacion operacion) throws Exception {
		
		// This lookup sits outside the try because both the success path and the failure path use
		// it. If the lookup itself fails, the exception propagates without the cancel handling.
		OperacionServiceLocal operacionService = (OperacionServiceLocal) 
				ServiceLocator.getInstance().getEJBInstanceByName("OperacionServiceEJB/local");
				
		try {
							
			PaymentProvidersCheckServiceLocal paymentProvidersCheckService = (PaymentProvidersCheckServiceLocal) 
					ServiceLocator.getInstance().getEJBInstanceByName("PaymentProvidersCheckServiceEJB/local");
		
			// The DTO set through withDTO must be a DatosProcesarSipctDTO, or a ClassCastException
			// is thrown, which the catch turns into a cancellation. The operation id is stamped on
			// the DTO before processing.
			DatosProcesarSipctDTO datosSipctDTO = (DatosProcesarSipctDTO) dto;
			datosSipctDTO.setIdOperacion(operacion.getId());
						
			String nroLote = paymentProvidersCheckService.procesarCheques(datosSipctDTO);
				
			// Only the first Tef receives nroLote. An operation with no Tefs throws
			// NoSuchElementException here, after procesarCheques has already run, and that
			// exception is also caught below.
			Tef tef = (Tef) operacion.getTefs().iterator().next();
			operacionService.setTefField(tef, "nroLote", nroLote);
			
		} catch (Exception e) {

			logger.error("", e);

			String message = "Actualizando el estado de la operacion " + operacion.getId() + " a \"CANCELADA\"";
			
			logger.debug(message);
		
			// One cancel action, paired by index with one message slot; the try below fills that
			// slot.
			Long[] actions = new Long[] { PKConstants.ACCION_OPERACION_CANCELAR };
			String[] messageCodesForStateOperations = { "" };
				
			try {
				// The message comes from the cause as a BusinessException. If that fails, it falls
				// back to the message of the cause, or of the exception itself when there is none.
				messageCodesForStateOperations[0] = ((BusinessException)e.getCause()).getMessage();
			} catch (Exception e1) {
				logger.error("", e1);
				messageCodesForStateOperations[0] = (e.getCause() != null ? e.getCause() : e).getMessage();
			}

			OperacionSettingsServiceLocal settings = (OperacionSettingsServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(
						OperacionSettingsService.class);
					
			// The cancel is recorded under the operator involved in the furthest state this
			// operation reached.
			EstadoOperacion ultimoEstado = settings.getMostAdvancedOperationState(operacion);				
	
			operacionService.pushAccionsToOper(operacion.getId(), actions,	messageCodesForStateOperations,
														ultimoEstado.getOperadorInvolucrado().getId(), loggerMap);
			
			// The caught exception is not attached, so callers see only this message key.
			throw ExceptionFactory.createBusinessException("errors.paymentProvidersCheck.procesar.error");
		}
	}
}
