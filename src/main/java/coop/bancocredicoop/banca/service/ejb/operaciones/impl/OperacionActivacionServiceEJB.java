/*
 * Activates operations in two steps, preparar (validate and mark activated) and procesar (send to
 * the host), and also offers date updates, confirmation mail, per-TEF state changes and
 * cancellation flows. For refactorOn types the two steps are called through this bean's own local
 * proxy, so the REQUIRES_NEW and NOT_SUPPORTED attributes take effect. Other types call the steps
 * directly on this instance, which keeps them in the caller's transaction, because a call on this
 * does not pass through the container. Every collaborating bean is looked up through
 * ServiceLocator at the moment it is needed. Every TEF change goes through setTefState, which
 * sends one action and one message code per TEF.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.controller.operaciones.service.OperacionController;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24Service;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountService;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleService;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Activation of operations. Types with refactorOn go through their OperacionController (chosen by
 * the operation's ControllerStrategy): preparar validates term, postdating, business date, state
 * and bank limit; procesar sends to the host and sets the final states. The other types take the
 * legacy path: payment date check, business date, ACTIVADA state and the ActivationMessageSender;
 * those that send the host no activation message stop in transmission to host instead.
 * TEF states are set through OperacionService.setTefNewEstates with one action each.
 */
@Stateless
@Remote(OperacionActivacionService.class)
@Local(OperacionActivacionServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionActivacionServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionActivacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionActivacionServiceEJB extends PersistenceService implements OperacionActivacionService,
		OperacionActivacionServiceLocal {

	private static Logger logger = Logger.getLogger(OperacionActivacionServiceEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Types that send the host no activation message (MessageConstructor builds none): those whose
	 * workflow (WorkFlowFinder) is the instalment's or the advance payment's, which go from ACTIVADA to
	 * EN TRANSMISION A HOST, where the loans batch pays an instalment and the staff's BPM activation
	 * takes the foreign trade operations on.
	 */
	private static final List SIN_MENSAJE_DE_ACTIVACION = Arrays.asList(new Long[] { PKConstants.TIPO_OPER_PAGO_CUOTA_PRESTAMO,
			PKConstants.TIPO_OPER_PAGO_ANTICIPADO, PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO,
			PKConstants.TIPO_OPER_ADMINISTRACION_MSD, PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA,
			PKConstants.TIPO_OPER_TRANSFERENCIA_AL_EXTERIOR, PKConstants.TIPO_OPER_MODALIDAD_ACREDITACION_FDOS_EXTERIOR });

	// ------------------------------------------------------------------ lookups

	private OperacionServiceLocal getOperacionEJB() throws Exception {
		// Each getter resolves the local bean anew on every call; nothing is cached in fields.
		return (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
	}

	private OperacionSettingsServiceLocal getSettingsEJB() throws Exception {
		return (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
	}

	private OperationUtilitiesServiceLocal getUtilitiesEJB() throws Exception {
		return (OperationUtilitiesServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperationUtilitiesService.class);
	}

	private LoggerServiceLocal getLoggerEJB() throws Exception {
		return (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
	}

	/**
	 * Unknown ids fail here with a ServiceException, before the calling path changes any state.
	 */
	private Operacion findOperacion(Long idOperacion) throws Exception {
		Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
		if (operacion == null) {
			throw ExceptionFactory.createServiceException("No existe la operacion id=" + idOperacion);
		}
		return operacion;
	}

	private Operador findOperador(Long idOperador) throws Exception {
		Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
		if (operador == null) {
			throw ExceptionFactory.createServiceException("No existe el operador id=" + idOperador);
		}
		return operador;
	}

	/**
	 * A null refactorOn flag counts as false, which selects the legacy path.
	 */
	private boolean isRefactorOn(Operacion operacion) {
		return Boolean.TRUE.equals(operacion.getTipoOperacion().getRefactorOn());
	}

	/**
	 * The operation's strategy picks the controller. The controller is then given the operation,
	 * the logger map and the operator before preparar or procesar is called on it.
	 */
	private OperacionController getController(Operacion operacion, Long idOperador, Map params) throws Exception {
		OperacionController controller = operacion.getControllerStrategy().getController(operacion);
		controller.withOperacion(operacion).withLoggerMap(params);
		controller.withOperador(idOperador);
		return controller;
	}

	// ------------------------------------------------------------------ activation

	// The operator comes first, as OperacionesDelegate, OperacionActivacionDelegate and OperationFrequencyEJB pass it.
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void activarOperacion(Long idOperador, Long idOperacion, Map params) throws Exception {
		// A one-element array, so preparar can write the batch flag back to its caller; it starts
		// as false.
		Boolean[] esOperacionBatch = { Boolean.FALSE };
		if (isRefactorOn(findOperacion(idOperacion))) {
			// The controller sets the in-transmission state in a transaction of its own: preparar's
			// states are committed first, and procesar runs with none, so each state it sets reads
			// the ones before.
			OperacionActivacionServiceLocal self = (OperacionActivacionServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(OperacionActivacionService.class);
			self.activarOperacionPreparar(idOperacion, idOperador, esOperacionBatch, params);
			self.activarOperacionProcesar(idOperacion, idOperador, esOperacionBatch, params);
			return;
		}
		// Direct calls on this instance skip the container, so both steps run in the caller's
		// transaction.
		activarOperacionPreparar(idOperacion, idOperador, esOperacionBatch, params);
		activarOperacionProcesar(idOperacion, idOperador, esOperacionBatch, params);
	}

	/**
	 * Validates and marks the operation activated; esOperacionBatch[0] tells the caller whether
	 * the operation goes to the host in a batch.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void activarOperacionPreparar(Long idOperacion, Long idOperador, Boolean[] esOperacionBatch, Map params)
			throws Exception {
		Operacion operacion = findOperacion(idOperacion);
		// The flag is written only when an array with at least one slot is given; a null array is
		// allowed.
		if (esOperacionBatch != null && esOperacionBatch.length > 0) {
			esOperacionBatch[0] = Boolean.valueOf(Boolean.TRUE.equals(operacion.getBatch()));
		}
		if (isRefactorOn(operacion)) {
			// For refactorOn types the controller's preparar replaces all three legacy steps
			// below.
			getController(operacion, idOperador, params).preparar();
			return;
		}
		// The payment date is checked first, so a failing check throws before the business date or
		// the state is touched.
		getOperacionEJB().validateOperationPaymentDate(operacion);
		updateBusinessDate(idOperacion);
		getSettingsEJB().setOperationStateActivated(operacion, findOperador(idOperador), "", params);
	}

	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void activarOperacionProcesar(Long idOperacion, Long idOperador, Boolean[] esOperacionBatch, Map params)
			throws Exception {
		Operacion operacion = findOperacion(idOperacion);
		// The event records the operation, the operator and the process name. It is saved in
		// finally even when sending throws, and the exception still reaches the caller.
		TransactionLogEvent event = getLoggerEJB().getTransactionLogEvent(params);
		event.log("operacion-id", idOperacion);
		event.log("operador-id", idOperador);
		event.log("descripcion-proceso", "ACTIVANDO_OPERACION");
		try {
			sendActivationMessageToHost(operacion, findOperador(idOperador), event, params);
		} finally {
			event.save(entityManager);
		}
	}

	public void sendActivationMessageToHost(Operacion operation, Operador theOperator, TransactionLogEvent transactionLog, Map params)
			throws Exception {
		if (isRefactorOn(operation)) {
			getController(operation, theOperator.getId(), params).procesar(transactionLog);
		} else if (SIN_MENSAJE_DE_ACTIVACION.contains(operation.getTipoOperacion().getBusinessPK())) {
			// Operations of these types are left in transmission to host, under the fixed message
			// code "BCCLBI-300", with no message sent.
			getSettingsEJB().setOperationStateInTransmissionToHost(operation, theOperator, "BCCLBI-300", params);
		} else {
			ActivationMessageSenderServiceLocal sender = (ActivationMessageSenderServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(ActivationMessageSenderService.class);
			// The sender bean receives ids, not entities, and loads them itself.
			sender.sendActivationMessageToHost(operation.getId(), theOperator.getId(), params);
		}
	}

	/**
	 * These wrappers take the operation first, while activarOperacion takes the operator first;
	 * the arguments are swapped on the way in.
	 */
	public void activarOperacionPagarVep(Long idOperacion, Long idOperador, Map params, Boolean esOperacionBatch) throws Exception {
		activarOperacion(idOperador, idOperacion, params);
	}

	public void activarOperacionFCI(Long idOperacion, Long idOperador, Map params) throws Exception {
		activarOperacion(idOperador, idOperacion, params);
	}

	public void activarOperacionTransferenciaOnlineOtrosBancos(Long idOperacion, Long idOperador, Map params) throws Exception {
		activarOperacion(idOperador, idOperacion, params);
	}

	public void activarOperacionCambioClaseTarjetaDebito(Long idOperacion, Long idOperador, Map params) throws Exception {
		activarOperacion(idOperador, idOperacion, params);
	}

	public void constituirPlazoFijo(Long idOperacion, Long idOperador, Map parametros) throws Exception {
		activarOperacion(idOperador, idOperacion, parametros);
	}

	public void activarOperacionCompraVentaMonex(Long idOperacion, Long idOperador, TransactionLogEvent transactionLog, Map params)
			throws Exception {
		// The caller's log event is passed on and is not saved here; the caller saves it.
		activarWithEvent(idOperacion, idOperador, transactionLog, params);
	}

	public void activarOperacionMovimientoTitulos(Long idOperacion, Operador operador, TransactionLogEvent transactionLog, Map params)
			throws Exception {
		activarWithEvent(idOperacion, operador.getId(), transactionLog, params);
	}

	/**
	 * Activates the Monex operation and returns its TEFs with the states they ended in.
	 */
	public Collection activateMonexOperation(Long idOperacion, Long idOperator, String operatorLogin, String accountsIds,
			TransactionLogEvent transactionLog, Map params) throws Exception {
		// The accounts are logged onto the caller's event before activation. The TEFs are then
		// reloaded, so they show the states activation left.
		transactionLog.log("cuentas", accountsIds);
		activarWithEvent(idOperacion, idOperator, transactionLog, params);
		return getOperacionEJB().getOperacionTefs(idOperacion);
	}

	/**
	 * Activates the AFIP operation; true when it ended accepted.
	 */
	public boolean confirmarOperacionAfip(Long idOperacion, Long idOperator, Map params) throws Exception {
		activarOperacion(idOperator, idOperacion, params);
		// The state is read after activation; a missing state or state type gives false.
		EstadoOperacion estado = getSettingsEJB().getMostAdvancedOperationState(idOperacion);
		return estado != null && estado.getTipoEstado() != null
				&& PKConstants.ESTADO_OPERACION_ACEPTADA.equals(estado.getTipoEstado().getBusinessPK());
	}

	private void activarWithEvent(Long idOperacion, Long idOperador, TransactionLogEvent transactionLog, Map params) throws Exception {
		Boolean[] esOperacionBatch = { Boolean.FALSE };
		Operacion operacion = findOperacion(idOperacion);
		// Unlike activarOperacion, only preparar goes through the proxy. The send below runs in
		// the current transaction, not under procesar's NOT_SUPPORTED.
		if (isRefactorOn(operacion)) {
			// preparar's states are committed before the controller's own transaction reads them.
			OperacionActivacionServiceLocal self = (OperacionActivacionServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(OperacionActivacionService.class);
			self.activarOperacionPreparar(idOperacion, idOperador, esOperacionBatch, params);
			// Reloads the entity from the database, so this persistence context sees what preparar
			// committed in its own transaction before the send.
			entityManager.refresh(operacion);
		} else {
			activarOperacionPreparar(idOperacion, idOperador, esOperacionBatch, params);
		}
		sendActivationMessageToHost(operacion, findOperador(idOperador), transactionLog, params);
	}

	/**
	 * True when every signer of the operation's adherente is known in the person base (T24).
	 */
	public Boolean validarDatosBup(Long idOperacion, Long idOperador, Map params) throws Exception {
		Operacion operacion = findOperacion(idOperacion);
		Operador operador = findOperador(idOperador);
		List operadoresMap = new ArrayList();
		// The signers come from the operator's adherente: operators marked as signatories whose
		// active flag is null.
		for (Iterator it = operador.getAdherente().getOperadores().iterator(); it.hasNext();) {
			Operador firmante = (Operador) it.next();
			if (Boolean.TRUE.equals(firmante.getIsSignatory()) && firmante.getActive() == null) {
				operadoresMap.add(firmante.toHashMap());
			}
		}
		List firmantes = new ArrayList();
		// The closure runs on each signer map, with firmantes as its target. The loop below
		// expects firmantes to hold ClaveBupDTOs.
		CollectionUtils.forAllDo(operadoresMap, new OperacionActivacionServiceEJBClosure3(this, firmantes));
		T24ServiceLocal t24EJB = (T24ServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(T24Service.class);
		for (Iterator it = firmantes.iterator(); it.hasNext();) {
			ClaveBupDTO clave = (ClaveBupDTO) it.next();
			// The document fields are parsed from text, so a non-numeric value throws
			// NumberFormatException. The first signer missing from T24 returns false; with no
			// signers the result is true.
			if (t24EJB.getDatosBasicos(new Integer(clave.getTipoDoc()), new Long(clave.getNumeroDoc()),
					new Integer(clave.getCodProvincia())) == null) {
				logger.info("Operacion " + operacion.getId() + ": firmante sin datos BUP " + clave.getTipoDoc() + "-" + clave.getNumeroDoc());
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * The first argument is the account type code, the second the system (e.g. "LINK"), as the
	 * callers pass them.
	 */
	public String retrieveEquivalenceCode(String codigo, String sistema) throws Exception {
		AccountServiceLocal accountEJB = (AccountServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AccountService.class);
		return accountEJB.retrieveEquivalenceCode(codigo, sistema);
	}

	// ------------------------------------------------------------------ dates

	public void updateBusinessDate(Long idOperacion) throws Exception {
		Operacion operacion = findOperacion(idOperacion);
		// The business date is the first one that the utilities bean gives for the operation type,
		// counting from now.
		Date businessDate = getUtilitiesEJB().getFirstBusinessDate(operacion.getTipoOperacion(), new Date());
		operacion.setFechaNegocio(new java.sql.Date(businessDate.getTime()));
		merge(entityManager, operacion);
	}

	public void updatePaymentDate(Long idOperacion, Date paymentDate) throws Exception {
		updatePaymentDate(findOperacion(idOperacion), paymentDate);
	}

	public void updatePaymentDate(Operacion operation, Date paymentDate) throws Exception {
		// paymentDate must not be null, or getTime throws.
		operation.setPaymentDate(new java.sql.Date(paymentDate.getTime()));
		merge(entityManager, operation);
	}

	/**
	 * An operation the host accepted online is compensated on the first workable day from today:
	 * an earlier payment date moves there.
	 */
	public void updateCompensationDate(Long idOperacion) throws Exception {
		Operacion operacion = findOperacion(idOperacion);
		Date compensacion = getUtilitiesEJB().getFirstWorkableDay(new Date());
		// For example, a stored payment date before the first workable day, or no payment date at
		// all, is moved to that day; a date on or after it is kept.
		if (operacion.getPaymentDate() == null || operacion.getPaymentDate().before(compensacion)) {
			updatePaymentDate(operacion, compensacion);
		}
	}

	// ------------------------------------------------------------------ mail

	public void sendConfirmationMail(Long idOperacion, Long idOperador, boolean procesadaPorBmail, Map params) throws Exception {
		sendConfirmationMail(findOperacion(idOperacion), findOperador(idOperador), procesadaPorBmail, params);
	}

	public void sendConfirmationMail(Operacion operacion, Operador operador, Map params) throws Exception {
		// This overload assumes procesadaPorBMail is true.
		sendConfirmationMail(operacion, operador, true, params);
	}

	/**
	 * Only for types that send a confirmation mail; the schedule bean builds and queues it.
	 */
	public void sendConfirmationMail(Operacion operacion, Operador operador, boolean procesadaPorBMail, Map params) throws Exception {
		// A null or false flag on the operation type means no mail.
		if (!Boolean.TRUE.equals(operacion.getTipoOperacion().getSendConfirmationMail())) {
			return;
		}
		ScheduleServiceLocal scheduleEJB = (ScheduleServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(ScheduleService.class);
		scheduleEJB.sendConfirmationMail(operacion, operador, procesadaPorBMail, params);
	}

	// ------------------------------------------------------------------ TEF states

	private void setTefState(Long idOperacion, Long idTef, Long accion, String messageCode, Long idOperador, Map params)
			throws Exception {
		// setTefNewEstates takes parallel arrays of actions and message codes; each is wrapped as
		// a single entry here.
		Long[] actions = { accion };
		String[] messageCodes = { messageCode };
		getOperacionEJB().setTefNewEstates(idOperacion, idTef, actions, messageCodes, idOperador, params);
	}

	private void setTefsState(Long idOperacion, Long accion, String messageCode, Long idOperador, Map params) throws Exception {
		// One call per TEF, in the order the operation service returns them; an operation without
		// TEFs changes nothing.
		for (Iterator it = getOperacionEJB().getOperacionTefs(idOperacion).iterator(); it.hasNext();) {
			setTefState(idOperacion, ((Tef) it.next()).getId(), accion, messageCode, idOperador, params);
		}
	}

	public void setOperationTefAccepted(Long idOperacion, Long idOperator, Long tefId, String messageCode, Map params) throws Exception {
		setTefState(idOperacion, tefId, PKConstants.ACCION_OPERACION_ACEPTAR, messageCode, idOperator, params);
	}

	public void setOperationTefAccepted(Operacion operacion, Tef tef, Operador operador, String messageCode, Map params)
			throws Exception {
		setTefState(operacion.getId(), tef.getId(), PKConstants.ACCION_OPERACION_ACEPTAR, messageCode, operador.getId(), params);
	}

	public void setOperationTefsAccepted(Long idOperacion, Operador operador, String messageCode, Map params) throws Exception {
		setTefsState(idOperacion, PKConstants.ACCION_OPERACION_ACEPTAR, messageCode, operador.getId(), params);
	}

	public void setOperationTefsAccepted(Operacion operacion, Operador operador, String messageCode, Map params) throws Exception {
		setOperationTefsAccepted(operacion.getId(), operador, messageCode, params);
	}

	public void setOperationTefRejected(Operacion operacion, Tef tef, Operador operador, String messageCode, Map params)
			throws Exception {
		setTefState(operacion.getId(), tef.getId(), PKConstants.ACCION_OPERACION_RECHAZAR, messageCode, operador.getId(), params);
	}

	public void setOperationTefsRejected(Long idOperacion, Operador operador, String messageCode, Map params) throws Exception {
		setTefsState(idOperacion, PKConstants.ACCION_OPERACION_RECHAZAR, messageCode, operador.getId(), params);
	}

	public void setOperationTefsRejected(Operacion operacion, Operador operador, String messageCode, Map params) throws Exception {
		setOperationTefsRejected(operacion.getId(), operador, messageCode, params);
	}

	public void setOperationTefsAnulada(Long idOperacion, Operador operador, String messageCode, Map params) throws Exception {
		setTefsState(idOperacion, PKConstants.ACCION_OPERACION_ANULAR, messageCode, operador.getId(), params);
	}

	/**
	 * The TEF goes to "in transmission to host" and is marked as sent.
	 */
	public void setOperationTefSentToProcess(Operacion operacion, Tef tef, Operador operador, String messageCode, Map params)
			throws Exception {
		setTefState(operacion.getId(), tef.getId(), PKConstants.ACCION_OPERACION_TRANSMITIR_A_HOST, messageCode, operador.getId(), params);
		new OperacionActivacionServiceEJBClosure2(this).execute(tef);
	}

	public void setOperationTefSentToProcess(Operacion operacion, Long tefId, Operador operador, String messageCode, Map params)
			throws Exception {
		// The TEF is loaded by id; an id with no TEF behind it fails on tef.getId().
		setOperationTefSentToProcess(operacion, retrieveByPK(entityManager, Tef.class, tefId), operador, messageCode, params);
	}

	// ------------------------------------------------------------------ cancellation

	/**
	 * The cancelling operation (first argument, as the callers pass it) ends accepted; the
	 * operation it cancels (third) ends annulled. Only the database changes.
	 */
	public void acceptCancelerOperationOnDatabase(Operacion operationCanceller, Operador loginOperator, Operacion operationToCancel,
			Map params) throws Exception {
		OperacionSettingsServiceLocal settings = getSettingsEJB();
		// The canceller's TEFs and state are accepted first; only then are the target's TEFs and
		// state annulled.
		setOperationTefsAccepted(operationCanceller, loginOperator, "", params);
		settings.setOperationStateAccepted(operationCanceller, loginOperator, "", params);
		setOperationTefsAnulada(operationToCancel.getId(), loginOperator, "", params);
		settings.setOperationStateAnulada(operationToCancel, loginOperator, "", params);
	}

	/**
	 * Arguments in the order the callers pass them: the cancelling operation, the operation to
	 * cancel, the operator and the last state of the operation to cancel. The cancelling
	 * operation is sent to the host; once it is accepted the other one is annulled.
	 */
	public void acceptOperationAndCancelOperationToCancel(Long idOperacion, Long operationToCancelId, Long idOperator,
			Long lastStateId, Map params, TransactionLogEvent transactionLog) throws Exception {
		// lastStateId is only logged; it takes no part in the decision below.
		transactionLog.log("operacion-a-cancelar-id", operationToCancelId);
		transactionLog.log("ultimo-estado-id", lastStateId);
		activarWithEvent(idOperacion, idOperator, transactionLog, params);
		EstadoOperacion estado = getSettingsEJB().getMostAdvancedOperationState(idOperacion);
		// The target is annulled only when the cancelling operation ended accepted; in any other
		// state the target is left unchanged.
		if (estado != null && estado.getTipoEstado() != null
				&& PKConstants.ESTADO_OPERACION_ACEPTADA.equals(estado.getTipoEstado().getBusinessPK())) {
			Operador operador = findOperador(idOperator);
			setOperationTefsAnulada(operationToCancelId, operador, "", params);
			getSettingsEJB().setOperationStateAnulada(findOperacion(operationToCancelId), operador, "", params);
		}
	}

	/**
	 * Cancels the cheque purchase: the operation given to cancel, or this one when none is given
	 * (the host never registered it); with one given, this cancelling operation ends accepted.
	 */
	public void cancelarOperacionCompraCheques(Long idOperacion, Long idOperador, Long idOperacionACancelar, String messageCode,
			Map params) throws Exception {
		Operador operador = findOperador(idOperador);
		// For example, with no operation to cancel, this operation itself is annulled and nothing
		// is accepted.
		Long aCancelar = idOperacionACancelar != null ? idOperacionACancelar : idOperacion;
		setOperationTefsAnulada(aCancelar, operador, messageCode, params);
		getSettingsEJB().setOperationStateAnulada(findOperacion(aCancelar), operador, messageCode, params);
		if (idOperacionACancelar != null) {
			Operacion canceladora = findOperacion(idOperacion);
			setOperationTefsAccepted(canceladora, operador, messageCode, params);
			getSettingsEJB().setOperationStateAccepted(canceladora, operador, messageCode, params);
		}
	}

	/**
	 * Annuls the dollar purchase operation and its TEFs.
	 */
	public void anularCompraDolares(Long idOperacion, Long idOperator, Map params) throws Exception {
		// The operator is loaded first, so an unknown id fails before any TEF is touched.
		Operador operador = findOperador(idOperator);
		setOperationTefsAnulada(idOperacion, operador, "", params);
		getSettingsEJB().setOperationStateAnulada(findOperacion(idOperacion), operador, "", params);
	}
}
