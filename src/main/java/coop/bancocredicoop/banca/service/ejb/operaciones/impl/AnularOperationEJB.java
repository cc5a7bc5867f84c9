/*
 * Cancels banking operations. It lists the operations that an operator or an adherent may still
 * cancel. It activates a cancelling operation by reading the target operation's id from that
 * operation's first TEF and then accepting or rejecting the cancellation by type and state. It
 * cancels a transfer by sending a host message before changing any TEF or operation state. It also
 * builds and checks the ESB request and response used by the CRECER cancellation of transfers to
 * other banks. All database reads go through the injected entityManager, and the other services
 * are looked up through ServiceLocator at each use rather than held in fields.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.diferidos.ResultDTO;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.ReverseOperationComparator;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.services.connector.ConnectionException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerService;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaService;
import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.annotation.Response;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.utils.esb.ESBUtils;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.esb.integration.crecerxxi.domain.MessageResponse;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.AnulacionTransferenciasOtrosRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosResponse;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import coop.credicoop.banca.service.ws.docdif.impl.DocumentosDiferidosService;
import coop.credicoop.banca.service.ws.docdif.impl.DocumentosDiferidosServiceLocal;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions, reachable through both the local and the
 * remote JNDI bindings below; retrieveByPK and executeQuery come from PersistenceService and
 * always receive this bean's entityManager.
 */
@Stateless
@TransactionManagement(value = TransactionManagementType.CONTAINER)
@Remote(value = AnularOperationService.class)
@Local(value = AnularOperationServiceLocal.class)

@RemoteBinding(jndiBinding = "AnularOperationServiceEJB/remote")
@LocalBinding(jndiBinding = "AnularOperationServiceEJB/local")

public class AnularOperationEJB extends PersistenceService
		implements AnularOperationService, AnularOperationServiceLocal {

	/**
	 * Shared by every instance; most messages are prefixed with LOG_HEAD and end with an "[ OK ]"
	 * or "[ FAIL ]" marker.
	 */
	static Logger logger = Logger.getLogger(AnularOperationEJB.class);
	private static String LOG_HEAD = "bcclbiservices - ";

	// ////////////////////////////
	// Entity Manager Injection - Persistence
	// ////////////////////////////
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	// ////////////////////////////
	// ////////////////////////////
	/* ##### OPERATION ANULAR ###### */
	// ////////////////////////////
	// ////////////////////////////

	/**
	 * Recupero las operaciones que puede cancelar un operador, ordenadas mediante
	 * ReverseOperationComparator.
	 * 
	 * @param adherentId
	 * @param operatorId
	 * @param loggerMap
	 * @return List of Map(entrys): key="nroOperacion", entrys={Long} / Operacion.id
	 *         key="esPostdatada", entrys={Boolean} / Operacion.esPostdatada
	 *         key="hasFrecuency", entrys={Boolean} / Operacion.hasFrecuency
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List getOperationsToCancelByOperator(Long adherentId, Long operatorId,
			Map loggerMap) throws Exception {
		// Holds the query description, which is only logged after the query succeeds; a failing
		// query is logged by the catch block with an empty text.
		String message = new String();

		try {
			// The named query is declared for Operacion, and each parameter key put below must
			// match a parameter name in that query's definition.
			NamedQuery query = new NamedQuery(Operacion.class,
					"operation.to.cancel.by.operator");
			Map parameters = CollectionFactory.createMap();

			// las postdatadas tambien son anulables
			parameters.put("postdatada", new Boolean(true));

			// Both state PKs are passed as parameters; which of them make an operation cancellable
			// is decided inside the named query, not here.
			parameters.put("tipoEstadoActivada", PKConstants.ESTADO_OPERACION_ACTIVADA);
			parameters.put("tipoEstadoEnProceso",
					PKConstants.ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST);

			// The key is spelled "adherenteId", although the method parameter is adherentId,
			// because the query expects that name.
			parameters.put("adherenteId", adherentId);
			parameters.put("operatorId", operatorId);

			query.setParameters(parameters);

			message = "Executing NamedQuery =" + query.getQueryName() + "\n" + "Parameters ="
					+ parameters.toString();

			// If the query throws, nothing after this line runs and the exception reaches the
			// catch block unchanged.
			List operationsSelected = executeQuery(entityManager, query, false);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// Cargar la coleccion ordenada mediante nuestro OperationComparator

			List viewList = new LinkedList();
			Operacion operacion = null;
			// A TreeSet both sorts with ReverseOperationComparator and drops any operation that
			// the comparator reports as equal to one already added, so two operations comparing to
			// 0 yield a single row.
			TreeSet treeSet = new TreeSet(new ReverseOperationComparator());
			treeSet.addAll(operationsSelected);

			Iterator iterator = treeSet.iterator();

			while (iterator.hasNext()) {
				operacion = (Operacion) iterator.next();

				// Each row is a plain map rather than an entity, so callers see only the id, the
				// postdated flag and the frequency flag.
				Map viewElement = CollectionFactory.createMap();
				viewElement.put("nroOperacion", operacion.getId());
				viewElement.put("esPostdatada", operacion.getPostdatada());
				// Defaults to false and is overwritten below only when the operation has at least
				// one frequency entry.
				viewElement.put("hasFrecuency", new Boolean(false));

				// le seteo el hasFrecuency
				if (!operacion.getOperationFrecuencies().isEmpty()) {
					viewElement.put("hasFrecuency", new Boolean(true));
				}
				viewList.add(viewElement);
			}
			// An empty query result gives an empty list, never null.
			return viewList;
		}

		catch (Exception e) {
			// Logs and rethrows the same exception object, so callers receive the original type
			// and cause.
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Works like getOperationsToCancelByOperator, but filters by the postdated state PK and the
	 * adherent only, and adds the "operatorId" of the operator who prepared each operation.
	 */
	@SuppressWarnings("unchecked")
	public List getOperationsToCancelByAdherent(Long adherentId, Map loggerMap)
			throws Exception {
		String message = new String();

		try {
			NamedQuery query = new NamedQuery(Operacion.class,
					"operation.to.cancel.by.adherent");
			Map parameters = CollectionFactory.createMap();
			// Only the postdated state PK and the adherent id are bound; there is no operator
			// filter here.
			parameters.put("tipoEstadoPostdatada", PKConstants.ESTADO_OPERACION_POSTDATADA);
			parameters.put("adherenteId", adherentId);

			query.setParameters(parameters);

			message = "Executing NamedQuery =" + query.getQueryName() + "\n" + "Parameters ="
					+ parameters.toString();

			List operationsSelected = executeQuery(entityManager, query, false);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// Cargar la coleccion ordenada mediante nuestro OperationComparator

			List viewList = new LinkedList();
			Operacion operacion = null;
			TreeSet treeSet = new TreeSet(new ReverseOperationComparator());
			treeSet.addAll(operationsSelected);

			Iterator iterator = treeSet.iterator();

			while (iterator.hasNext()) {
				operacion = (Operacion) iterator.next();

				Map viewElement = CollectionFactory.createMap();
				viewElement.put("nroOperacion", operacion.getId());
				viewElement.put("esPostdatada", operacion.getPostdatada());
				// Uses hasOperationFrecuencies() directly instead of the default-then-override
				// steps of the operator version.
				viewElement.put("hasFrecuency", operacion.hasOperationFrecuencies());
				// Asks for the operators who performed the CONFECCIONAR action on this operation,
				// which identifies who prepared it.
				Set operadores = this.getOperacionService()
						.getOperatorsWhoPerformed(operacion,
								PKConstants.ACCION_OPERACION_CONFECCIONAR);
				// Takes whichever operator the Set yields first; with several preparers the choice
				// depends on the Set's iteration order, and an empty Set throws
				// NoSuchElementException, which the catch below logs and rethrows.
				Operador operador = (Operador) operadores.iterator().next();
				viewElement.put("operatorId", operador.getId());

				viewList.add(viewElement);
			}
			return viewList;
		}

		catch (Exception e) {
			// Same log-and-rethrow handling as the operator variant.
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Marks one operation as cancelled by pushing a single ANULAR action, paired with its message
	 * code, as the given operator.
	 */
	public void setOperationStatusCancelled(Long operationId, Long operatorId,
			String messageCodeForStateOperation, Map loggerMap) throws Exception {
		String message = "Actualizando el estado de la operacion " + operationId
				+ " a \"ANULADA\"";

		// The action and message-code arrays are parallel: index 0 of each belongs to the same
		// state change, so both must keep the same length.
		Long[] actions = { PKConstants.ACCION_OPERACION_ANULAR };

		String[] messageCodesForStateOperations = { messageCodeForStateOperation };

		this.getOperacionService().pushAccionsToOper(operationId, actions,
				messageCodesForStateOperations, operatorId, loggerMap);

		// Logged only after pushAccionsToOper returns; if it throws, the exception goes straight
		// to the caller with no log line here.
		logger.info(message + ".............[ OK ]\n");
	}

	/**
	 * Toma la primera TEF de la operacion anuladora, obtiene de ella el id de la
	 * operacion a cancelar y decide si se acepta o se rechaza la cancelacion.
	 * 
	 * @param cancelerOperation
	 * @param operador
	 * @param event
	 * @param loggerMap
	 * @throws Exception
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void activarOperacionDeAnulacionDeTransferencias(
			Operacion cancelerOperation, Operador operador, TransactionLogEvent event,
			Map loggerMap) throws Exception {
		// Reused for two different log texts; each is logged only after its step succeeds.
		String messageForLog = "";

		///////////////////////////////
		// obtener la TEF, para posteriormente el "operationIdToCancel"
		///////////////////////////////
		messageForLog = "Getting the first TEF of Operation id=" + cancelerOperation.getId();
		// The TEFs of the cancelling operation carry the id of the operation it targets.
		Set tefs = cancelerOperation.getTefs();
		Tef tef = null;

		if (tefs != null) {
			// Takes the first TEF in the set's iteration order; an empty set throws
			// NoSuchElementException here, outside the try, so it reaches the caller without the
			// business-exception wrapping below.
			tef = (Tef) tefs.iterator().next();
		}

		logger.info(LOG_HEAD + messageForLog + ".............[ OK ]\n");

		///////////////////////////////
		// obtengo el "operationIdToCancel"
		///////////////////////////////
		messageForLog = "Getting the Value of field with " + "beanFieldKey"
				+ " =\"operationIdToCancel\"";
		// Everything from reading the TEF field to the final decision runs inside this try, so its
		// failures are either rethrown as connection errors or wrapped.
		try {
			// The field value is text; new Long parses it, so "12345" becomes 12345L, while a null
			// or non-numeric value throws NumberFormatException, which the generic catch wraps as
			// "operation.activation.fail".
			String tefField = this.getOperacionService().getTefField(tef,
					"operationIdToCancel");
			// el campo del operationIdToCancel, es el ID de la operacion que se va a
			// cancelar
			Long operationIdToCancel = new Long(tefField);

			logger.info(LOG_HEAD + messageForLog + ".............[ OK ]\n");

			// Loads the target operation by the parsed id and hands both operations to cancel,
			// which picks accept, reject or the cheque path.
			Operacion operationToCancel = retrieveByPK(entityManager,
					Operacion.class, operationIdToCancel);

			cancel(cancelerOperation, operador, operationToCancel, event, loggerMap);
		}

		catch (ConnectionException ce) {
			// ConnectionException is rethrown untouched so callers can tell a connectivity failure
			// from a business failure; it must be caught before Exception, or this handler would
			// be unreachable and fail to compile.
			logger.error(ce.getMessage(), ce);
			throw ce;
		}

		catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Any other failure becomes a business exception with the key
			// "operation.activation.fail", and initCause keeps the original exception attached for
			// diagnosis.
			Exception bizEx = ExceptionFactory.createBusinessException(
					"operation.activation.fail");
			bizEx.initCause(e);
			throw bizEx;
		}

	}

	/**
	 * 
	 * @param cancelerOperation
	 * @param operator
	 * @param operationToCancel
	 * @param event
	 * @param loggerMap
	 * @throws Exception
	 */
	private void cancel(Operacion cancelerOperation, Operador operator,
			Operacion operationToCancel, TransactionLogEvent event, Map loggerMap)
			throws Exception {

		// A null postdatada counts as not postdated and falls through to the type checks; a
		// postdated operation is accepted only when evaluatePostdatedConditions holds, and
		// otherwise the cancelling operation is rejected.
		if (operationToCancel.getPostdatada() != null
				&& operationToCancel.getPostdatada()) {
			// The postdated check runs before the type checks, so a postdated operation of any
			// type, including a cheque custody purchase, is decided only by its most advanced
			// state.
			if (evaluatePostdatedConditions(operationToCancel)) {
				this.acceptCancelation(cancelerOperation, operator, operationToCancel, event,
						loggerMap);
			} else {
				this.rejectCancelation(cancelerOperation, operator, operationToCancel, event,
						loggerMap, "");
			}
		}

		else if (operationToCancel.getTipoOperacion().getBusinessPK()
				.equals(PKConstants.TIPO_OPER_COMPRA_CHEQUES_CUSTODIA)) {
			// Cheque custody purchases are cancelled through the deferred-documents service, whose
			// result decides acceptance.
			this.anularOperacionCompraCheques(cancelerOperation, operator,
					operationToCancel, event, loggerMap);
		}

		else if (this.evaluateRejectOperationTypes(operationToCancel)) {
			// A true result from evaluateRejectOperationTypes means the target's type is one of
			// the listed transfer or loan types, and the cancellation is accepted.
			this.acceptCancelation(cancelerOperation, operator, operationToCancel, event,
					loggerMap);
		}

		else {
			// Every other type is rejected with an empty message code.
			this.rejectCancelation(cancelerOperation, operator, operationToCancel, event,
					loggerMap, "");
		}

	}

	/*
	 * @param operation
	 * @param operator
	 * @param operationToCancel
	 * @param event
	 * @param loggerMap
	 */
	private void anularOperacionCompraCheques(Operacion operation, Operador operator,
			Operacion operationToCancel, TransactionLogEvent event, Map loggerMap)
			throws Exception {

		// Looks up the deferred-documents service as a local EJB; the cancellation is keyed by the
		// target's sequence number, not by its id.
		coop.credicoop.banca.service.ws.docdif.impl.DocumentosDiferidosServiceLocal docDifEJB = (coop.credicoop.banca.service.ws.docdif.impl.DocumentosDiferidosServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(DocumentosDiferidosService.class);

		String messageForLog = "";
		//////////////////////////////////////////
		// Cancelo la operacion
		//////////////////////////////////////////
		ResultDTO result = docDifEJB.cancelarOperacion(
				operationToCancel.getSequenceNumber());
		// The activation service is obtained before the result is inspected, though it is only
		// used on the success path.
		OperacionActivacionServiceLocal activacion = (OperacionActivacionServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(OperacionActivacionService.class);

		// With no errors, the cancelling operation is accepted on the database only, because the
		// deferred-documents service has already cancelled the operation itself.
		if (!result.hasError()) {
			messageForLog = "ACEPTA la operacion de Cancelacion id=" + operation.getId();
			messageForLog = messageForLog + " y Cancela la operacion id="
					+ operationToCancel.getId() + ", TipoOperacion businessPK="
					+ operationToCancel.getTipoOperacion().getBusinessPK();
			messageForLog = messageForLog + ", descripcion="
					+ operationToCancel.getTipoOperacion().getDescripcion();

			activacion.acceptCancelerOperationOnDatabase(operation, operator,
					operationToCancel, loggerMap);
			logger.info(messageForLog + ".............[ OK ]\n");
		}

		else {
			// The detail of the first error becomes the rejection message code; the errors list
			// must therefore hold at least one entry whenever hasError() is true.
			String messageCodeForStateOperation = result.getErrors().get(0)
					.getDetalle();
			this.rejectCancelation(operation, operator, operationToCancel, event, loggerMap,
					messageCodeForStateOperation);
		}
	}

	/**
	 * Para el caso de la operacion anuladora, que no puede anular la operacion
	 * 
	 * @param operation
	 * @param operator
	 * @param operationToCancel
	 * @param envent
	 * @param loggerMap
	 * @param messageCodeForStateOperation
	 * @throws Exception 
	 */
	private void rejectCancelation(Operacion operation, Operador operator,
			Operacion operationToCancel, TransactionLogEvent envent, Map loggerMap,
			String messageCodeForStateOperation) throws Exception {
		// Builds the log text first; it is written only after every state change below has
		// succeeded.
		String messageForLog = "";

		messageForLog = "RECHAZA la operacion de Cancelacion id=" + operation.getId();
		messageForLog = messageForLog + " y Cancela la operacion id="
				+ operationToCancel.getId() + ", TipoOperacion businessPK="
				+ operationToCancel.getTipoOperacion().getBusinessPK();
		messageForLog = messageForLog + ", descripcion="
				+ operation.getTipoOperacion().getDescripcion();

		// RECHAZAR is applied to each TEF of the cancelling operation; the target operation's TEFs
		// and state are not changed by this method.
		Long[] actions = { PKConstants.ACCION_OPERACION_RECHAZAR };
		OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(OperacionService.class);
		
		// Every TEF gets the same single action and the same message code, which is an empty
		// string when called from cancel.
		Set<Tef> tefs = operation.getTefs();
		for (Tef tef : tefs) {			
			operacionEJB.setTefNewEstates(operation.getId(), tef.getId(), actions, new String[] {messageCodeForStateOperation},
					operator.getId(), loggerMap);
		}

		// After its TEFs, the cancelling operation itself is set to rejected, carrying the same
		// message code.
		this.getOperacionSettingsService().setOperationStateRejected(operation, operator,
				messageCodeForStateOperation, loggerMap);
		logger.info(messageForLog + ".............[ OK ]\n");
	}

	/**
	 * Para el caso de la operacion anuladora, que SI puede ser aceptada.
	 * 
	 * @param operation
	 * @param operador
	 * @param operationToCancel
	 * @param event
	 * @param loggerMap
	 * @throws Exception
	 */
	private void acceptCancelation(Operacion operation, Operador operador,
			Operacion operationToCancel, TransactionLogEvent event, Map loggerMap)
			throws Exception {
		String messageForLog = "";

		messageForLog = "ACEPTA la operacion de Cancelacion id=" + operation.getId();
		messageForLog = messageForLog + " y Cancela la operacion id="
				+ operationToCancel.getId() + ", TipoOperacion businessPK="
				+ operationToCancel.getTipoOperacion().getBusinessPK();
		messageForLog = messageForLog + ", descripcion="
				+ operationToCancel.getTipoOperacion().getDescripcion();

		// The target's most advanced state is read before activation, because its id is passed to
		// the combined accept-and-cancel call below.
		EstadoOperacion lastStateOfOperationToCancel = getOperacionSettingsService()
				.getMostAdvancedOperationState(operationToCancel);

		OperacionActivacionServiceLocal activacion = (OperacionActivacionServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(OperacionActivacionService.class);

		// los batch y la solicitud de prestamo online solo se aceptan en la base
		if (operationToCancel.getTipoOperacion().getBusinessPK().equals(
				PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)
				|| operationToCancel.getTipoOperacion().getBusinessPK().equals(
						PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)
				|| operationToCancel.getTipoOperacion().getBusinessPK().equals(
						PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE)) {
			// For batch salary payments, batch supplier payments and online loan requests, the
			// cancelling operation is accepted only on the database; the state read above is not
			// used on this path.
			activacion.acceptCancelerOperationOnDatabase(operation, operador,
					operationToCancel, loggerMap);
		}

		/*
		 * Activar la operacion anuladora y cancelar la operacion a cancelar
		 */
		else {
			// Every other accepted type goes through the combined call, which receives ids rather
			// than entities, plus the transaction log event.
			activacion.acceptOperationAndCancelOperationToCancel(operation.getId(),
					operationToCancel.getId(), operador.getId(),
					lastStateOfOperationToCancel.getId(), loggerMap, event);
		}

		logger.info(messageForLog + ".............[ OK ]\n");
	}

	/**
	 * Indica si el tipo de la operacion a cancelar es uno de los tipos de
	 * transferencia (o la solicitud de prestamo online) cuya cancelacion se acepta.
	 * 
	 * @param operationToCancel
	 * @return
	 * @throws Exception
	 */
	private boolean evaluateRejectOperationTypes(Operacion operationToCancel)
			throws Exception {
		// Compares business PKs with equals, so the result depends on the value and not on object
		// identity.
		Long operationToCancelType = operationToCancel.getTipoOperacion()
				.getBusinessPK();

		// True for exactly eight types, for example TIPO_OPER_TRANSFERENCIA_PAGO_HABERES; any
		// other type, including the cheque custody purchase, yields false.
		return operationToCancelType.equals(
				PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS)
				|| operationToCancelType
						.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES)
				|| operationToCancelType.equals(
						PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH)
				|| operationToCancelType.equals(
						PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS)
				|| operationToCancelType
						.equals(PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES)
				|| operationToCancelType.equals(
						PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH)
				|| operationToCancelType.equals(
						PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS)
				|| operationToCancelType
						.equals(PKConstants.TIPO_OPER_SOL_PRESTAMO_ONLINE);
	}

	/**
	 * Si el estado mas avanzado de la operacion es "activada" o "postdatada",
	 * entonces se cancela.
	 * 
	 * @param operationToCancel
	 */
	private boolean evaluatePostdatedConditions(Operacion operationToCancel)
			throws Exception {
		// se toma el "businessPK" del tipo del estado mas avanzado de la operacion
		Long tipoEstado = getOperacionSettingsService()
				.getMostAdvancedOperationState(operationToCancel).getTipoEstado()
				.getBusinessPK();
		// Only ACTIVADA or POSTDATADA allow the cancellation; any other state, such as
		// ESTADO_OPERACION_EN_PROCESAMIENTO_POR_HOST, returns false, and cancel then rejects it.
		return tipoEstado.equals(PKConstants.ESTADO_OPERACION_ACTIVADA)
				|| tipoEstado.equals(PKConstants.ESTADO_OPERACION_POSTDATADA);
	}

	// ////////////////////////////////////////////////////
	// armar el DTO, con los datos necesarios para que me permitan
	// mostrar en los formularios, los datos necesarios
	// para la anulacion de la operacion
	// ////////////////////////////////////////////////////
	public OperacionDTO getOperationToCancel(Long operationId, Map loggerMap)
			throws BusinessException {

		// Stays null when the lookup or the conversion throws, because the catch logs the failure
		// instead of rethrowing it, so callers must check for null.
		OperacionDTO operationDTO = null;
		String message = "";

		try {

			message = "obteniendo DTO - id de Operacion: " + operationId;
			logger.info(LOG_HEAD + message);
			Operacion operation = retrieveByPK(entityManager, Operacion.class,
					operationId);
			// Converts the entity into an OperacionDTO for the forms.
			operationDTO = BancaPersistible2DTO.createOperacionDTO(operation);

		}

		catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
		}
		return operationDTO;

	}

	// ////////////////////////////////////////////////////
	// servicios que se usan para gettear los EJB
	// ////////////////////////////////////////////////////
	private OperacionServiceLocal getOperacionService() throws ServiceException {
		// Performs a fresh ServiceLocator lookup on every call; nothing is cached in this bean.
		return (OperacionServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(OperacionService.class);
	}

	private OperacionSettingsServiceLocal getOperacionSettingsService()
			throws ServiceException {
		// Same per-call lookup pattern as getOperacionService.
		return (OperacionSettingsServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(OperacionSettingsService.class);
	}

	public void cancelarOperacionTransferencia(Long idOperacion,
			String operadorInvolucrado, Map loggerMap) throws Exception {
		// Cancels a transfer operation by id: it records a log event, resolves the operator from
		// the last state, then sends the host message and updates the database.
		String messageForLog = "";

		LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(LoggerService.class);
		// The transaction log event is built from loggerMap and later passed to the host message
		// sender.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);

		event.log("operacion-id", idOperacion);
		event.log("descripcion-proceso", "CANCELANDO_TRANSFERENCIA");
		// The event, with the operation id and the process description, is saved before the
		// cancellation is attempted, so it is written even if the steps below fail.
		event.save(entityManager);

		messageForLog = "Cancelando Operacion " + idOperacion;
		logger.info(LOG_HEAD + messageForLog + ".............[ OK ]\n");

		try {
			Operacion operationToCancel = retrieveByPK(entityManager,
					Operacion.class, idOperacion);
			// The operator is taken from the operation's last state record; the
			// operadorInvolucrado text is a separate value used only in the state message codes.
			EstadoOperacion estado = retrieveByPK(entityManager,
					EstadoOperacion.class, operationToCancel.getUltimoEstadoId());
			Operador operator = estado.getOperadorInvolucrado();

			aceptarCancelacionTransferencia(operator, operationToCancel,
					operadorInvolucrado, event, loggerMap);
		}

		catch (ConnectionException ce) {
			logger.error(ce.getMessage(), ce);
			// A send status of 1 rethrows the raw ConnectionException; any other status, for
			// example 0, is turned into the "transferencias.error.eliminacion" business exception
			// with the connection error as its cause.
			if (ce.getSendStatus() == 1) {
				throw ce;
			} else {
				Exception bizEx = ExceptionFactory.createBusinessException(
						"transferencias.error.eliminacion");
				bizEx.initCause(ce);
				throw bizEx;
			}
		}

		catch (ServiceException se) {
			// ServiceException is rethrown untouched; it must be caught before Exception for this
			// handler to be reachable.
			logger.error(se.getMessage(), se);
			throw se;
		}

		catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Every other failure uses the same business key as the non-1 connection case.
			Exception bizEx = ExceptionFactory.createBusinessException(
					"transferencias.error.eliminacion");
			bizEx.initCause(e);
			throw bizEx;
		}

	}

	private void aceptarCancelacionTransferencia(Operador operator,
			Operacion operationToCancel, String operadorInvolucrado,
			TransactionLogEvent event, Map loggerMap)
			throws ServiceException, Exception {
		String messageForLog = "";

		// The log text is built before the host call but written only after the send and the
		// database updates succeed.
		messageForLog = messageForLog + "Cancela la operacion id="
				+ operationToCancel.getId() + ", TipoOperacion businessPK="
				+ operationToCancel.getTipoOperacion().getBusinessPK();
		messageForLog = messageForLog + ", descripcion="
				+ operationToCancel.getTipoOperacion().getDescripcion();

		enviarMensajeCancelacionTransferencia(operationToCancel, operator,
				operadorInvolucrado, event, loggerMap);
		logger.info(messageForLog + ".............[ OK ]\n");
	}

	private void enviarMensajeCancelacionTransferencia(final Operacion operationToCancel,
			final Operador operador, final String operadorInvolucrado,
			TransactionLogEvent event, final Map loggerMap) throws Exception {
		// Still empty at the first logOk below, so that line contains only LOG_HEAD and the OK
		// marker.
		String message = new String();

		// This name is used only when reporting a session that was not closed from the finally
		// block.
		String executorName = "OperacionActivacionEJB.acceptOperationAndCancelOperationToCancel";
		// Set to true on success and in both catch blocks; since catch (Exception) covers every
		// exception, the finally report runs only when a non-Exception Throwable, such as an
		// Error, escapes.
		boolean wasClosedTransaction = false;
		try {
			
			MessageManagerServiceLocal messageManagerEJB = (MessageManagerServiceLocal) ServiceLocator.getInstance()
					.getLocalEJBInstance(MessageManagerService.class);
			
			String codeOfOperationRejected = new String("");

			// Builds the host messages for cancelling the transfer, on behalf of the given
			// operator.
			List hostMessageList = MessageConstructor.getInstance()
					.armarMensajeAnulacionTransferencias(operationToCancel, operador);

			logOk(message);

			/* mandamos el mensaje al host */
			Iterator hostMessagesIterator = hostMessageList.iterator();

			// Only the first message of the list is sent; an empty list throws
			// NoSuchElementException, which the generic catch logs and rethrows.
			MessageToHost messageItem = (MessageToHost) hostMessagesIterator.next();

			message = "Enviando mensaje(s) al host";

			// The send returns a collection of host responses, which is checked below before
			// anything is written to the database.
			Collection hostResponse = messageManagerEJB.sendMessage(messageItem, event);

			logOk(message);

			/*
			 * si el mensajero me indica que el mensaje fue rechazado por host, abortar operacion.
			 */
			try {
				// A host rejection raises OperationRejectedByHostException, whose message is used
				// as the rejection code.
				messageManagerEJB.checkHostResponse(hostResponse);
			} catch (OperationRejectedByHostException e) {
				logger.error("",e);
				codeOfOperationRejected = new String(e.getMessage());
				logger.info("El mensaje ha sido rechazado con el codigo " + codeOfOperationRejected);

				// Turns the rejection into a service exception carrying the error message and the
				// code; both outer catch blocks log it and rethrow it unchanged.
				throw ExceptionFactory.createServiceException(e.getErrorMessage(),
						e.getMessage());
			}

			// The database is updated only after the host has accepted, so a rejection or a
			// connection failure leaves the TEF and operation states as they were.
			cancelarTransferenciaEnBBDD(operador, operationToCancel, operadorInvolucrado,
					loggerMap);
			wasClosedTransaction = true;
		}

		catch (ConnectionException ce) {
			logger.error("",ce);
			wasClosedTransaction = true;
			throw ce;
		}

		catch (Exception e) {
			wasClosedTransaction = true;
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		} finally {
			// Inside finally, any failure of the report is logged and swallowed so it cannot
			// replace the exception already in flight.
			if(!wasClosedTransaction) {
				try{
				    LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator
						.getInstance().getLocalEJBInstance(LoggerService.class);
				    loggerEJB.loggerSessionNotClosed(executorName);
				}catch (Exception ex) {
					logger.error("",ex);
				}
			}	
		}
	}

	private void cancelarTransferenciaEnBBDD(final Operador operador,
			final Operacion operationToCancel, final String operadorInvolucrado,
			final Map loggerMap) throws Exception {
		// Records the TEF step for the log; the variable is reassigned below for the
		// operation-state step.
		String message = "Changing TEF State, at all TEFs of Operation To Cancel id="
				+ operationToCancel.getId() + ", changing to new State=\"CANCELADA\"";

		
		OperacionSettingsServiceLocal operacionSettingsEJB = (OperacionSettingsServiceLocal) ServiceLocator
				.getInstance().getLocalEJBInstance(OperacionSettingsService.class);

		// The state text is built from the authorising operator's name, for example "Autorizado
		// por: OP01" for operadorInvolucrado "OP01".
		String messageCodeForState = "Autorizado por: " + operadorInvolucrado;
		// The TEFs are cancelled first; if that throws, the operation-level state change below
		// never runs.
		this.setOperationTefsAnular(operationToCancel, operador, messageCodeForState,
				loggerMap);

		logger.info(LOG_HEAD + message + ".............[ OK ]\n");

		/**
		 * Poner en el estado nuevo = ANULADA
		 */
		message = "Changing Operation State, operation id=" + operationToCancel.getId()
				+ ", changing to new State=\"ANULADA\"";

		String messageCodeForStateOperation = "Autorizado por: " + operadorInvolucrado;
		// The operation is set to ANULADA with the same text, attributed to the operator resolved
		// from the last state.
		operacionSettingsEJB.setOperationStateAnulada(operationToCancel, operador,
				messageCodeForStateOperation, loggerMap);

		logger.info(LOG_HEAD + message + ".............[ OK ]\n");
	}

	/**
	 * Pone todas las TEF de la operacion en estado anulada.
	 * 
	 * @param operacion
	 * @param operador
	 * @param messageCodeForState
	 * @param loggerMap
	 * @throws Exception
	 */
	private void setOperationTefsAnular(Operacion operacion, Operador operador,
			String messageCodeForState, Map loggerMap) throws Exception {
		String message = "Actualizando el estado de todas las TEF's de la operacion "
				+ operacion.getId() + " a \"ANULADA\"";
		logger.info(LOG_HEAD + message);
		// Same not-closed reporting pattern as enviarMensajeCancelacionTransferencia: the flag is
		// set on success and in the catch, so the finally report only runs for a non-Exception
		// Throwable.
		String executorName = "OperacionActivacionEJB.setOperationTefsAnular";
		boolean wasClosedTransaction = false;
		try {

			OperacionServiceLocal operacionEJB = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
			// Visits every TEF of the operation; a failure on one TEF stops the loop, so later
			// TEFs keep their previous state.
			for (Iterator tefsIterator = operacion.getTefs().iterator(); tefsIterator
					.hasNext();) {
				Tef tef = (Tef) tefsIterator.next();

				// Fresh one-element parallel arrays for each TEF, pairing the ANULAR action with
				// its message code.
				Long[] actions = { PKConstants.ACCION_OPERACION_ANULAR };
				String[] messageCodesForStates = { messageCodeForState };
				operacionEJB.setTefNewEstates(operacion.getId(), tef.getId(), actions, messageCodesForStates,
						operador.getId(), loggerMap);
			}

			logOk(message);
			wasClosedTransaction = true;
		}

		catch (Exception e) {
			// Logs the exception, then the FAIL line, and rethrows the original exception.
			logger.error("",e);
			logFail(message);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if(!wasClosedTransaction) {
				try{
				    LoggerServiceLocal loggerEJB = (LoggerServiceLocal) ServiceLocator
						.getInstance().getLocalEJBInstance(LoggerService.class);
				    loggerEJB.loggerSessionNotClosed(executorName);
				}catch (Exception ex) {
					// A failure of the not-closed report is printed to standard error rather than
					// through log4j.
					ex.printStackTrace();
				}
			}	
		}
	}

	/**
	 * Shared format for success lines: LOG_HEAD, the message and the OK marker.
	 */
	private void logOk(String message) {
		logger.info(LOG_HEAD + message + ".............[ OK ]\n");
	}

	/**
	 * Same format as logOk, but at error level with the FAIL marker and no exception attached.
	 */
	private void logFail(String message) {
		logger.error(LOG_HEAD + message + ".............[ FAIL ]\n");
	}

	/**
	 * Operacion que cancela la anuladora: la indicada por el campo "operationIdToCancel" de su
	 * primera TEF.
	 */
	private Operacion getOperacionACancelar(Operacion anuladora) throws Exception {
		// Takes the first TEF in iteration order; an empty set throws NoSuchElementException, so
		// callers check for TEFs first.
		Tef tef = (Tef) anuladora.getTefs().iterator().next();
		// Parses the "operationIdToCancel" field with no wrapping; a non-numeric value throws
		// NumberFormatException to the caller.
		Long idOperacionACancelar = new Long(this.getOperacionService().getTefField(tef, "operationIdToCancel"));
		return retrieveByPK(entityManager, Operacion.class, idOperacionACancelar);
	}

	/**
	 * Indica si la operacion es una anulacion de una transferencia a otros bancos (otros bancos,
	 * haberes o proveedores) cuya cuenta origen es de una sucursal migrada a Crecer.
	 */
	public Boolean esAnulacionOtrosBancosCRECER(Long idOperacion, Map loggerMap) throws Exception {
		Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
		// The null check comes first, so the short-circuiting || never dereferences a missing
		// operation; non-ANULAR operations and operations without TEFs also return false before
		// getOperacionACancelar is reached.
		if (operacion == null || !PKConstants.TIPO_OPER_ANULAR_OPERACION.equals(operacion.getTipoOperacion().getBusinessPK())
				|| operacion.getTefs() == null || operacion.getTefs().isEmpty()) {
			return Boolean.FALSE;
		}
		Operacion operationToCancel = getOperacionACancelar(operacion);
		Long tipo = operationToCancel.getTipoOperacion().getBusinessPK();
		// Only the three other-banks types qualify; same-bank salary or supplier transfers return
		// false.
		if (!(PKConstants.TIPO_OPER_TRANSFERENCIA_OTROS_BANCOS.equals(tipo)
				|| PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_OTROS_BANCOS.equals(tipo)
				|| PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_OTROS_BANCOS.equals(tipo))) {
			return Boolean.FALSE;
		}
		CommonQueriesServiceLocal commonQueriesEJB = (CommonQueriesServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(CommonQueriesService.class);
		// Looks up the branch of the target's source account as a map.
		Map sucursal = commonQueriesEJB.getSucursal(operationToCancel.getSourceAccount().getSucursal());
		// True only when the map exists and its "crecer" entry equals Boolean.TRUE; a missing key,
		// a null entry or the string "true" all give false.
		return Boolean.valueOf(sucursal != null && Boolean.TRUE.equals(sucursal.get("crecer")));
	}

	/**
	 * Arma el request de anulacion en Crecer: cabecera ESB de la operacion anuladora, datos de la
	 * transferencia a cancelar y su numero de secuencia.
	 */
	public HeaderConsultaXmlRequest applyAnularTransfOtrosBcosCRECER(Long idOperacionAnuladora, Long idOperator, String idCanal,
			Map loggerMap) throws Exception {
		// Both the cancelling operation and the operator are loaded by primary key; the target is
		// then found through the first TEF.
		Operacion anuladora = retrieveByPK(entityManager, Operacion.class, idOperacionAnuladora);
		Operador operador = retrieveByPK(entityManager, Operador.class, idOperator);
		Operacion operationToCancel = getOperacionACancelar(anuladora);

		// The ESB header is filled for the operator and channel, with the fixed "TR" argument and
		// a null fourth argument.
		AnulacionTransferenciasOtrosRequest request = ESBUtils.getInstance().getESBRequestHeader(
				new AnulacionTransferenciasOtrosRequest(), "TR", operador, null, idCanal, loggerMap);
		TransferenciaServiceLocal transferenciaEJB = (TransferenciaServiceLocal) ServiceLocator.getInstance()
				.getLocalEJBInstance(TransferenciaService.class);
		// The transfer data is filled from the target operation's id, not from the cancelling
		// operation.
		transferenciaEJB.completarTransferenciasOtrosRequest(request, operationToCancel.getId(), idOperator, loggerMap);
		// Sends the target's sequence number as the original sequence, wrapped in Numeric.
		request.setNroSecuenciaOriginal(new Numeric(operationToCancel.getSequenceNumber()));
		logOk("Request de anulacion CRECER de la operacion " + operationToCancel.getId());
		// Only returns the request; sending it and handling the reply are left to the caller, for
		// example through tratarRespuestaExternaAnulacionCRECER.
		return request;
	}

	/**
	 * Solo una respuesta "Success" con mensaje "OK" acepta la anulacion; cualquier otra lanza un
	 * error de backend con el codigo recibido, que rechaza la operacion anuladora.
	 */
	public void tratarRespuestaExternaAnulacionCRECER(Long idOperationActivated, Response theHostResponse, Map loggerMap)
			throws Exception {
		// The response must be a TransferenciasOtrosResponse; any other Response type throws
		// ClassCastException here.
		TransferenciasOtrosResponse response = (TransferenciasOtrosResponse) theHostResponse;
		MessageResponse messageResponse = response.getStatus().getMessages();
		// Both comparisons are exact and case-sensitive, for example an indicator "Success" with
		// the message "ERROR" still fails, and a null value fails too, since equals is called on
		// the constant.
		if (!"Success".equals(response.getStatus().getSuccessIndicator()) || !"OK".equals(messageResponse.getMessage())) {
			logFail("Anulacion CRECER de la operacion " + idOperationActivated + ": " + messageResponse.getMessageCode());
			// The thrown exception carries only the backend message code, which is also written to
			// the FAIL log line above.
			throw ExceptionFactory.createBackendErrorException(messageResponse.getMessageCode());
		}
		logOk("Anulacion CRECER de la operacion " + idOperationActivated);
	}

}
