package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.operation.activation.impl.OperationActivationSynchronizer;

import coop.bancocredicoop.banca.auditoria.MonitorAuditoria;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Controller for operations performed directly on the database.
 *
 */
public abstract class DBController extends OperacionController {

	private static LoggerBI logger = LoggerBI.getLogger(DBController.class);

	@Override
	public void activar() throws Exception {
		// Set the state
		boolean registrada = false;
		try {
			// The operation is registered before any state change and, once registered, removed in
			// finally, so the mark never outlives activar, even on failure.
			OperationActivationSynchronizer.getInstance().addOperation(getOperacion(),"ENVIADO_DBControlleractivar");
			registrada = true;

			Operacion operacion = getOperacion();
			Operador operador = getOperador();
			Map loggerMap = getLoggerMap();
			
			// The state becomes in-transmission first. Dates and the DB work follow only after it
			// is stored.
			String messageCodeForStateOperation = "BCCLBI-300";
			operacionSettingsEJB.setOperationStateInTransmissionToHostNow(operacion, operador, messageCodeForStateOperation, loggerMap);
			updateOperacion();
			// Update business and payment dates
			actualizarFechaPago();
			// updateDB runs after the payment dates are saved, so subclasses see the final
			// fechaNegocio and paymentDate.
			updateDB();
			setEstadoFinalExitosoTef("Aceptada");
			setEstadoFinalExitosoOperacion("Aceptada");

		} catch(Exception e) {
			// Any failure is logged with the operation context. tratarException then always throws
			// "operation.activation.fail", so the return is never reached and the final states are
			// never set.
			logger.error("", getOperacion(), getLoggerMap(), e);
			tratarException(e);
			return;
		} finally {
			if (registrada) {
				OperationActivationSynchronizer.getInstance().removeOperation(getOperacion());
			}
			// Monitoring runs in finally, whatever the outcome, but only for operation types
			// flagged for transactional monitoring.
			if (getOperacion().getTipoOperacion().getMonitoreoTransaccional()) {
				new MonitorAuditoria().monitorearTransaccion(getOperacion().getId(), getOperacion().getAdherenteId(), getLoggerMap());
			}
		}
	}

	/**
	 * Access DB to perform operation.
	 * @throws Exception
	 */
	public abstract void updateDB() throws Exception;

	/**
	 * Set business date and paymentDate as the first workable day from today
	 * @throws Exception
	 */
	protected void actualizarFechaPago() throws Exception {
		// Both dates are set to the first workable day from today. If today is workable,
		// activation and payment share today's date.
		Date fechaActivacion = operationUtilitiesEJB.getFirstWorkableDay(DateUtils.getToday());
		Operacion operacion = getOperacion();
		operacion.setFechaNegocio(new java.sql.Date(fechaActivacion.getTime()));
		operacion.setPaymentDate(new java.sql.Date(fechaActivacion.getTime()));
		// Only the two dates are written. The null leaves the other argument of updateOperacion
		// unset.
		operacionEJB.updateOperacion(operacion.getId(), null, operacion.getFechaNegocio(), operacion.getPaymentDate());
	}

	/**
	 * TRATAR EXCEPCIONES
	 */
	@Override
	protected void tratarBackendWarningException(BackendWarningException e) throws Exception {
		// NOT USED
	}

	@Override
	protected void tratarException(Exception e) throws Exception {
		// Every cause collapses into one message key, so the type and message of the original
		// exception are not kept in what is thrown.
		throw new Exception("operation.activation.fail");
	}

	@Override
	protected void tratarASSETBackendErrorException(ASSETBackendErrorException e) throws Exception {
		// NOT USED
	}

	@Override
	protected void tratarBusinessException(BusinessException e) throws Exception {
		// NOT USED
	}

	@Override
	protected void tratarBackendErrorException(BackendErrorException e) throws Exception {
		// NOT USED	
	}

	/**
	 * CALL CONNECTOR AND HANDLE RESPONSE
	 */
	@Override
	protected void sendMail() throws ServiceException, Exception {
		// NOT USED
	}

	/**
	 * No connector request exists for this controller. Activation works through updateDB instead.
	 */
	@Override
	protected DataTransferObject getRequest() throws Exception {
		// NOT USED
		return null;
	}

	@Override
	protected Serializable callConnector(DataTransferObject dto, TransactionLogEvent transactionLogEvent, Map loggerMap) throws Exception {
		// NOT USED
		return null;
	}

	@Override
	protected void tratarRespuestaExterna(Serializable responseDTO) throws Exception {
		// NOT USED
	}

	@Override
	protected void updateOperacion() throws Exception {
		// NOT USED
	}

}
