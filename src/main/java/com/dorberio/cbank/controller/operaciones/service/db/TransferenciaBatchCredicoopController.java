package com.dorberio.cbank.controller.operaciones.service.db;

import com.dorberio.cbank.controller.operaciones.service.DBController;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.logger.LoggerBI;

/** 
 * @stereotype Controller
 * 
 */
public abstract class TransferenciaBatchCredicoopController extends DBController {
	/** The Constant logger. */
	private static LoggerBI logger = LoggerBI.getLogger(TransferenciaBatchCredicoopController.class);
	
	@Override
	protected void actualizarFechaPago() throws Exception {
		//	No aplica
	}
	
	@Override
	public void setEstadoFinalExitosoOperacion(String mensaje) throws Exception {
		// No message code is passed; success only moves the operation to processing by host.
		String messageCodeForStateOperation = ""; 
			operacionSettingsEJB.setOperationStateInProcessingByHost(
			getOperacion(), 
			getOperador(),
			messageCodeForStateOperation,
			getLoggerMap());
	}

	@Override
	public void setEstadoFinalExitosoTef(String mensaje) throws Exception {
		//	No aplica
	}
	
	/**
	 *	Actualiza el numero de orden host de los TEF
	 *  y los marca como enviados al host
	 */
	@Override
	public void updateDB() throws Exception{
		Operacion operacion = getOperacion();
		try {
			// Host order numbers are assigned to every TEF before all of them are flagged
			// sentToHost.
			operacionEJB.actualizarNumeroOrdenHostDeTEFS(operacion.getId());
			operacionEJB.actualizarAllTEF(operacion.getId(), "sentToHost", Boolean.TRUE.toString());
		} catch (Exception e) {
			// Failures are logged and rethrown, so processing does not go on when the TEFs were not
			// numbered or flagged.
			logger.error("", operacion, getLoggerMap(), e);
			throw e;
		}
	}

	
	@Override
	public void previoActivar() throws Exception {
	}

	@Override
	public void posteriorActivar() throws Exception {
	}
	
	@Override
	protected void updateOperacion() throws Exception {

		// seteo el MainframeSequence de la operacion
		
		getOperacion().setSequenceNumber(getMainFrameSequenceNextValue().longValue());
		// Only the sequence number is persisted; the null arguments leave the other operation
		// fields untouched.
		operacionEJB.updateOperacion(getOperacion().getId(), getOperacion().getSequenceNumber(), null, null);
		

	}
}
