package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import com.dorberio.cbank.domain.transferencia.TransferConcept;
import com.dorberio.cbank.domain.transferencia.TransferType;
import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionViewServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Componente Session EJB
 * Servicios de transferencia de fondos
 */
@Stateless
@Remote(TransferenciaService.class)
@Local(TransferenciaServiceLocal.class)
@RemoteBinding(jndiBinding = "TransferenciaServiceEJB/remote")
@LocalBinding(jndiBinding = "TransferenciaServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class TransferenciaServiceEJB extends PersistenceService implements TransferenciaService, TransferenciaServiceLocal {	
	
	@EJB
	private static OperacionServiceLocal operacionEJB;
	
	@EJB
	private static OperacionViewServiceLocal operacionViewEJB;
	
	@EJB
	private LoggerServiceLocal loggerEJB;

	@PersistenceContext(unitName="A0")
	EntityManager manager;
	
	
	static Logger logger = Logger.getLogger(TransferenciaServiceEJB.class);

	@Override
	public void edit(Map cuenta, Map loggerMap) throws Exception {	
	}

	@Override
	public void store(Map TransferMap, Map loggerMap) throws Exception {		
	}

	@Override
	public Long sendToSign(Map transferMap, Map operationFrecuency, Map loggerMap)
			throws Exception, NotSuportedBankException,
			NotSuportedSucursalException, MalformedTEFException {
		// Both sendToSign variants always throw, so any client calling them gets
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
		
	}

	@Override
	public Long sendToSign(List transfersList, Long transferType, Date paymentDate, Map operationFrecuency, Map loggerMap)
			throws Exception, NotSuportedBankException,
			NotSuportedSucursalException, MalformedTEFException {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void confirm(List transfersList, Long transferType, Date activationDate, Map operationFrecuency, Map loggerMap)
			throws Exception, NotSuportedBankException,
			NotSuportedSucursalException, MalformedTEFException {
		
	}

	@Override
	public boolean canBeDeleted(long componentId, Map loggerMap) throws Exception {
		// Deletion is always reported as allowed, whatever the component id.
		return true;
	}

	@Override
	public void delete(long id, Map loggerMap) throws Exception {
	}

	/**
	 * @throws Exception 
	 */
	@Override
	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
		
		// The search parameters are logged and saved through this bean's persistence context
		// before the query runs, so the audit entry exists even when the lookup fails.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.save(this.manager);
		
		List result = operacionViewEJB.viewTefs(searchParameters, loggerMap);
		return result;
	}

	
	/**
	 * @throws Exception 
	 */
	@Override
	public Map search(Map searchParameters, Map loggerMap)
			throws Exception {
		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.save(this.manager);
	
		
		// Both ids arrive as strings; a missing key throws here and a non-numeric value throws
		// NumberFormatException, before any detail lookup is attempted.
		Long idOper = new Long((String) searchParameters.get("idOperacion"));
		Long idTef = new Long((String) searchParameters.get("idTef"));
		Map result = null;
		try {
			// Failures are logged locally and rethrown unchanged, so callers still see the
			// original exception.
			result = operacionEJB.searchDetailTef(idOper, idTef, loggerMap);
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
		return result;
	}


	
	
	/**
	 * Obtiene todos los tipos de transferencias habilitados.
	 * 
	 * @param loggerMap
	 * @return List de HashMaps correspondientes a los tipos de transferencias
	 * @throws Exception
	 */
	@Override
	public List searchAllTransferTypes(Map loggerMap) throws Exception {
		
		List result = null;
		try {
			Map parameters = new HashMap();
			// Only transfer types flagged as enabled are returned by this named query.
			parameters.put("enabled", new Boolean(true));
			List transferTypes = select(this.manager, "transfertype.consulta.habilitados", parameters);
			// Entities are turned into maps so callers never receive the entity instances; an
			// empty query result gives an empty list, not null.
			result = CollectionFactory.createList();
			Iterator iterTransferTypes = transferTypes.iterator();
			while (iterTransferTypes.hasNext()) {
				TransferType transferType = (TransferType) iterTransferTypes.next();
				result.add(transferType.toHashMap());
			}
		} catch(Exception e) {
			logger.error("", e);
			throw e;
		}
		return result; 
	}

	
	/**
	 * Obtiene un tipo de transferencia dado su id.
	 * 
	 * @param transferTypeId Id del tipo de transferencia
	 * @param loggerMap
	 * @return HashMap del tipo de transferencia
	 * @throws Exception
	 */
	@Override
	public Map searchTransferTypeById(Long transferTypeId, Map loggerMap) throws Exception {
		
		Map result = null;
		try {
			// If no type exists for the id, the retrieved value is null and toHashMap throws,
			// which is logged and rethrown.
			TransferType transferType = (TransferType) retrieveByPK(this.manager, TransferType.class, transferTypeId);
			result = transferType.toHashMap();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
		return result;
	}

	
	/**
	 * Obtiene todos los conceptos de las transferencias.
	 * 
	 * @param loggerMap
	 * @return List de HashMaps correspondientes a los conceptos
	 * @throws Exception
	 */
	@Override
	public List searchAllTransfersConcepts(Map loggerMap) throws Exception {
		
		List result = null;
		try {
			Map parameters = new HashMap();
			// Concepts are filtered on the same enabled flag as transfer types.
			parameters.put("enabled", new Boolean(true));
			List transfersConceptsList = select(this.manager, "transferConcept.search.all", parameters);
			result = CollectionFactory.createList();
			Iterator iterTransfersConcepts = transfersConceptsList.iterator();
			while (iterTransfersConcepts.hasNext()) {
				TransferConcept transferConcept = (TransferConcept) iterTransfersConcepts.next();
				result.add(transferConcept.toHashMap());
			}
		} catch(Exception e) {
			logger.error("", e);
			throw e;
		}
		return result; 
	}
	
}
