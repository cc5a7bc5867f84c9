/*
 * Stores an operation described by a map and pushes one workflow action to it: send to signature
 * in one method, confirm in the other. Both methods follow the same order. They log the input map
 * on a transaction log event and save it with the A0 entity manager. Next they store the operation
 * through the operation service looked up at call time. Last, they push the action for the
 * returned id. Each runs under a REQUIRED transaction, so it joins the caller's transaction or
 * starts one.
 */
package coop.bancocredicoop.banca.service.ejb.inversion.impl;

import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;

import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(MonexService.class)
@Local(MonexServiceLocal.class)
@RemoteBinding(jndiBinding = "MonexServiceEJB/remote")
@LocalBinding(jndiBinding = "MonexServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class MonexServiceEJB extends PersistenceService implements MonexService, MonexServiceLocal {

	@EJB
	private LoggerServiceLocal lsl;

	@PersistenceContext(unitName = "A0")
	EntityManager manager;

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void sendToSign(Map monexMap, Map loggerMap) throws Exception {

		// The operation service is fetched through the service locator on every call, unlike the
		// logger, which is injected.
		OperacionServiceLocal osl = (OperacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		event.log("datos-confeccion-operacion", monexMap);
		event.save(manager);

		// operatorId must be present and numeric: a missing key throws NullPointerException and a
		// non-numeric value throws NumberFormatException. Either runtime exception occurs after
		// the log event was saved and marks the container transaction for rollback.
		Long idOperador = new Long(monexMap.get("operatorId").toString());
		String messageCodeForStateOperation = "";
		Long idOp = osl.storeMonex(monexMap, loggerMap);
		// The action and message-code arrays are parallel, pairing the single action with an empty
		// message code.
		Long[] acciones = { PKConstants.ACCION_OPERACION_ENVIAR_A_FIRMA };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		osl.pushAccionsToOper(idOp, acciones, messageCodesForStateOperations, idOperador, loggerMap);

	}

	
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Long confirm(Map monexMap, Map loggerMap) throws Exception {

		OperacionServiceLocal osl = (OperacionServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);

		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		event.log("datos-confeccion-operacion", monexMap);
		event.save(manager);

		Long idOperador = new Long(monexMap.get("operatorId").toString());
		Long idOp = osl.storeMonex(monexMap, loggerMap);

		String messageCodeForStateOperation = "";
		Long[] acciones = { PKConstants.ACCION_OPERACION_CONFIRMAR };
		String[] messageCodesForStateOperations = { messageCodeForStateOperation };
		osl.pushAccionsToOper(idOp, acciones, messageCodesForStateOperations, idOperador, loggerMap);
		// Unlike sendToSign, hands the id of the stored operation back to the caller.
		return idOp;

	}

}
