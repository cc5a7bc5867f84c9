/*
 * Drives the activation of one banking operation through local EJB services that the constructor
 * looks up. A caller sets the operation, operator, logger map and optional activation DTO with the
 * chained with* methods. It then calls preparar to check the drafting term, postdating, business
 * date, state and bank limit, and calls procesar, or autorizar for a retained operation, to
 * activate it. activar registers the operation as in flight, marks it in transmission, has the
 * subclass build and send the request and read the reply, marks it accepted and mails. Each caught
 * exception type goes to its own tratar* handler, most of which subclasses supply.
 */
package com.dorberio.cbank.controller.operaciones.service;

import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.PaymentDateExpiredException;
import com.dorberio.cbank.framework.exceptions.esb.ASSETBackendErrorException;
import com.dorberio.cbank.framework.exceptions.esb.OperationRejectedServiceException;
import com.dorberio.cbank.framework.exceptions.esb.TitulosBackendErrorException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedTermException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.operation.activation.impl.OperationActivationSynchronizer;
import com.dorberio.cbank.services.operation.activation.impl.OperationAlreadySentException;
import com.dorberio.cbank.web.utils.Sequencer;

import coop.bancocredicoop.banca.auditoria.MonitorAuditoria;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorService;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.OperatorServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionActivacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperationUtilitiesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.SignatureSchemeService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.SignatureSchemeServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountService;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BackendErrorException;
import coop.bancocredicoop.common.exception.BackendWarningException;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.CommunicationReceiveException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public abstract class OperacionController {

	/**
	 * Each log call takes the operation and logger map, so entries can be tied to the operation
	 * being processed.
	 */
	private static LoggerBI logger = LoggerBI.getLogger(OperacionController.class);

	/**
	 * Passed as the message code when both the Tefs and the operation are marked accepted after a
	 * successful reply.
	 */
	protected static final String ESTADO_MENSAJE_ACEPTADA = "ASSET-0";

	private Operacion operacion = null;

	private Operador operador = null;

	/**
	 * Context map passed to every logging and service call; it is also the source of the
	 * transaction log event in activar.
	 */
	private Map<String, Object> loggerMap = null;

	/**
	 * Only read through getActivacionDTO in this class; subclasses use it.
	 */
	private Object activacionDTO = null;

	protected AdherenteServiceLocal adherenteEJB;

	protected OperatorServiceLocal operatorEJB;

	protected AccountServiceLocal accountEJB;

	protected SignatureSchemeServiceLocal signatureSchemeEJB;

	protected OperacionActivacionServiceLocal operacionActivacionEJB;

	protected OperacionServiceLocal operacionEJB;

	protected OperacionSettingsServiceLocal operacionSettingsEJB;

	protected OperationUtilitiesServiceLocal operationUtilitiesEJB;

	protected MessageManagerServiceLocal messageManagerEJB;

	protected LoggerServiceLocal loggerServiceEJB;

	protected ScheduleServiceLocal scheduleEJB;

	/**
	 * Lookups run in order inside one try block. If one throws ServiceException, the exception is
	 * logged, that field and every later one stay null, and construction still succeeds.
	 */
	protected OperacionController() {
		try {
			adherenteEJB = (AdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AdherenteService.class);
			operatorEJB = (OperatorServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperatorService.class);
			accountEJB = (AccountServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AccountService.class);
			signatureSchemeEJB = (SignatureSchemeServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(SignatureSchemeService.class);
			operacionActivacionEJB = (OperacionActivacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionActivacionService.class);
			operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
			operacionSettingsEJB = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
			operationUtilitiesEJB = (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
			messageManagerEJB = (MessageManagerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(MessageManagerService.class);
			loggerServiceEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
			scheduleEJB = (ScheduleServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(ScheduleService.class);
		} catch (ServiceException e) {
			logger.error("", e);
		}
	}

	public OperacionController withOperacion(final Operacion operacion) {
		this.operacion = operacion;
		return this;
	}

	/**
	 * Unlike the other with* methods, this one calls the operator service to load the Operador by
	 * id, so it can throw. autorizar also calls it to replace the operator.
	 */
	public OperacionController withOperador(final Long operadorId) throws Exception {
		this.operador = operatorEJB.obtenerOperador(operadorId);
		return this;
	}

	public OperacionController withLoggerMap(final Map<String, Object> loggerMap) {
		this.loggerMap = loggerMap;
		return this;
	}

	public OperacionController withActivacionDTO(final Object activacionDTO) {
		this.activacionDTO = activacionDTO;
		return this;
	}

	/**
	 * This getter and the three after it throw a ServiceException naming the missing value when it
	 * was never set, so a step fails early instead of passing null into a service.
	 */
	public Operacion getOperacion() throws ServiceException {
		if (operacion == null) {
			throw ExceptionFactory.createServiceException("Operacion NULL");
		}
		return operacion;
	}

	public Operador getOperador() throws ServiceException {
		if (operador == null) {
			throw ExceptionFactory.createServiceException("Operador NULL");
		}
		return operador;
	}

	public Map<String, Object> getLoggerMap() throws ServiceException {
		if (loggerMap == null) {
			throw ExceptionFactory.createServiceException("LoggerMap NULL");
		}
		return loggerMap;
	}

	public Object getActivacionDTO() throws ServiceException {
		if (activacionDTO == null) {
			throw ExceptionFactory.createServiceException("ActivacionDTO NULL");
		}
		return activacionDTO;
	}

	/**
	 * Reads the operacion and operador fields directly instead of the checked getters, so both
	 * must already be set. A postdated operation is left in its current state here.
	 * validarPostdatada has already decided whether it stays postdated.
	 */
	public void setOperationStateActivated() throws Exception {
		String messageCodeForStateOperation = "";
		if (!operacion.getPostdatada()) {
			operacionSettingsEJB.setOperationStateActivated(operacion, operador, messageCodeForStateOperation, loggerMap);
		}
	}

	/**
	 * When the service reports that the drafting term has passed, the operation is cancelled with
	 * the current operator and logger map before ExceedTermException is thrown. preparar therefore
	 * stops at its first step.
	 */
	public void validarPlazoConfeccion() throws Exception {
		if (!operacionEJB.validarPlazoConfeccion(getOperacion().getId())) {
			String message = "Operacion cancelada. Fecha de confeccion expirada.";
			operacionEJB.cancelarOperacion(getOperacion().getId(), getOperador().getId(), message, getLoggerMap());
			throw new ExceedTermException();
		}
	}

	/**
	 * marcaPostdatada starts from the stored flag and may be cleared for same-day payment.
	 * Operations whose type is annulment or request skip the date check entirely and keep the
	 * stored flag.
	 */
	public void validarPostdatada() throws Exception {
		boolean marcaPostdatada = getOperacion().getPostdatada();
		if (!operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_ANULAR_OPERACION)
				&& !operacion.getTipoOperacion().getBusinessPK().equals(PKConstants.TIPO_OPER_SOLICITUD)) {
			DateFormat paymentDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
			Date fechaPagoOperacion = null;
			// An empty payment date string leaves fechaPagoOperacion null, so the flag cannot be
			// cleared and the operation stays postdated.
			String fechaPago = operacionEJB.getPaymentDate(operacion.getId());
			if (!"".equals(fechaPago)) {
				// The parsed value is midnight of the given day, which is what lets it equal
				// DateUtils.getTodayBeginning() when the payment day is today.
				fechaPagoOperacion = paymentDateFormatter.parse(fechaPago);
			}
			// A postdated operation whose payment date is today is processed now, except for batch payments
			if ((operacion.getPostdatada())
					&& (fechaPagoOperacion != null
							&& fechaPagoOperacion.equals(DateUtils.getTodayBeginning())
							&& !operacion.getTipoOperacion().getBusinessPK()
									.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)
							&& !operacion.getTipoOperacion().getBusinessPK()
									.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH))) {
				marcaPostdatada = false;
			}
		}
		// The postdated path runs only once per operation. If the most advanced state is already
		// POSTDATADA, the method returns normally even when the flag is set.
		EstadoOperacion mostAdvancedOperationState = operacionSettingsEJB
				.getMostAdvancedOperationState(getOperacion().getId());
		if (marcaPostdatada && !mostAdvancedOperationState.getTipoEstado().getBusinessPK()
				.equals(PKConstants.ESTADO_OPERACION_POSTDATADA)) {
			logger.info("Ha sido postdatada. La misma se cursara la fecha " + operacion.getPaymentDate() + ".", getOperacion(),
					loggerMap);
			String messageCodeForStateOperation = "";
			// The state call runs with the checked getters, so a missing operator or logger map
			// fails here before any message goes out.
			operacionSettingsEJB.setOperationStateActivated(getOperacion(), getOperador(), messageCodeForStateOperation,
					getLoggerMap());
			// Only the current operator receives the notice.
			Set operators = CollectionFactory.createSet(operador.getId());
			try {
				// The notice shows the operation's business date, formatted as dd/MM/yyyy, not the
				// payment date string read above.
				String businessDay = DateUtils.getDateTimeFormat(operacion.getFechaNegocio(), "dd/MM/yyyy");
				String messageToSend = "La operacion " + operacion.getId()
						+ " ha sido postdatada.  La misma se cursara el dia " + businessDay + ".";
				logger.info("Message to send: " + messageToSend, operacion, loggerMap);
				this.scheduleEJB.sendPosdatedOperationMessageWithDate(operators, messageToSend, true,
						operacion.getId(), operacion.getFechaNegocio(), loggerMap);
			} catch (Exception e1) {
				logger.error("Message Exception :" + e1.getMessage(), operacion, loggerMap);
				logger.error("Cannot send message to operators", operacion, loggerMap);
				// If sending fails, the original exception is rethrown instead of
				// OperationPostdatedException. The state has already been changed by then.
				throw e1;
			}
			// Reaching this line means the operation was handled as postdated. The caller must
			// treat this exception as a stop signal, and preparar skips its remaining steps.
			throw new OperationPostdatedException();
		}
	}

	/**
	 * An expired payment date is moved forward, not treated as an error: it is replaced with the
	 * first payment date the operation type allows, counting from now. Any other validation
	 * failure is only logged and not rethrown.
	 */
	public void validarFechaPago() throws Exception {
		final Operacion operacion = getOperacion();
		try {
			operacionEJB.validateOperationPaymentDate(operacion);
		} catch (PaymentDateExpiredException pdee) {
			final Date paymentDate = operationUtilitiesEJB.getFirstPaymentDate(operacion.getTipoOperacion(),
					new Date(System.currentTimeMillis()));
			// Only the payment date is updated. It is converted to java.sql.Date and the two null
			// arguments are passed alongside it.
			operacionEJB.updateOperacion(operacion.getId(), null, null, new java.sql.Date(paymentDate.getTime()));
		} catch (Exception e) {
			logger.error("Message Exception :" + e.getMessage(), operacion, getLoggerMap());
		}
		// Runs whatever the validation outcome, so the business date is refreshed after any
		// payment date change.
		operacionActivacionEJB.updateBusinessDate(operacion.getId());
	}

	public void activar() throws Exception {
		String message = "";
		Operacion operacion = getOperacion();
		Operador operador = getOperador();
		Map loggerMap = getLoggerMap();
		TransactionLogEvent event = null;
		boolean registrada = false;
		try {
			// Registers the operation as in flight; once registered, the finally block removes it,
			// even on failure, so a later retry is not blocked.
			OperationActivationSynchronizer.getInstance().addOperation(operacion, "ENVIADO_OperacionController");
			// If addOperation throws, registrada stays false and the finally block does not remove
			// an entry this call never added.
			registrada = true;
			// The event collects the operator id, operation id and process label. It is saved in
			// finally whether activation succeeds or fails.
			event = loggerServiceEJB.getTransactionLogEvent(loggerMap);
			event.log("operador-id", operador.getId());
			event.log("operacion-id", operacion.getId());
			event.log("descripcion-proceso", "ACTIVANDO_OPERACION_CONTROLLER");
			final TipoOperacion tipoOperacion = getOperacion().getTipoOperacion();
			String messageCodeForStateOperation = "BCCLBI-400";
			// The Tef intermediate-state hook runs before the operation itself is set to
			// in-transmission, with the same message code. The default hook does nothing.
			setEstadoIntermedioTef(messageCodeForStateOperation);
			operacionSettingsEJB.setOperationStateInTransmissionToHostNow(operacion, operador, messageCodeForStateOperation,
					loggerMap);
			message = "Enviando mensaje de activacion de " + tipoOperacion.getShortDescription() + " ";
			logger.debug(message, operacion, loggerMap);
			// The subclass updates the operation before the request is built from it.
			updateOperacion();
			message = "Construyendo mensajes";
			DataTransferObject request = this.getRequest();
			logger.debug(message + ".............[ OK ]\n", operacion, loggerMap);
			message = "Enviando mensaje al servicio";
			Serializable response = callConnector(request, event, loggerMap);
			logger.debug(message + ".............[ OK ]\n", operacion, loggerMap);
			// The subclass reads the reply here. Only if this returns normally are the Tefs marked
			// accepted first, then the operation, and then the mail is sent.
			tratarRespuestaExterna(response);
			setEstadoFinalExitosoTef(ESTADO_MENSAJE_ACEPTADA);
			setEstadoFinalExitosoOperacion(ESTADO_MENSAJE_ACEPTADA);
			sendMail();
		} catch (TitulosBackendErrorException exception) {
			logger.error("", operacion, loggerMap, exception);
			this.tratarTitulosBackendErrorException(exception);
		} catch (ASSETBackendErrorException exception) {
			logger.error("", getOperacion(), loggerMap, exception);
			this.tratarASSETBackendErrorException(exception);
		} catch (BackendErrorException exception) {
			logger.error("", operacion, loggerMap, exception);
			this.tratarBackendErrorException(exception);
		} catch (BackendWarningException exception) {
			logger.error("", operacion, loggerMap, exception);
			this.tratarBackendWarningException(exception);
		} catch (BusinessException exception) {
			logger.error("", operacion, loggerMap, exception);
			this.tratarBusinessException(exception);
		} catch (OperationRejectedServiceException exception) {
			logger.error("", operacion, loggerMap, exception);
			this.tratarOperationRejectedServiceException(exception);
		} catch (ConnectionException exception) {
			logger.error("", operacion, loggerMap, exception);
			this.tratarConnectionException(exception);
		} catch (CommunicationReceiveException exception) {
			logger.error("", operacion, loggerMap, exception);
			this.tratarCommunicationReceiveException(exception);
		} catch (OperationAlreadySentException exception) {
			// Only the message is logged here, without the stack trace.
			logger.error(exception.getMessage(), operacion, loggerMap);
			this.tratarOperationAlreadySentException(exception);
		} catch (Exception exception) {
			logger.error("", operacion, loggerMap, exception);
			this.tratarException(exception);
		} finally {
			if (event != null) {
				this.loggerServiceEJB.save(event);
			}
			if (registrada) {
				OperationActivationSynchronizer.getInstance().removeOperation(operacion);
			}
			if (operacion.getTipoOperacion().getMonitoreoTransaccional()) {
				new MonitorAuditoria().monitorearTransaccion(operacion.getId(), operacion.getAdherenteId(),
						loggerMap);
			}
		}
	}

	/**
	 * Hook that does nothing by default. Subclasses override it to set Tefs to an intermediate
	 * state before transmission.
	 */
	protected void setEstadoIntermedioTef(final String messageCodeForStateOperation) throws Exception {
	}

	protected void setEstadoFinalExitosoOperacion(final String mensaje) throws Exception {
		this.operacionSettingsEJB.setOperationStateAccepted(getOperacion(), getOperador(), mensaje,
				getLoggerMap());
	}

	protected void setEstadoFinalExitosoTef(final String mensaje) throws Exception {
		this.operacionActivacionEJB.setOperationTefsAccepted(getOperacion().getId(), getOperador(),
				mensaje, getLoggerMap());
	}

	/**
	 * The abstract tratar* handlers decide what each failure does to the operation's state and
	 * what, if anything, they rethrow.
	 */
	protected abstract void tratarBusinessException(final BusinessException exception) throws Exception;

	protected abstract void tratarBackendWarningException(final BackendWarningException exception)
			throws Exception;

	protected abstract void tratarBackendErrorException(final BackendErrorException exception)
			throws Exception;

	protected abstract void tratarASSETBackendErrorException(final ASSETBackendErrorException exception)
			throws Exception;

	protected abstract void sendMail() throws ServiceException, Exception;

	protected abstract void tratarRespuestaExterna(final Serializable response) throws Exception;

	/**
	 * Must send the built request and return the raw reply that is later passed to
	 * tratarRespuestaExterna. The transaction log event is handed over so the call can record its
	 * own details.
	 */
	protected abstract Serializable callConnector(final DataTransferObject request,
			final TransactionLogEvent event, final Map loggerMap) throws Exception;

	protected Numeric getMainFrameSequenceNextValue() {
		// Each call takes the next value of the named "mainframe_sequence" sequence and wraps it
		// as a Numeric.
		Numeric nroSecuencia = new Numeric(Sequencer.nextValue("mainframe_sequence"));
		return nroSecuencia;
	}

	protected abstract DataTransferObject getRequest() throws Exception;

	protected abstract void updateOperacion() throws Exception;

	/**
	 * previoActivar and posteriorActivar are the subclass hooks that procesar calls just before
	 * and just after activar.
	 */
	protected abstract void previoActivar() throws Exception;

	protected abstract void posteriorActivar() throws Exception;

	/**
	 * The order matters. The term check may cancel the operation. The postdating check may stop
	 * processing with an exception. The business date is updated before the state changes to
	 * activated, and the bank limit check runs last, on an activated operation.
	 */
	public void preparar() throws Exception {
		this.validarPlazoConfeccion();
		this.validarPostdatada();
		this.updateBusinessDate();
		this.setOperationStateActivated();
		this.validarOperacionRetenida();
	}

	/**
	 * Signers are validated before any activation work starts. Any exception stops the sequence,
	 * so posteriorActivar runs only after activar returns normally.
	 */
	public void procesar(TransactionLogEvent event) throws Exception {
		this.validarFirmantes();
		this.previoActivar();
		this.activar();
		this.posteriorActivar();
	}

	/**
	 * Looks up the state behind the operation's last-state id and accepts only RETENIDA. Any other
	 * state throws InvalidRequestedOperationStateException.
	 */
	public void validarUltimoEstado() throws Exception {
		Long ultimoEstadoOperacion = operacionEJB.getEstadoOperacion(this.getOperacion().getUltimoEstadoId());
		if (!ultimoEstadoOperacion.equals(PKConstants.ESTADO_OPERACION_RETENIDA)) {
			throw new InvalidRequestedOperationStateException();
		}
	}

	public void updateBusinessDate() throws Exception {
		this.operacionActivacionEJB.updateBusinessDate(this.getOperacion().getId());
	}

	/**
	 * Path for releasing a retained operation. It checks the state, fixes the payment date and
	 * refreshes the business date. It then replaces the current operator with the one recorded on
	 * the last state before processing. Every failure is logged with the operation and rethrown
	 * unchanged.
	 */
	public void autorizar(TransactionLogEvent event) throws Exception {
		try {
			this.validarUltimoEstado();
			this.validarFechaPago();
			this.operacionActivacionEJB.updateBusinessDate(this.getOperacion().getId());
			Long operador = this.operacionEJB.getOperador(this.getOperacion().getUltimoEstadoId());
			this.withOperador(operador);
			this.procesar(event);
		} catch (Exception e) {
			logger.error("", operacion, loggerMap, e);
			throw e;
		}
	}

	/**
	 * Hook that does nothing by default. Subclasses override it to check signatures before
	 * activation.
	 */
	protected void validarFirmantes() throws Exception {

	}

	public Tef getTef() throws Exception {
		Set tefs = this.operacionEJB.getOperacionTefs(this.getOperacion().getId());
		// Returns the first element the set's iterator yields, so which Tef that is depends on the
		// set's iteration order. An empty set makes next() throw NoSuchElementException.
		Tef tef = (Tef) tefs.iterator().next();
		return tef;
	}

	/**
	 * Whether the member is an individual is looked up before the limit check, because it decides
	 * how an exceeded limit is handled. The ProfileR figure measures only the limit check call, in
	 * milliseconds.
	 */
	public void validarOperacionRetenida() throws Exception {
		long profileTime = 0;
		Operador operador = getOperador();
		Map loggerMap = getLoggerMap();
		boolean esIndividuo = adherenteEJB.esIndividuo(operador.getAdherente().getId().toString(), loggerMap);
		String message = "Chequeando LIMITE POR BANCO para la operacion id=" + this.getOperacion().getId();
		try {
			profileTime = System.currentTimeMillis();
			logger.info(message, getOperacion(), loggerMap);
			this.operacionEJB.checkBankServiceLimit(this.getOperacion().getId(), operador.getAdherente().getId(),
					operador.getId(), loggerMap);
			profileTime = System.currentTimeMillis() - profileTime;
			logger.info(message + ", PROFILER = " + profileTime + " ms." + ".............[ OK ]\n", loggerMap);
		} catch (ExceedsBankServiceException e) {
			logger.info("", getOperacion(), loggerMap);
			// An individual's operation is rejected, while other members' operations are retained
			// and the branch is mailed. In both cases the same ExceedsBankServiceException is then
			// rethrown, so preparar stops.
			if (esIndividuo) {
				rechazarExceedsBankServiceException();
			} else {
				tratarExceedsBankServiceException();
			}
			throw e;
		} catch (Exception e) {
			logger.error("", getOperacion(), loggerMap, e);
			throw e;
		}
	}

	/**
	 * Rejects the operation under the current operator with the limit-exceeded message code. The
	 * caller rethrows afterwards.
	 */
	protected void rechazarExceedsBankServiceException() throws Exception {
		logger.info("La Operacion " + getOperacion().getId() + " ha sido rechazada por superar el limite Operador/Servicio",
				getOperacion(), getLoggerMap());
		String mensajeLimiteExcedido = "BCCLBI-200";
		operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(), mensajeLimiteExcedido, getLoggerMap());
	}

	/**
	 * Retains the operation with a message code other than the one the reject path uses. A mail
	 * for the retained operation is then scheduled by operation id.
	 */
	protected void tratarExceedsBankServiceException() throws Exception {
		String mensajeLimiteExcedido = "BCCLBI-100";
		logger.info("La Operacion " + getOperacion().getId() + " ha sido retenida por superar el limite Operador/Servicio",
				getOperacion(), getLoggerMap());
		operacionEJB.retenerOperacion(getOperacion(), getOperador(), mensajeLimiteExcedido, getLoggerMap());
		logger.info("El Adherente es del tipo Empresa. Enviar mail a Sucursal.", getOperacion(), getLoggerMap());
		scheduleEJB.sendRetainedOperationMail(getOperacion().getId(), getLoggerMap());
	}

	/**
	 * The default handlers below wrap the cause in a plain Exception whose message is a key, so
	 * callers can tell the failures apart. Subclasses may override them.
	 */
	protected void tratarCommunicationReceiveException(final CommunicationReceiveException exception) throws Exception {
		throw new Exception("operation.activation.error", exception);
	}

	protected void tratarOperationAlreadySentException(final OperationAlreadySentException exception) throws Exception {
		throw new Exception("operation.activation.already.sent", exception);
	}

	protected void tratarTitulosBackendErrorException(final TitulosBackendErrorException exception) throws Exception {
		throw new Exception("Sin implementar", exception);
	}

	protected void tratarException(final Exception exception) throws Exception {
		throw new Exception("operation.activation.error", exception);
	}

	protected void tratarConnectionException(final ConnectionException exception) throws Exception {
		throw new Exception("operation.activation.error", exception);
	}

	/**
	 * Rejects the operation with the code built for an ESB rejection before throwing. The
	 * operation's state is therefore already final when the MSG1378 exception reaches the caller.
	 */
	protected void tratarOperationRejectedServiceException(final OperationRejectedServiceException exception)
			throws Exception {
		operacionEJB.rechazarOperacion(getOperacion().getId(), getOperador().getId(),
				SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_OPER_RECHAZADA_POR_ESB), getLoggerMap());
		throw new Exception("MSG1378", exception);
	}
}
