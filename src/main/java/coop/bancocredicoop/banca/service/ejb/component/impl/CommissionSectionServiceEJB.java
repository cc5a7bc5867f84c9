/*
 * Stateless EJB that keeps the commission sections (tramos) of a package component. It creates or
 * replaces a section after an overlap check, marks a section inactive, returns one section as a
 * map, and checks whether any contract uses a section. store, delete and search first write their
 * input to a TransactionLogEvent that is saved through the same entity manager as the entity
 * writes. store reaches the section through the Package loaded by business key and its
 * PackageComponent. The map-based delete check calls search to rebuild the section's identifying
 * fields before it queries contracts.
 */
package coop.bancocredicoop.banca.service.ejb.component.impl;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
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

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * One stateless bean serves both the remote and the local view. Transactions are container-managed
 * and the operations are REQUIRED, so each call joins the caller's transaction or starts a new
 * one, and the saved log event shares it with the entity changes.
 */
@Stateless
@Remote(CommissionSectionService.class)
@Local(CommissionSectionServiceLocal.class)
@RemoteBinding(jndiBinding = "CommissionSectionServiceEJB/remote")
@LocalBinding(jndiBinding = "CommissionSectionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class CommissionSectionServiceEJB extends PersistenceService implements CommissionSectionService, CommissionSectionServiceLocal{

	private static Logger logger = Logger.getLogger(CommissionSectionServiceEJB.class);

	@EJB
	private LoggerServiceLocal lsl;

	/**
	 * Entity manager for persistence unit "A0". It is passed to every PersistenceService helper
	 * and to event.save, so log entries and data writes use the same persistence context.
	 */
	@PersistenceContext(unitName="A0")
	EntityManager manager;

	/**
	 * No hace nada; la edicion del tramo se realiza con store.
	 */
	public void edit(Map component, Map loggerMap) throws Exception {}

	/**
	 * Guarda el tramo. Si no tiene id crea uno nuevo, si no lo actualiza.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void store(Map tramoStoringData, Map loggerMap) throws Exception {
		// The input goes into the log event before any validation runs, inside the same
		// transaction as the change.
		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar",tramoStoringData);
		event.save(manager);
		final String executorName = "CommissionSectionEJB.store";
		boolean wasClosedTransaction = false;
		final String message = "Tramo storing ";

		try {
			// "id" picks the path: null creates a new section and any other value replaces an
			// existing one. "code" must be present because toString is called on it, and the
			// package is found by its business key taken from "packageName".
			Long tramoId = (Long) tramoStoringData.get("id");
			String packageId = (String)tramoStoringData.get("packageName");
			String componentCode = tramoStoringData.get("code").toString();
			com.dorberio.cbank.domain.component.Package pkg = null;
			pkg = super.retrieveByBusinessPK(manager, com.dorberio.cbank.domain.component.Package.class, packageId);
			PackageComponent packageComponent = pkg.getPackageComponentByComponentCode(componentCode);
			CommissionSection tramo = null;
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
			Date fromDate = null;
			Date toDate = null;
			if(tramoId == null){
				// For a new section both dates are optional and are parsed with the day/month/year
				// pattern. A value that does not match throws ParseException, which the catch
				// block logs and rethrows.
				if (tramoStoringData.get("fromDate") != null) {
					fromDate =	new java.sql.Date(simpleDateFormat.parse(tramoStoringData.get("fromDate").toString()).getTime());
				}
				if (tramoStoringData.get("toDate") != null){
					toDate =	new java.sql.Date(simpleDateFormat.parse(tramoStoringData.get("toDate").toString()).getTime());
				}
				final String cantidad =	(String)tramoStoringData.get("description");
				final Double importe = NumberFormaterCBK.parse(tramoStoringData.get("ammount").toString());
				// The overlap check gets the null id together with the description and the parsed
				// amount. A hit rejects the save with ApplicationException before anything is
				// added to the component.
				if (packageComponent.hasCommissionSectionBetweenDate(tramoId, cantidad, importe, fromDate, toDate)) {
					throw new ApplicationException("Tramo solapa fechas existentes", new Exception());
				}
				tramo = new CommissionSection(tramoStoringData);
				// The section built from the request map is appended to the component's commission
				// list and persisted below together with the package.
				packageComponent.getComisiones().add(tramo);
			}
			else{
				// For an existing section, update returns a separate CommissionSection, which is
				// added to the list and persisted alongside the original. The overlap check uses
				// the original's id, section and amount over a range that starts today and ends at
				// the requested toDate, so in this branch the range is always taken to begin on
				// the current date.
				tramo = packageComponent.getCommissionSectionById(tramoId);
				CommissionSection newTramo = tramo.update(tramoStoringData);

				Calendar calendar = Calendar.getInstance();
				Date today = new Date(System.currentTimeMillis());
				calendar.setTime(today);
				fromDate = today;

				if (tramoStoringData.get("toDate") != null) {
					toDate =	new java.sql.Date(simpleDateFormat.parse(tramoStoringData.get("toDate").toString()).getTime());
				}

				if (packageComponent.hasCommissionSectionBetweenDate(tramo.getId(), tramo.getSection(), tramo.getAmount(), fromDate, toDate)) {
					throw new ApplicationException("Tramo solapa fechas existentes", new Exception());
				}
				packageComponent.getComisiones().add(newTramo);
				super.persist(manager, newTramo);
			}
			// Both branches persist the section, then the package that holds the modified
			// commission list.
			super.persist(manager, tramo);
			super.persist(manager, pkg);
			logger.info(message +	".............[ OK ]\n");
			// wasClosedTransaction is set on success and in the catch block. The finally block
			// therefore reports an unclosed logger session only when a Throwable that is not an
			// Exception leaves the try.
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.info(message + ".............[ FAIL ]\n");
			logger.error("", e);
			wasClosedTransaction = true;
			throw e;
		} finally {
			if (!wasClosedTransaction)
				lsl.loggerSessionNotClosed(executorName);
		}
	}

	/**
	 * Dado un id de un tramo, hago un borrado logico
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void delete(long commissionSectionId, Map loggerMap) throws Exception {
		// Logical delete. The id is logged and saved first. An id that matches no section is
		// ignored. Otherwise setActive receives today's date and the section is persisted, and any
		// failure is logged and rethrown.
		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		Long commissionSectionToDeleteId = new Long(commissionSectionId);
		event.log("id", commissionSectionToDeleteId);
		event.save(manager);

		boolean wasClosedTransaction = false;
		try {
			CommissionSection commissionSectionToDelete = (CommissionSection) super
					.get(manager, CommissionSection.class,
							commissionSectionToDeleteId);
			if (commissionSectionToDelete != null) {
				Date today = new Date(System.currentTimeMillis());
				commissionSectionToDelete.setActive(today);
				super.persist(manager, commissionSectionToDelete);
			}
		} catch (Exception ex) {
			logger.error("", ex);
			wasClosedTransaction = true;
			throw ex;
		}
		wasClosedTransaction = true;
	}

	/**
	 * No soportado; reemplazado por PaquteEJB.buscarComisiones().
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
		throw new UnsupportedOperationException(
				"Metodo reemplazado por PaquteEJB.buscarComisiones()");
	}

	/**
	 * Busca un tramo segun su id, codigo y nombre del paquete
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Map search(Map searchParameters, Map loggerMap) throws Exception {
		// The request key "code" is passed to the named query as "componentCode", while
		// "packageId" and "id" keep their names.
		TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda",searchParameters);
		event.save(manager);

		final String executorName = "CommissionSectionEJB.search";
		boolean wasClosedTransaction = false;
		try {
			String packageId = (String) searchParameters.get("packageId");
			String componentCode = (String) searchParameters.get("code");
			Long tramoId = (Long) searchParameters.get("id");
			Map parameters = new HashMap();
			parameters.put("packageId", packageId);
			parameters.put("componentCode", componentCode);
			parameters.put("id", tramoId);
			List queryResult = super.select(manager,
					"commission.section.by.tramo.id", parameters);
			Map tramo = null;
			// Returns null when the query finds nothing, and otherwise uses only the first row. A
			// row is an Object[] of section, package name, package id and component business key.
			// The component is loaded by that key to add its business key as "componentId" and its
			// type's business key as "type".
			if (queryResult != null && !queryResult.isEmpty()) {
				Object[] cursor = (Object[]) queryResult.get(0);
				tramo = ((CommissionSection) cursor[0]).toHashMap();
				tramo.put("packageName", cursor[1]);
				tramo.put("packageId", cursor[2]);
				Component component = super.retrieveByBusinessPK(
						manager, Component.class, (String) cursor[3]);
				tramo.put("componentId", component.getBusinessPK());
				tramo
						.put("type", component.getComponentType()
								.getBusinessPK());
			}
			wasClosedTransaction = true;
			return tramo;
		} catch (Exception ex) {
			logger.error("", ex);
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction)
				lsl.loggerSessionNotClosed(executorName);
		}
	}

	/**
	 * No se puede borrar fisicamente un tramo
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws Exception {
		// Deletion by id is never allowed here; delete only marks the section with a date.
		return false;
	}

	/**
	 * Indica si el tramo puede borrarse, es decir, si no esta usado en ningun contrato.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public boolean canBeDeleted(Map tramosDeleteParameters, Map loggerMap)
			throws Exception {
		// search runs first and logs its own event. Its map feeds the contract query:
		// "packageName" becomes packageId, "componentId" becomes componentCode, "description"
		// becomes section, and the formatted "ammount" is parsed into a number. The section must
		// exist, because a null result from search makes the first get throw inside the try, where
		// the error is logged and rethrown.
		Map tramo = search(tramosDeleteParameters, loggerMap);
		boolean canBeDeleted = false;
		final String executorName = "CommissionSectionEJB.canBeDeleted";
		boolean wasClosedTransaction = false;
		try {
			Map<String, Object> parameters = new HashMap();
			parameters.put("packageId", (String) tramo.get("packageName"));
			parameters.put("componentCode", (String) tramo.get("componentId"));
			parameters.put("section", tramo.get("description").toString());
			parameters.put("amount",
					NumberFormaterCBK.parse(tramo.get("ammount").toString()));
			List queryResult = super.select(manager,
					"commission.section.in.contract", parameters);
			// The section is deletable exactly when the contract query returns null or no rows.
			canBeDeleted = (queryResult == null || queryResult.isEmpty() == true);
			wasClosedTransaction = true;
			return canBeDeleted;
		} catch (Exception ex) {
			logger.error("", ex);
			wasClosedTransaction = true;
			throw ex;
		} finally {
			if (!wasClosedTransaction)
				lsl.loggerSessionNotClosed(executorName);
		}
	}
}
