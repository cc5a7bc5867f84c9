/*
 * Stores, soft-deletes and looks up Function entities of a component, passing data in and out as
 * maps. Each of store, delete, searchAll and search first records its input in a
 * TransactionLogEvent from the logger service and saves it through the entity manager. Only then
 * does it do its work, under a container transaction that it joins or starts. store either adds a
 * new Function to its Component or copies fields onto the stored one. delete stamps an expiration
 * date, and search hides expired functions. Every public method here except getFunction(Long) is
 * declared to throw Exception.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.FunctionType;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * The Class FunctionServiceEJB.
 */
@Stateless
@Remote(FunctionService.class)
@Local(FunctionServiceLocal.class)
@RemoteBinding(jndiBinding = "FunctionServiceEJB/remote")
@LocalBinding(jndiBinding = "FunctionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class FunctionServiceEJB extends PersistenceService implements
		FunctionService, FunctionServiceLocal {

	/** The logger. */
	private static Logger logger = Logger.getLogger(FunctionServiceEJB.class);
	
	/** The lsl. */
	@EJB
	private LoggerServiceLocal lsl;

	/** The manager. */
	@PersistenceContext(unitName = "A0")
	EntityManager manager;

	public void edit(Map component, Map loggerMap) throws Exception {

	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void store(Map functionMap, Map loggerMap) throws Exception {
		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar", functionMap);
		event.save(manager);

		// Holds the step in progress, so the FAIL log in the catch block names the lookup or
		// persist that failed.
		String message = new String();
		String executorName = "FunctionEJB.store";
		boolean wasClosedTransaction = false;
		try {
			Function newFunction = new Function(functionMap);

			// para los componentes hijos a los los componentes padres hay que
			// cargar el padre tambien.
			if (functionMap.get("mother") != null
					&& !functionMap.get("mother").toString().equals("")) {
				String functionMotherId = functionMap.get("mother").toString();

				message = "Searching Function id=" + functionMotherId
						+ ", (This is a Function Mother)";
				// new Long rejects non-numeric text with NumberFormatException, which the catch
				// block logs and rethrows.
				Function mother = (Function) super.get(manager, Function.class,
						new Long(functionMotherId));
				logger.info(message + ".............[ OK ]\n");
				newFunction.setMother(mother);
			}

			// The "type" key is required: if it is absent, toString throws NullPointerException.
			// The type is resolved by business key, not by numeric id.
			String functionTypeId = functionMap.get("type").toString();
			message = "Searching FunctionType id=" + functionTypeId;
			FunctionType tipo = super.retrieveByBusinessPK(
					manager, FunctionType.class, functionTypeId);
			newFunction.setType(tipo);

			// A null id on the map-built function takes the insert path; any id takes the update
			// path.
			if (newFunction.getId() == null) {

				String componentId = functionMap.get("componentId").toString();
				message = "Searching Component id=" + componentId;
				Component component = (Component) super.get(manager,
						Component.class, new Long(componentId));
				logger.info(message + ".............[ OK ]\n");

				newFunction.setComponent(component);

				// The new function is put into the component's set, and only the component is
				// handed to persist.
				Set functions = component.getFunctions();
				functions.add(newFunction);

				message = "Storing Component id=" + componentId;
				super.persist(manager, component);
				logger.info(message + ".............[ OK ]\n");

			}

			else {

				message = "Searching Function id=" + newFunction.getId();
				// For updates the stored entity is loaded and the listed fields are copied onto
				// it. Its component is not changed.
				Function functionFromDB = (Function) super.get(manager,
						Function.class, newFunction.getId());
				logger.info(message + ".............[ OK ]\n");

				functionFromDB.setCode(newFunction.getCode());
				functionFromDB.setDescription(newFunction.getDescription());
				functionFromDB.setEnabled(newFunction.getEnabled());
				functionFromDB.setOperation(newFunction.getOperation());
				functionFromDB.setConsult(newFunction.getConsult());
				functionFromDB.setVisible(newFunction.getVisible());
				functionFromDB.setType(newFunction.getType());
				functionFromDB.setMother(newFunction.getMother());
				functionFromDB.setExecuter(newFunction.getExecuter());
				functionFromDB.setLogLevel(newFunction.getLogLevel());
				// Unlike the other fields, a null mobile or telephone flag is stored as FALSE
				// instead of being copied as null.
				functionFromDB
						.setMobileEnabled(newFunction.getMobileEnabled() == null ? Boolean.FALSE
								: newFunction.getMobileEnabled());
				functionFromDB
						.setTelephoneEnabled(newFunction
								.getTelephoneEnabled() == null ? Boolean.FALSE
								: newFunction.getTelephoneEnabled());
				message = "Storing Function id=" + newFunction.getId();
				super.persist(manager, functionFromDB);
				logger.info(message + ".............[ OK ]\n");

			}

			message = "Doing the Commint of transaction in used DataBase";
			// Set on success here and in the catch block too, so the finally block only reports to
			// the logger service when neither ran, i.e. for a Throwable that is not an Exception.
			wasClosedTransaction = true;
			logger.info(message + ".............[ OK ]\n");

		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.error(message + ".............[ FAIL ]\n", e);
			throw e;

		} finally {
			if (!wasClosedTransaction) {
				lsl.loggerSessionNotClosed(executorName);
			}
		}
	}

	/**
	 * The componentId argument is used as the Function's id in the lookup constraints.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void delete(long componentId, Map loggerMap) throws Exception {
		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		event.log("id", new Long(componentId));
		event.save(manager);

		String executorName = "FunctionEJB.delete";
		boolean wasClosedTransaction = false;
		try {
			Map constraints = CollectionFactory.mapBuilder()
					.with("id", componentId).build();
			Function func = (Function) super.get(manager, Function.class,
					constraints);
			// A soft delete: the row stays and its expiration date becomes the current time, which
			// search then treats as not found.
			func.setExpirationDate(Calendar.getInstance().getTime());
			super.persist(manager, func);
			wasClosedTransaction = true;
		}

		catch (Exception e) {
			wasClosedTransaction = true;
			logger.error("", e);
			throw e;

		} finally {
			if (!wasClosedTransaction) {
				lsl.loggerSessionNotClosed(executorName);
			}
		}
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.save(manager);

		List result = new LinkedList();
		String executorName = "FunctionEJB.searchAll";
		boolean wasClosedTransaction = false;
		try {
			// Long.decode also accepts hex and octal forms, so "0x10" and "020" both give 16.
			Component component = (Component) super.get(manager,
					Component.class, Long.decode(searchParameters.get(
							"componentId").toString()));

			// Every function in the component's set is turned into a map, with no expiration-date
			// check.
			for (Iterator i = component.getFunctions().iterator(); i.hasNext();) {
				result.add(((Function) i.next()).toHashMap());
			}

			// The maps are ordered with a HashMapComparator built on the "code" key.
			Collections.sort(result, new HashMapComparator("code"));
			wasClosedTransaction = true;
			return result;
		} catch (Exception ex) {
			wasClosedTransaction = true;
			logger.error("", ex);
			throw ex;

		} finally {
			if (!wasClosedTransaction) {
				lsl.loggerSessionNotClosed(executorName);
			}
		}
	}

	/**
	 * Returns null both when no Function has the id and when the one found has an expiration date.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Map search(Map searchParameters, Map loggerMap) throws Exception {
		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.save(manager);

		Map result = null;

		String executorName = "FunctionEJB.search";
		boolean wasClosedTransaction = false;
		try {
			// The "id" key is required; an absent key throws NullPointerException and a
			// non-numeric one NumberFormatException.
			String functionId = searchParameters.get("id").toString();
			Function function = (Function) super.get(manager, Function.class,
					new Long(functionId));
			if (function != null && function.getExpirationDate() == null)
				result = function.toHashMap();
			wasClosedTransaction = true;
			return result;
		}

		catch (Exception ex) {
			logger.error("", ex);
			wasClosedTransaction = true;
			throw ex;

		}

		finally {
			if (!wasClosedTransaction) {
				lsl.loggerSessionNotClosed(executorName);
			}
		}
	}

	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws Exception {
		return true;
	}

	public boolean existCode(String code, String id, Map loggerMap)
			throws Exception {
		return false;
	}

	public Function getFunction(Long id) {
		return (Function) super.get(manager, Function.class, id);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Function getFunction(FunctionOperator fo) {
		// The lookup uses the function id carried by the FunctionOperator.
		return (Function) super.get(manager, Function.class, fo.getFunctionId());
	}

}
