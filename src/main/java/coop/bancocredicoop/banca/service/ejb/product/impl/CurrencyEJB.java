/*
 * A stateless bean that stores and reads Currency entities through the "A0" persistence unit and
 * returns them either as maps from toHashMap or as MonedaDTO from toDTO. store, searchAll(Map,
 * Map) and search share a pattern: a wasClosedTransaction flag is set on both the normal and the
 * catch path, and finally reports to the logger bean only when neither path ran. edit and delete
 * have empty bodies, and canBeDeleted returns true.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.domain.product.currency.Currency;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.dto.buzonelectronico.moneda.MonedaDTO;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@SuppressWarnings({"unchecked","unused"})
@Stateless
@Remote(value = { CurrencyService.class })
@Local(value = { CurrencyServiceLocal.class })
@RemoteBinding(jndiBinding = "CurrencyServiceEJB/remote")
@LocalBinding(jndiBinding = "CurrencyServiceEJB/local")
public class CurrencyEJB extends PersistenceService implements CurrencyService,
		CurrencyServiceLocal {

	@PersistenceContext(unitName = "A0")
	EntityManager entityManager;

	private static String LOG_HEAD = "bcclbiservices - ";

	private Logger logger = Logger.getLogger(CurrencyEJB.class);

	@EJB
	private LoggerServiceLocal loggerEJB;

	@Override
	public void edit(Map component, Map loggerMap) throws Exception {

	}

	@Override
	public void delete(long componentId, Map loggerMap) throws Exception {

	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void store(Map currency, Map loggerMap) throws Exception {
		String executorName = "CurrencyEJB.store";
		// Both the try and the catch set this flag, so loggerSessionNotClosed runs only when a
		// Throwable that is not an Exception, such as an Error, escapes the try block.
		boolean wasClosedTransaction = false;

		try {
			// The Currency is built directly from the incoming map and stored as a new entity
			// through the inherited store.
			Currency curr = new Currency(currency);

			super.store(entityManager, curr);
			wasClosedTransaction = true;
		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.error("", e);
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
		}
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
		// Stays empty if the query returns null, so callers get an empty list rather than null.
		List result = new LinkedList();

		// Kept outside the try so the failure log line can include the step that was running.
		String message = "";
		String executorName = "CurrencyEJB.searchAll";
		boolean wasClosedTransaction = false;

		try {
			message = "Searching all Instances of Currency";

			// searchParameters is never read, so every overload returns all currencies; that is
			// why searchAll(Map) can pass null.
			List currenciesList = super.executeQuery(entityManager,
					new Query(Currency.class), false);
			logger.info(message + ".............[ OK ]\n");

			if (currenciesList != null) {
				Iterator iterCurrenciesList = currenciesList.iterator();
				while (iterCurrenciesList.hasNext()) {
					Currency curr = (Currency) iterCurrenciesList.next();
					result.add(curr.toHashMap());
				}
			}

			wasClosedTransaction = true;
		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
		}

		return result;
	}

	/**
	 * With toDTO set the currencies come as MonedaDTO, otherwise as maps.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public List searchAll(Map searchParameters, Boolean toDTO, Map loggerMap) throws Exception {
		// A null toDTO counts as false, so the call falls back to the map-returning overload.
		if (!Boolean.TRUE.equals(toDTO)) {
			return searchAll(searchParameters, loggerMap);
		}
		List result = new LinkedList();
		// The DTO path skips the OK/FAIL logging and the session flag used by the map path.
		for (Object currency : executeQuery(entityManager, new Query(Currency.class), false)) {
			result.add(((Currency) currency).toDTO());
		}
		return result;
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public List searchAll(Map loggerMap) throws Exception {
		return searchAll(null, loggerMap);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public Map search(Map searchParameters, Map loggerMap) throws Exception {
		Map currencyMap = null;

		String executorName = "CurrencyEJB.search";
		boolean wasClosedTransaction = false;

		try {
			// searchParameters must hold an "id" entry; its toString value is used as the business
			// key, and a missing entry throws NullPointerException.
			Currency currency = retrieveByBusinessPK(entityManager,
					Currency.class, searchParameters.get("id").toString());

			currencyMap = currency.toHashMap();

			wasClosedTransaction = true;
		} catch (Exception e) {
			wasClosedTransaction = true;
			logger.error("", e);
			throw e;
		} finally {
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
		}

		return currencyMap;
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public MonedaDTO searchByBusinessPK(Long businessPK, Map loggerMap)
			throws Exception {
		MonedaDTO currencyMap = null;

		try {
			// A null businessPK throws NullPointerException at toString; it is logged and rethrown
			// like any other failure.
			Currency currency = retrieveByBusinessPK(entityManager,
					Currency.class, businessPK.toString());

			currencyMap = currency.toDTO();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}

		return currencyMap;
	}

	@Override
	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws Exception {
		// Returns true for any id, without consulting the store.
		return true;
	}
}
