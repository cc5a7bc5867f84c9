/*
 * Serves operator (Operador) data to the banking front ends as a stateless, container-managed
 * bean. It reads and writes entities through the inherited helpers (retrieveByPK, executeQuery,
 * persist, store) on persistence unit "A0" and hands results back mostly as maps or DTOs. It
 * builds menu trees and function-permission tables from the adherente's contract, package and
 * components, and joins account lists with balances fetched from the host through the message
 * manager. It also changes operator status, keys and certificates, writing transaction log events
 * and audit records as it goes. Most public methods build a TransactionLogEvent from the caller's
 * loggerMap and save it through the same entity manager. getAccounts runs outside any transaction
 * and calls getAccountsTx through the local business interface, so the database reads run in their
 * own REQUIRED transaction before the host calls start.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.ElapsedTimeLogger;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.MessageConstructor;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.common.SystemsMessagesCodes;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.AltaAutomaticaAdherenteBPI;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.adherente.HabilitarOperadorLog;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.adherente.Preference;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.closure.operatoraccounts.OperatorAccountsClosureFactory;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.ComponentType;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.PackageComponentFunction;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.limit.LimitType;
import com.dorberio.cbank.domain.menu.MenuItem;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.predicate.cuentasoperador.OperatorAccountsPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.CuentaOperadorPorTipoComprator;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.solicitud.PedidoPIN;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.OperatorNotFoundException;
import com.dorberio.cbank.framework.exceptions.security.NewPasswordException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.security.FailedLoginAttempt;
import com.dorberio.cbank.services.security.LoginUtils;
import com.dorberio.cbank.services.security.OperatorBlock;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;
import coop.bancocredicoop.banca.domain.util.security.PasswordGenerator;
import coop.bancocredicoop.banca.localtxds.impl.DataSourceService;
import coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24Service;
import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.SignatureSchemeService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.SignatureSchemeServiceLocal;
import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.collections.map.MapUtils;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.common.utils.security.PasswordAdmin;
import coop.bancocredicoop.common.utils.security.UserLoginInfo;
import coop.bancocredicoop.domain.general.FilterAccountDTO;
import coop.bancocredicoop.domain.tarjeta.cabal.AdhesionDebitoAutomaticoCabal;
import coop.bancocredicoop.domain.tarjeta.cabal.AdhesionDebitoAutomaticoCabalDTO;
import coop.bancocredicoop.dto.funciones.FuncionDTO;
import coop.bancocredicoop.dto.operaciones.ActualizacionClaveBcaTelefonicaDTO;
import coop.bancocredicoop.dto.operator.AtributosOperadorCuentaDTO;
import coop.bancocredicoop.dto.operator.AtributosOperadorDTO;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.cbank.domain.adherente.OperadorDatosPersonales;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import coop.bancocredicoop.dto.operator.ValidacionFirmantesDTO;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.Province;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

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

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.Predicate;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Exposed both remotely and locally under fixed JNDI names; getAccounts looks up the local binding
 * of this same bean to reach getAccountsTx through the container. Audit helpers such as
 * crearLogAuditoria and crearLogAuditoriaDetalle come from the RegistroAuditoria superclass.
 */
@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@Remote(OperatorService.class)
@Local(OperatorServiceLocal.class)
@RemoteBinding(jndiBinding = "OperatorServiceEJB/remote")
@LocalBinding(jndiBinding = "OperatorServiceEJB/local")
public class OperatorEJB extends RegistroAuditoria implements OperatorService,
		OperatorServiceLocal {

	/**
	 * Shared by every query, persist and store in this bean, and also by every
	 * TransactionLogEvent.save, so log rows join the caller's transaction whenever one is active.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager entityManager;

	static LoggerBI logger = LoggerBI.getLogger(OperatorEJB.class);

	/**
	 * Keys of the node maps built by getMenu(Operador); SUB_NODES holds the list of child maps
	 * under each component-type node.
	 */
	private final String LABEL = "label";
	private final String ENABLED = "enabled";
	private final String LINK = "link";
	private final String SUB_NODES = "itemsSubMenu";

	/**
	 * Gives each method its TransactionLogEvent from the caller's loggerMap; the event only
	 * reaches the database when save is called.
	 */
	@EJB
	private LoggerServiceLocal loggerEJB;

	/**
	 * Sends MessageToHost requests and returns the host's reply as a collection of maps; used for
	 * card data and account balances.
	 */
	@EJB
	private MessageManagerServiceLocal facadeManagerEJB;
	
	/**
	 * Source of the "mainframe_sequence" numbers that solicitarNuevoPIN stamps on each PIN request
	 * and hands back to its caller.
	 */
	@EJB
	private SequenceServiceLocal sequencer;

	/**
	 * Delivers the mail templates built by enviarMailAdherente.
	 */
	@EJB
	private ScheduleServiceLocal scheduleEJB;
	
	/**
	 * Resolves the Function behind a FunctionOperator link; getFunctionsOperators,
	 * getFunctionsToSim and getAtributos depend on it.
	 */
	@EJB
	private FunctionServiceLocal fsl;

	public void edit(Map operatorId, Map loggerMap) throws Exception {

	}

	public void delete(long operatorId, Map loggerMap) throws Exception {

	}

	/**
	 * The request data is logged and the event saved before the entity is built, so the log entry
	 * exists even when constructing or persisting the Operador fails.
	 */
	public void store(Map operator, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar", operator);
		event.save(entityManager);
		try {
			Operador oper = new Operador(operator);
			persist(entityManager, oper);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
	}

	/**
	 * Returns null, not an empty list, when the query finds no operators; each operator found is
	 * turned into a map with toHashMap.
	 */
	public List searchAll(Map searchParameters, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.save(entityManager);
		List result = null;
		try {
			NamedQuery query = new NamedQuery(Operador.class,
					"operator.search.all");
			Map params = CollectionFactory.createMap();
			query.setParameters(params);
			// The parameter map stays empty because this named query takes no parameters.
			List list = executeQuery(entityManager, query, true);
			Iterator i = list.iterator();
			if (i.hasNext()) {
				result = CollectionFactory.createList();
				while (i.hasNext()) {
					Operador oper = (Operador) i.next();
					result.add(oper.toHashMap());
				}
			}
		} catch (Exception e) {
			logger.error("Message Exception :" + e.getMessage(), loggerMap, e);
			event.log("error", e.getMessage());
			throw e;
		} finally {
			// The event is saved a second time here so an "error" entry added in the catch block
			// is also written.
			event.save(entityManager);
		}
		return result;
	}

	/**
	 * Reads the operator id from searchParameters under "id" through toString; a missing key gives
	 * a NullPointerException and a non-numeric value a NumberFormatException. Returns null when no
	 * operator has that id.
	 */
	public Map search(Map searchParameters, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchParameters);
		event.save(entityManager);
		Map operadorMap = null;
		try {
			Long idOperator = new Long(
					searchParameters.get("id").toString());
			Operador operador = retrieveByPK(entityManager,
					Operador.class, idOperator);
			if (operador != null) {
				operadorMap = operador.toHashMap();
			}
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
		return operadorMap;
	}

	/**
	 * Returns the Operador entities themselves, not maps; updatePasswordFromTAS relies on that to
	 * walk each operator's adherente and status.
	 */
	public List searchByDocumentAndType(String nroDoc, String tipoDoc)
			throws Exception {
		List list = null;
		ElapsedTimeLogger time = new ElapsedTimeLogger(
				"OperatorEJB.searchByDocumentAndType");
		try {
			NamedQuery query = new NamedQuery(Operador.class,
					"operator.search.by.document");
			Map parameters = CollectionFactory.createMap();
			parameters.put("nroDoc", nroDoc);
			parameters.put("tipoDoc", tipoDoc);
			query.setParameters(parameters);

			time.start();
			list = executeQuery(entityManager, query, true);
			time.end("Ejecucion de query: operator.search.by.document");
		} catch (Exception e) {
			logger.error("", null, e);
			throw e;
		}
		return list;
	}

	/**
	 * Returns null when the id matches no operator or the operator has no adherente.
	 */
	public Map getAdherent(String operatorId, Map loggerMap) throws Exception {

		Map adherenteMap = null;
		try {
			Operador oper = this.retrieveByPK(entityManager,
					Operador.class, new Long(operatorId));
			if ((oper != null) && (oper.getAdherente() != null)) {
				adherenteMap = oper.getAdherente().toHashMap();
			}
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
		return adherenteMap;
	}

	/**
	 * Lists the non-local key of each target of the operator's adherente; the list is empty, never
	 * null, when the operator, adherente or targets are missing. The elapsed time is logged at
	 * info level.
	 */
	public List getTargets(String operatorId) throws Exception {
		long profileTimeTotalMethod = System.currentTimeMillis();

		List list = new LinkedList();

		try {
			Operador oper = this.retrieveByPK(entityManager,
					Operador.class, new Long(operatorId));
			if ((oper != null) && (oper.getAdherente() != null)) {
				Adherente adherente = oper.getAdherente();
				Set targets = adherente.getTargets();
				if (targets != null && !targets.isEmpty()) {
					Iterator iter = targets.iterator();
					while (iter.hasNext()) {
						NonLocalId target = (NonLocalId) iter.next();
						list.add(target.getNonLocalKey());
					}
				}
			}
		} catch (Exception e) {
			logger.error("Message Exception :", null, e);
			throw e;
		}

		logger.info("PROFILER getTargets(operatorId=" + operatorId + ") - "
				+ (System.currentTimeMillis() - profileTimeTotalMethod)
				+ " ms.", null);

		return list;
	}

	/**
	 * Besides the permission flags, the query is given the current time as "expirationDate" to
	 * match against.
	 */
	public Map searchOperatorAccountsById(Long operatorId, Long accountId,
			Boolean readable, Boolean writable, Map loggerMap) throws Exception {
		logger.info("El Operador " + operatorId + " busca la cuenta "
				+ accountId + " con permisos readable=" + readable
				+ " y writable=" + writable, loggerMap);

		Map accountMap = null;
		try {
			NamedQuery namedQuery = new NamedQuery(OperatorAccounts.class,
					"operator.searchOperatorAccounts.byPermission");
			Map parameters = CollectionFactory.createMap();
			parameters.put("operatorId", operatorId);
			parameters.put("accountId", accountId);
			parameters.put("isReadable", readable);
			parameters.put("isWritable", writable);
			Date expirationDate = new Date(System.currentTimeMillis());
			parameters.put("expirationDate", expirationDate);
			namedQuery.setParameters(parameters);

			List operatorAccountList = executeQuery(entityManager, namedQuery,
					true);
			Iterator iterOperatorAccount = operatorAccountList.iterator();
			OperatorAccounts operatorAccounts = null;
			// Walks the whole result and keeps only the last row, so with several matches the last
			// one decides which account is returned.
			while (iterOperatorAccount.hasNext()) {
				operatorAccounts = (OperatorAccounts) iterOperatorAccount
						.next();
			}
			logger.info("list" + operatorAccountList, loggerMap);
			logger.info("list.size" + operatorAccountList.size(), loggerMap);
			Account account = operatorAccounts.getAccount();

			accountMap = account.toHashMap();
			logger.info("accountMap" + accountMap, loggerMap);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
		return accountMap;
	}

	/**
	 * The query is always run with isReadable set to true, so the answer is the flag of the last
	 * row found, or false when there is none.
	 */
	public Boolean isOperatorAccountReadable(Long operatorId, Long accountId,
			Map loggerMap) throws Exception {
		Boolean isReadable = new Boolean(false);
		Boolean permisoReadable = new Boolean(true);
		logger.info("El Operador " + operatorId + " busca la cuenta "
				+ accountId + " con permiso readable=" + permisoReadable,
				loggerMap);
		try {
			NamedQuery namedQuery = new NamedQuery(Operador.class,
					"operator.search.operatorAccounts.by.readable");
			Map parameters = CollectionFactory.createMap();
			parameters.put("operatorId", operatorId);
			parameters.put("accountId", accountId);
			parameters.put("isReadable", permisoReadable);

			namedQuery.setParameters(parameters);

			List operatorAccountList = executeQuery(entityManager, namedQuery,
					true);
			Iterator iterOperatorAccount = operatorAccountList.iterator();
			OperatorAccounts operatorAccount = null;
			while (iterOperatorAccount.hasNext()) {
				operatorAccount = (OperatorAccounts) iterOperatorAccount.next();
			}

			if (operatorAccount != null) {
				isReadable = operatorAccount.getIsReadable();
			}
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
		return isReadable;
	}

	/**
	 * Looks up the operator-account link, then asks the host for that single account's balance
	 * through getAccountsFormHost; the returned map is the host-enriched one. Returns null when
	 * there is no link or the host sends nothing back.
	 */
	public Map getAccountById(Long operatorId, Long accountId, Map loggerMap)
			throws Exception {

		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", operatorId);
		event.log("cuenta-id", accountId);
		event.log("descripcion-proceso", "Obteniendo Datos de Cuenta");

		Map cuenta = null;
		logger.info("El Operador " + operatorId + " busca la cuenta "
				+ accountId, loggerMap);
		try {
			NamedQuery namedQuery = new NamedQuery(
					OperatorAccounts.class,
					"operator.search.account.by.id");

			Map parameters = CollectionFactory.createMap();
			parameters.put("operatorId", operatorId);
			parameters.put("accountId", accountId);
			namedQuery.setParameters(parameters);
			String msg = "Executing NamedQuery =" + namedQuery.getQueryName()
					+ "\nParameters =" + parameters.toString();

			List select = executeQuery(entityManager, namedQuery, true);
			logger.info(msg + ".............[ OK ]\n", loggerMap);
			msg = "Obteniendo cuenta";
			// Only the first link row is used; the operator is loaded just to obtain the
			// adherente's mainframe id and the document type and number the host message needs.
			if ((select != null) && (!select.isEmpty())) {
				Operador operador = retrieveByPK(entityManager,
						Operador.class, operatorId);
				OperatorAccounts cuenta_operador = (OperatorAccounts) select
						.get(0);
				List cuentas = CollectionFactory.createList();
				HashMap operatorAccount = cuenta_operador.getAccount()
						.toHashMap();
				// The link's readable and writable flags are copied into the account map before
				// the host call, so they come back in the enriched map.
				operatorAccount.put("isReadable", cuenta_operador
						.getIsReadable());
				operatorAccount.put("isWritable", cuenta_operador
						.getIsWritable());
				cuentas.add(operatorAccount);
				List result = (List) this.getAccountsFormHost(operador
						.getAdherente().getIdMainframe(), cuentas, operador
						.getTipoDoc().getBusinessPK(), operador.getNroDoc(),
						event);
				if (result != null)
					cuenta = (HashMap) result.get(0);
				logger.info(msg + ".............[ OK ]\n", loggerMap);
			} else {
				logger.error(msg + ".............[ FAIL ]\n", loggerMap);
			}
			
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error("", loggerMap, e);
			throw e;
		} finally {
			event.save(entityManager);
		}
		return cuenta;
	}

	/**
	 * The flags arrive as strings and go through Boolean.valueOf, so only "true" in any letter
	 * case becomes true; "1", "yes" or null all become false.
	 */
	public void addAccount(Long operatorId, Long accountId, String readable,
			String writable, String enabled, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", operatorId);
		event.log("cuenta-id", accountId);
		event.log("consulta", readable);
		event.log("opera", writable);
		event.log("activa", enabled);
		event.save(entityManager);

		try {
			Account cuenta = retrieveByPK(entityManager,
					Account.class, accountId);
			Operador operador = retrieveByPK(entityManager,
					Operador.class, operatorId);
			OperatorAccounts opac = new OperatorAccounts();
			opac.setAccount(cuenta);
			opac.setIsReadable(Boolean.valueOf(readable));
			opac.setIsWritable(Boolean.valueOf(writable));
			opac.setEnabled(Boolean.valueOf(enabled));
			// The new link is added to the operator's collection and the operator is persisted, so
			// the link is expected to be saved through the operator.
			operador.addOperatorAccount(opac);
			persist(entityManager, operador);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
	}

	/**
	 * Returns null when the operator has no preference; a missing operator gives a
	 * NullPointerException here.
	 */
	public Map getPreference(Long operatorId, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", operatorId);
		event.save(entityManager);

		Map preferenceMap = null;
		try {
			Operador operador = retrieveByPK(entityManager,
					Operador.class, operatorId);
			Preference preference = operador.getPreference();
			if (preference != null) {
				preferenceMap = preference.toHashMap();
			}
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
		return preferenceMap;
	}

	public void setPreference(Map data, Long operatorId, Map loggerMap)
			throws Exception {
		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", operatorId);
		event.log("informacion-a-almacenar", data);
		event.save(entityManager);
		try {
			Operador operador = retrieveByPK(entityManager,
					Operador.class, operatorId);
			// A fresh Preference is built from the map and replaces the current one instead of
			// updating it field by field.
			Preference preference = new Preference(data);
			operador.setPreference(preference);
			persist(entityManager, operador);
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
	}

	/**
	 * Answers true for any component id without looking anything up.
	 */
	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws Exception {
		return true;

	}

	/**
	 * An operator counts as enabled only when getActive() is null; any date there makes it
	 * disabled.
	 */
	public Boolean isEnabled(Operador operador) {
		boolean isEnabled = false;
		Date active = operador.getActive();
		if (active == null)
			isEnabled = true;
		return new Boolean(isEnabled);
	}

	/**
	 * Builds the menu tree for the operator's adherente: component types of the contract's package
	 * (with their ancestors) become nodes, and the package's enabled components become leaves. A
	 * leaf receives the enabled link only when its component is in the contract or the adherente
	 * is an individual. Throws ElementNotFoundException when the operator, the adherente or the
	 * contract components are missing.
	 */
	public List getMenu(Long idOperator) throws Exception {
		Map relationsMap = new LinkedHashMap();
		Map itemsMap = new LinkedHashMap();
		List result = null;
		String message = "";

		try {
			message = "searching Operator id=" + idOperator;
			Operador operador = retrieveByPK(entityManager,
					Operador.class, idOperator);
			logger.debug(message + ".............[ OK ]\n", null);

			if (operador == null) {
				message = "Not FOUND Operator id=" + idOperator;
				logger.info(message, null);
				throw new ElementNotFoundException(message, new Throwable());
			}

			Adherente adherente = operador.getAdherente();
			if (adherente == null) {
				message = "Not FOUND Adherente  asociated at Operador id="
						+ idOperator;
				logger.info(message, null);
				throw new ElementNotFoundException(message, new Throwable());
			}
			Contract contract = adherente.getContract();

			Set components = contract.getContractComponents();
			if (components == null) {
				message = "Not FOUND ContractComponents asociated at contract id="
						+ contract.getId();
				logger.info(message, null);
				throw new ElementNotFoundException(message, new Throwable());
			}
			Iterator iteratorContractComponents = components.iterator();

			List contractComponents = CollectionFactory.createList();
			// Only the ids of contract components are kept in MenuItems, for the link check in
			// buildComponentTypeMenuItem; entries whose package-component chain is broken yield a
			// null id and are skipped.
			while (iteratorContractComponents.hasNext()) {
				ContractComponent contractComponent = (ContractComponent) iteratorContractComponents
						.next();
				Long idComponent = getComponentIdByComponent(contractComponent);
				if (idComponent != null) {
					if (!contractComponent.getPackageComponent()
							.getComponent().getMode().equals(
									"Administracion Banca")) {
						MenuItem item = new MenuItem();
						item.setId(idComponent);
						contractComponents.add(item);
					} else {
						// Components in mode "Administracion Banca" are removed through the
						// iterator, which removes them from the contract's own component set and
						// not only from this loop.
						iteratorContractComponents.remove();
					}
				}
			}

			// Returns the package's component types plus every enabled ancestor, so a parent group
			// appears even when none of its own components is in the package.
			List packageComponentTypes = this
					.findComponentTypesByPackage(contract.getPackage());

			if (packageComponentTypes != null) {
				logger.debug("Found " + packageComponentTypes.size()
						+ "Components Types", null);
			} else {
				logger.debug("Not FOUND Components Types", null);
			}
			Query query = new Query(Component.class);

			// The package id is a Long taken from the entity and concatenated into the statement
			// text; the results are the package's enabled components ordered by menuOrder, which
			// sets the order in which leaves are added.
			String queryStr = "SELECT c "
					+ " FROM Package as p INNER JOIN p.packageComponents as pc INNER JOIN pc.component AS c "
					+ "WHERE p.id = "
					+ contract.getPackage().getId()
					+ " "
					+ "AND c.enabled = 1 ORDER BY c.menuOrder";
			query.setQuery(queryStr);
			List packageComponents = executeQuery(entityManager, query, true);

			if (packageComponents == null) {
				logger.debug("not FOUND Components asociated at Package id="
						+ contract.getPackage().getId(), null);
			}

			if (packageComponentTypes != null) {
				for (Iterator i = packageComponentTypes.iterator(); i.hasNext();) {
					ComponentType componentType = (ComponentType) i.next();
					// Disabled or flag-less types are left out of both maps, so any child whose
					// parent was left out is dropped later by relateMenuItems.
					if ((componentType.getEnabled() != null) && (componentType.getEnabled())) {
						Boolean esIndividuo = adherente.getAdherentType().getBusinessPK().equals(
								                PKConstants.TIPO_ADHERENTE_INDIVIDUO);
						MenuItem item = buildComponentTypeMenuItem(
								componentType, packageComponents,
								contractComponents, esIndividuo);
						// relationsMap records child id to parent id and itemsMap records id to
						// item; both are LinkedHashMaps, so insertion follows the order of
						// packageComponentTypes.
						relationsMap.put(componentType.getId(), componentType
								.getParentId());
						itemsMap.put(componentType.getId(), item);
					}
				}
			}
			result = relateMenuItems(relationsMap, itemsMap);
		} catch (Exception ex) {
			logger.error(message + ".............[ FAIL ]\n", null, ex);
			logger.error("Message Exception: " + ex.getMessage());
			throw ex;
		}
		return result;
	}

	/**
	 * Runs two queries: the distinct types of the package's enabled components ordered by
	 * menuOrder, and every enabled, non-expired type. Both are keyed by "id", and the package's
	 * types are then widened with their ancestors. For example, if the package holds only type 5
	 * whose parent is 2, and 2 is a root, the result holds types 5 and 2.
	 */
	private List findComponentTypesByPackage(
			com.dorberio.cbank.domain.component.Package adherentPackage) {
		Query query = new Query(ComponentType.class);

		String statement = "SELECT DISTINCT ct "
				+ "FROM Package as p INNER JOIN p.packageComponents as pc INNER JOIN pc.component AS c INNER JOIN c.componentType AS ct "
				+ "WHERE p.id = "
				+ adherentPackage.getId()
				+ " AND c.enabled = 1 ORDER BY ct.menuOrder";
		query.setQuery(statement);

		List packageComponentTypes = executeQuery(entityManager, query, true);

		statement = "SELECT DISTINCT ct FROM ComponentType as ct "
				+ "WHERE ct.enabled = 1 AND ct.expirationDate is null ORDER BY ct.menuOrder";
		query.setQuery(statement);
		Map allEnabledComponentTypes = MapUtils.createMap(executeQuery(
				entityManager, query, true), "id");

		Map fullPackageComponentTypes = MapUtils.createMap(
				packageComponentTypes, "id");

		// Each package type starts its own upward walk; walks stop early at ancestors already
		// added, so shared parents are looked up once.
		for (Iterator it = packageComponentTypes.iterator(); it.hasNext();) {
			ComponentType currentComponentType = (ComponentType) it.next();
			addParentsComponentTypes(currentComponentType,
					fullPackageComponentTypes, allEnabledComponentTypes);
		}
		return CollectionFactory.asList(fullPackageComponentTypes.values());
	}

	/**
	 * Walks up recursively and stops at a root or at an ancestor already present. A parent missing
	 * from the enabled types ends the walk and is not stored.
	 */
	private void addParentsComponentTypes(ComponentType componentType,
			Map componentTypesWithAncestors, Map enabledComponentTypes) {
		// Ids are compared as map keys, so the chain must end at a null parent id or at a type
		// missing from the enabled map; a parent already present ends the walk without a second
		// lookup.
		Long parentComponentTypeId = componentType.getParentId();
		if ((parentComponentTypeId != null)
				&& (!componentTypesWithAncestors
						.containsKey(parentComponentTypeId))) {
			ComponentType parentComponentType = (ComponentType) enabledComponentTypes
					.get(parentComponentTypeId);
			if (parentComponentType != null) {
				componentTypesWithAncestors.put(parentComponentTypeId,
						parentComponentType);
				addParentsComponentTypes(parentComponentType,
						componentTypesWithAncestors, enabledComponentTypes);
			}
		}
	}

	/**
	 * Attaches each item to its parent item and returns the root items as maps sorted by "order",
	 * then "label". Conversion to maps waits until every child is attached, so a parent that comes
	 * after its child in relationsMap still carries that child.
	 */
	private List relateMenuItems(Map relationsMap, Map itemsMap) {
		List results = new LinkedList();
		List relatedItems = new LinkedList();
		for (Iterator it = relationsMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry relation = (Map.Entry) it.next();
			MenuItem menuItem = (MenuItem) itemsMap.get(relation.getKey());

			if ((relation.getValue() != null)) {
				MenuItem parentItem = (MenuItem) itemsMap.get(relation
						.getValue());
				// An item whose parent is not in itemsMap, for example because the parent type is
				// disabled, is attached nowhere and so disappears from the menu.
				if (parentItem != null) {
					parentItem.addChild(menuItem);
				}
			} else {
				relatedItems.add(menuItem);
			}
		}

		for (Iterator itRelated = relatedItems.iterator(); itRelated.hasNext();) {
			MenuItem relatedItem = (MenuItem) itRelated.next();
			results.add(relatedItem.toHashMap());
		}

		// Only roots are sorted here; children keep whatever order MenuItem.addChild and toHashMap
		// give them.
		Collections.sort(results, new HashMapComparator("order", "label"));

		return results;
	}

	/**
	 * Turns one component type into a menu item whose children are the package components of that
	 * type. Each child starts with the disabled link and receives the enabled link when its id is
	 * among the contract components or esIndividuo is true.
	 */
	private MenuItem buildComponentTypeMenuItem(ComponentType componentType,
			List packageComponents, List contractComponents, Boolean esIndividuo) {
		Collection componentTypeComponentsCollection = CollectionUtils.select(
				packageComponents, new ComponentTypeComponentsPredicate(
						componentType));

		Set componentTypeComponents = null;
		if (componentTypeComponentsCollection != null) {
			componentTypeComponents = CollectionFactory
					.createSet(componentTypeComponentsCollection);
		} else {
			componentTypeComponents = CollectionFactory.createSet();
		}

		MenuItem item = new MenuItem();
		item.setId(componentType.getId());
		item.setLabel(componentType.getCode());
		item.setOrder(componentType.getMenuOrder());
		item.setEnabled(componentType.getEnabled());

		for (Iterator it = componentTypeComponents.iterator(); it.hasNext();) {
			Component component = (Component) it.next();
			MenuItem subItem = new MenuItem();
			subItem.setId(component.getId());
			subItem.setLabel(component.getName());
			subItem.setEnabled(component.getEnabled());
			subItem.setLink(component.getMenuLinkDisabled());
			subItem.setOrder(component.getMenuOrder());

			// The enabled-link check sits inside the loop over contractComponents, so with an
			// empty contract list even an individual adherente keeps the disabled link; otherwise
			// the first iteration already matches when esIndividuo is true.
			for (Iterator iter = contractComponents.iterator(); iter.hasNext();) {
				MenuItem mi = (MenuItem) iter.next();
				if (mi.getId().equals(component.getId()) 
					|| esIndividuo){
					subItem.setLink(component.getMenuLinkEnabled());
					break;
				}
			}
			// Components in mode "Administracion Banca" are built but never added, mirroring their
			// removal from the contract list in getMenu.
			if (!component.getMode().equals("Administracion Banca"))
				item.addChild
					(subItem);
		}
		return item;
	}

	/**
	 * Matches components by their type's code, not by id, so two type rows sharing a code would
	 * share components.
	 */
	private class ComponentTypeComponentsPredicate
			implements 
				Predicate {
		ComponentType componentType = null;

		public ComponentTypeComponentsPredicate(ComponentType componentType) {
			this.componentType = componentType;
		}

		public boolean evaluate(Object item) {
			return componentType.getCode().equals(
					((Component) item).getComponentType().getCode());
		}
	};
	
	/**
	 * Builds a two-level menu from the components linked to the operator itself, grouped by
	 * component-type business key. Only components that are enabled and whose type is enabled
	 * appear. Each group node is a TreeMap with label, enabled and a label-sorted list of
	 * sub-nodes, and groups are returned sorted by label.
	 */
	public List getMenu(Operador operador) throws Exception {
		Map compTypeMap = new TreeMap();
		List menuList = null;
		try {
			Set componentsOperator = operador.getComponents();
			for (Iterator iterComponents = componentsOperator.iterator(); iterComponents
					.hasNext();) {
				ComponentOperator compOp = (ComponentOperator) iterComponents
						.next();
				Component component = compOp.getComponent();

				// Computed before the enabled checks, but a group is stored only when an enabled
				// component creates it, so a disabled first component leaves the next enabled one
				// of that type still marked as new.
				boolean isNewComponentType = !compTypeMap.containsKey(component
						.getComponentType().getBusinessPK());

				if ((component.getComponentType().getEnabled() != null)
						&& (component.getComponentType().getEnabled())
						&& (component.getEnabled() != null)
						&& (component.getEnabled())) {
					Map node = null;
					Map subnode = null;

					if (isNewComponentType) {
						node = buildNode(component);
						subnode = buildSubnode(component);
						compTypeMap.put(component.getComponentType()
								.getBusinessPK(), node);
					} else {
						node = (Map) compTypeMap.get(component
								.getComponentType().getBusinessPK());
						subnode = buildSubnode(component);
					}

					addSubnode(node, subnode);
				}
			}

			Set compTypesItems = compTypeMap.keySet();
			menuList = new LinkedList();
			for (Iterator iter = compTypesItems.iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				Map menuItem = (Map) compTypeMap.get(key);
				menuList.add(menuItem);
			}

			Collections.sort(menuList, new HashMapComparator("label"));
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
		return menuList;
	}

	/**
	 * Group nodes always carry enabled=true and use the type's code as label.
	 */
	private Map buildNode(Component component) {
		Map node = new TreeMap();
		node.put(ENABLED, new Boolean(true));
		node.put(LABEL, component.getComponentType().getCode());
		return node;
	}

	/**
	 * Leaves always use the component's enabled link, unlike getMenu(Long), which may give the
	 * disabled one.
	 */
	private Map buildSubnode(Component component) {
		Map subnode = new TreeMap();
		subnode.put(LABEL, component.getName());
		subnode.put(ENABLED, new Boolean(true));
		subnode.put(LINK, component.getMenuLinkEnabled());
		return subnode;
	}

	/**
	 * Creates the child list on first use and re-sorts it by label after every addition, so the
	 * node's list is always in label order.
	 */
	private void addSubnode(Map node, Map subnode) {
		List subnodes = (List) node.get(SUB_NODES);
		if (subnodes == null) {
			subnodes = new LinkedList();
		}
		subnodes.add(subnode);

		Collections.sort(subnodes, new HashMapComparator(LABEL));
		node.put(SUB_NODES, subnodes);
	}

	/**
	 * Walks contractComponent to package component to component; any exception in that chain is
	 * caught, the first missing link is logged, and null is returned so getMenu skips the entry.
	 */
	private Long getComponentIdByComponent(ContractComponent contractComponent) {
		Long id = null;
		try {
			id = contractComponent.getPackageComponent().getComponent().getId();
		} catch (Exception ex) {
			logger.error("", ex);
			if (contractComponent == null) {
				logger.error("There is a ContractComponent == NULL");
			} else if (contractComponent.getPackageComponent() == null) {
				logger
						.error("There is a ContractComponent id ="
								+ contractComponent.getId()
								+ " that it have a reference at packageComponent in NULL");
			} else if (contractComponent.getPackageComponent().getComponent() == null) {
				logger
						.error("There is a ContractComponent id ="
								+ contractComponent.getId()
								+ " packageComponent id = "
								+ contractComponent.getPackageComponent()
										.getId()
								+ " that it have a reference at Component in NULL");
			}
		}
		return id;
	}

	/**
	 * Builds the permission table from the rows that getFunctionsAditivas reads through the
	 * permission query for this operator.
	 */
	public Hashtable getFunctionsPermissions(Long operatorId,
			Boolean allowConsult, Boolean allowOperation) throws Exception {
		logger.info("in getFunctionsPermissions operatorId=" + operatorId);
		Hashtable functionsPermissionsTable = null;

		try {
			List functions = this.getFunctionsAditivas(operatorId,
					allowConsult, allowOperation);
			functionsPermissionsTable = this.getFunctionsPermissions(functions,
					"OperadorId = " + operatorId);
		} catch (Exception e) {
			logger.error("out getFunctionsPermissions operatorId=" + operatorId,
					e);
			throw e;
		}
		logger.info("out getFunctionsPermissions operatorId=" + operatorId);
		return functionsPermissionsTable;
	}

	/**
	 * Keys are "key0", "key1", and so on in list order, and values are
	 * "<componentCode>.<functionCode>". For example, functions ALTA and CONS of component TRF give
	 * {key0=TRF.ALTA, key1=TRF.CONS}. An empty or null list gives an empty table.
	 */
	public Hashtable getFunctionsPermissions(List functions, String idLogueo)
			throws Exception {
		Hashtable functionsPermissionsTable = new Hashtable();

		ElapsedTimeLogger time = new ElapsedTimeLogger(
				"OperatorEJB.getFunctionPermissions");
		try {

			if ((functions != null) && (functions.size() > 0)) {
				Iterator i = functions.iterator();
				int index = 0;
				time.start();
				while (i.hasNext()) {
					Function function = (Function) i.next();

					Component component = function.getComponent();
					functionsPermissionsTable.put("key" + index, component
							.getCode()
							+ "." + function.getCode());
					index++;
					if (logger.isDebugEnabled()) {
						logger.debug("FunctionPermission assigned to "
								+ idLogueo + ", {Component id="
								+ component.getId() + ", code="
								+ component.getCode() + " Function ={id="
								+ function.getId() + ", code="
								+ function.getCode() + ", executer="
								+ function.getExecuter() + "}}");
					}
				}
				time.end("Iteracion pra obtener las tabla de permisos");
			} else {
				logger.info("Not found FunctionOperator asociated  "
						+ idLogueo);
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}

		return functionsPermissionsTable;
	}

	/**
	 * Same table layout as getFunctionsPermissions, but filled only with consult-only functions of
	 * an enabled operator (see getFunctionsToSim); the two flag arguments are not read.
	 */
	public Hashtable getFunctionsPermissionsSimulacion(Long operatorId,
			Boolean allowConsult, Boolean allowOperation) throws Exception {
		logger.info("in getFunctionsPermissionsSimulacion operatorId="
				+ operatorId);
		Hashtable functionsPermissionsTable = new Hashtable();
		try {
			List functions = this.getFunctionsToSim(operatorId);

			if ((functions != null) && (functions.size() > 0)) {
				Iterator i = functions.iterator();
				int index = 0;
				while (i.hasNext()) {
					Function function = (Function) i.next();

					functionsPermissionsTable.put("key" + index, function
							.getComponent().getCode()
							+ "." + function.getCode());
					index++;
					if (logger.isDebugEnabled()) {
						logger.debug("FunctionPermission assigned to Operator id="
								+ operatorId
								+ ", Function ={id="
								+ function.getId()
								+ ", code="
								+ function.getCode()
								+ ", executer="
								+ function.getExecuter() + "}");
					}
				}
			} else {
				logger.info("Not found FunctionOperator asociated operatorId="
						+ operatorId);
			}
		} catch (Exception e) {
			logger.error("out getFunctionsPermissionsSimulacion operatorId="
					+ operatorId, e);
			throw e;
		}
		logger.info("out getFunctionsPermissionsSimulacion operatorId="
				+ operatorId);
		return functionsPermissionsTable;
	}

	/**
	 * Reads the SQL text of the named query and runs it over JDBC with BancaPreparedStatement
	 * instead of through the entity manager. Rows become new, unmanaged Function objects.
	 */
	private List getFunctionsAditivas(Long operatorId, Boolean allowConsult,
			Boolean allowOperation) throws Exception {
		List functions = new LinkedList();
		Map components = CollectionFactory.createMap();
		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			NamedQuery nQuery = new NamedQuery(
					Function.class,
					"operator.search.all.permission.aditivo");

			String query = getQueryString(entityManager, nQuery);

			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, operatorId.longValue());
			// Both flag parameters of the query are bound to true here.
			bancaPreparedStatement.setBoolean(2, true);
			bancaPreparedStatement.setBoolean(3, true);

			ResultSet rs = bancaPreparedStatement.executeQuery();

			while (rs.next()) {
				Long funcID = new Long(rs.getLong("funcID"));
				String funcCode = rs.getString("funcCode");
				String executer = rs.getString("funcExec");

				Long compID = new Long(rs.getLong("compID"));
				// Components are cached by id, so every function of the same component shares one
				// unmanaged Component instance holding only id and code.
				Component currentComponent = (Component) components.get(compID);

				if (currentComponent == null) {
					currentComponent = new Component();
					currentComponent.setId(compID);
					currentComponent.setCode(rs.getString("compCode"));
					components.put(compID, currentComponent);
				}

				Function function = new Function();
				function.setId(funcID);
				function.setCode(funcCode);
				function.setExecuter(executer);
				function.setComponent(currentComponent);
				functions.add(function);
			}

			rs.close();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				// The statement is closed on every path; the ResultSet is closed explicitly only
				// after a full read.
				bancaPreparedStatement.close();
			}
		}
		return functions;
	}
	
	/**
	 * Runs the same permission query as getFunctionsAditivas but returns DTOs. Any failure,
	 * including while closing the statement, is logged and turns the result into null instead of
	 * an exception, so callers must treat null as an error.
	 */
	public List< FuncionDTO> getFunciones(Long operadorId, Map loggerMap) {
		List< FuncionDTO> funciones = new ArrayList();
		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			NamedQuery nQuery = new NamedQuery(
				Function.class,"operator.search.all.permission.aditivo");
			String query = getQueryString(entityManager, nQuery);
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, operadorId);
			bancaPreparedStatement.setBoolean(2, true);
			bancaPreparedStatement.setBoolean(3, true);
			ResultSet rs = bancaPreparedStatement.executeQuery();
			FuncionDTO funcion = null;
			while (rs.next()){
				funcion = new FuncionDTO();
				funcion.setIdComponente(new Numeric(String.valueOf(rs.getLong("compID"))));
				funcion.setCodComponente(rs.getString("compCode"));
				funcion.setIdFuncion(new Numeric(String.valueOf(rs.getLong("funcID"))));
				funcion.setCodFuncion(rs.getString("funcCode"));
				funcion.setExecFuncion(rs.getString("funcExec"));
				funciones.add(funcion);
			}
			rs.close();
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			funciones = null;
		} finally {
			try {
				if (bancaPreparedStatement != null) {
					bancaPreparedStatement.close();
				}
			} catch (Exception e1) {
				logger.error("", loggerMap, e1);
				funciones = null;
			}
		}
		return funciones;
	}

	/**
	 * Maps each component code to "<componentCode>.<functionCode>" for the operator's enabled
	 * functions of the sign type. Each component is expected to have one sign function; a second
	 * one is logged as a warning and replaces the first. For example, TRF.FIRMA1 followed by
	 * TRF.FIRMA2 leaves TRF mapped to "TRF.FIRMA2".
	 */
	public Map getFunctionsOperator4SignOperation(Long operatorId)
			throws Exception {
		String message = "Getting Functions Operator for Sign Operations, Operador id="
				+ operatorId;
		logger.info(message);

		Map functionsOperator4SignOperationMap = CollectionFactory.createMap();
		try {
			NamedQuery query = new NamedQuery(
					ContractComponent.class,
					"operador.funciones.solo.habilitadas.del.tipo.firma");
			Map parameters = CollectionFactory.createMap();
			parameters.put("operadorId", operatorId);
			parameters.put("funcTypeBPK",
					PKConstants.TIPO_FUNCION_FIRMA);
			query.setParameters(parameters);
			message = "Executing NamedQuery =" + query.getQueryName()
					+ "\nParameters =" + parameters.toString();
			List functionsSelected = executeQuery(entityManager, query, true);
			logger.info(message + ".............[ OK ]\n");
			if (functionsSelected != null) {
				for (int i = 0; i < functionsSelected.size(); i++) {
					Function function = (Function) functionsSelected.get(i);

					logger.debug("El operador id="
							+ operatorId
							+ ", tiene la funcion: "
							+ function.getComponent().getCode() + "."
							+ function.getCode());

					if (functionsOperator4SignOperationMap.get(function
							.getComponent().getCode()) != null) {
						message = "Solo deberia existir una funcion de FIRMA para el componente codigo=\""
								+ function.getComponent().getCode() + "\" ";
						message = message
								+ "anteriormente fue agregada la funcion=\""
								+ functionsOperator4SignOperationMap
										.get(function.getComponent().getCode())
								+ "\"";
						logger.warn(message);
					}

					functionsOperator4SignOperationMap.put(function
							.getComponent().getCode(), function.getComponent()
							.getCode()
							+ "." + function.getCode());
				}

			}
		} catch (Exception e) {
			logger.error(message + ".............[ FAIL ]\n", e);
			throw e;
		}

		logger
				.debug("El Operador id="
						+ operatorId
						+ ", tiene los siguientes permiso de firma, funciones:"
						+ functionsOperator4SignOperationMap);

		return functionsOperator4SignOperationMap;
	}

	/**
	 * Returns the operator's FunctionOperator links that are enabled and resolve to a Function;
	 * with showOnlyVisibleFunctions true, the Function must also be visible. The list is empty
	 * when the operator is missing or has an "active" date set.
	 */
	private List getFunctionsOperators(Long operatorId,
			Boolean showOnlyVisibleFunctions) {
		logger.info("in getFunctionsOperators operatorId=" + operatorId);
		List functionOperators = new LinkedList();

		Operador operador = this.retrieveByPK(entityManager,
				Operador.class, operatorId);
		if ((operador != null) && (operador.getActive() == null)) {
			Set functionsOperators = operador.getFunctionsOperator();

			if (functionsOperators != null) {
				Iterator iter = functionsOperators.iterator();
				while (iter.hasNext()) {
					boolean agregar = false;
					FunctionOperator functionOperator = (FunctionOperator) iter
							.next();
					if (functionOperator.getEnabled().booleanValue()) {
						Function function = this.fsl.getFunction(functionOperator);
						if (function != null) {
							if ((showOnlyVisibleFunctions != null)
									&& (showOnlyVisibleFunctions.booleanValue())) {
								agregar = function.getVisible();
							} else {
								agregar = true;
							}
						}
					}
					if (agregar) {
						functionOperators.add(functionOperator);
					}
				}
			}
		}
		logger.info("out getFunctionsOperators operatorId=" + operatorId);
		return functionOperators;
	}

	/**
	 * Keeps functions that are enabled for the operator and are consult functions but not
	 * operations, so a simulated session can only query. The list is empty for a missing or
	 * deactivated operator.
	 */
	private List getFunctionsToSim(Long operatorId) {
		List functions = new LinkedList();

		Operador operador = this.retrieveByPK(entityManager,
				Operador.class, operatorId);
		if ((operador != null) && (operador.getActive() == null)) {
			Set functionsOperators = operador.getFunctionsOperator();

			if (functionsOperators != null) {
				Iterator iter = functionsOperators.iterator();
				while (iter.hasNext()) {
					FunctionOperator functionOperator = (FunctionOperator) iter
							.next();
					if (functionOperator.getEnabled().booleanValue()) {
						Function funcion = this.fsl.getFunction(functionOperator);
						if ((funcion != null && !funcion.getOperation() && funcion.getConsult())) {
							functions.add(funcion);
						}
					}
				}
			}
		}
		return functions;
	}

	/**
	 * Counts the operator's enabled functions with the named query's SQL and returns true when the
	 * count column CANT_HABIL is above zero.
	 */
	public Boolean hasApplicationPermissions(Operador operador)
			throws Exception {
		boolean hasPermissions = false;
		ElapsedTimeLogger time = new ElapsedTimeLogger(
				"OperatorEJB.hasApplicationPermissions");
		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			time.start();

			NamedQuery nQuery = new NamedQuery(
					Operacion.class,
					"operator.function.quantity");

			String query = getQueryString(entityManager, nQuery);
			// Newlines are stripped from the named query text before it is prepared.
			query = query.replaceAll("\n", "");
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, operador.getId()
					.longValue());
			bancaPreparedStatement.setBoolean(2, true);

			ResultSet rs = bancaPreparedStatement.executeQuery();
			// The count query is expected to return exactly one row, which is read without
			// checking the result of next().
			rs.next();

			int cantidaFuncPermitidas = rs.getInt("CANT_HABIL");
			if (cantidaFuncPermitidas > 0) {
				hasPermissions = true;
			}
			rs.close();

			time.end("Obtencion de funciones por operador");
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
		return new Boolean(hasPermissions);
	}

	/**
	 * Returns one map per credit card linked to the operator, straight from the account entity
	 * with no host data; an unknown operator gives ElementNotFoundException.
	 */
	public List<HashMap> getListaTarjetasByOperadorID(Long operatorId,
			Map loggerMap) throws ApplicationException, Exception {

		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", operatorId);
		event.log("descripcion-proceso", "Busqueda Tarjetas de Credito");

		List<HashMap> listaTarjetas = new ArrayList<HashMap>();
		String message = "";
		HashMap tarjetaMap = null;
		Operador operador = null;
		try {
			message = "Searchin Operator id=" + operatorId;
			operador = retrieveByPK(entityManager,
					Operador.class, operatorId);
			logger.info(message + ".............[ OK ]\n");

			if (operador == null) {
				message = "No se puede encontrar el Operador id=" + operatorId;
				event.log("error", message);
				throw new ElementNotFoundException(message, new Throwable());
			}
		} catch (Exception e) {
			logger.error(message + ".............[ FAIL ]\n", e);
			event.log("error", e.getMessage());
			throw e;
		}

		Set tarjetas = operador.getCreditCards();

		if (!CollectionUtils.isEmpty(tarjetas)) {
			Iterator iter = tarjetas.iterator();
			while (iter.hasNext()) {
				OperatorAccounts tarjetaOperador = (OperatorAccounts) iter
						.next();
				Account tarjeta = tarjetaOperador.getAccount();
				tarjetaMap = tarjeta.toHashMap();
				listaTarjetas.add(tarjetaMap);
			}

		}
		return listaTarjetas;
	}


	/**
	 * For each credit card linked to the operator, sends one host message and merges the first
	 * reply row into the card's map. Amounts from the host are divided by 100, for example
	 * "123456" becomes 1234.56. The result is sorted by "comparable", the card's account number. A
	 * card with no reply is still returned, without balance fields.
	 */
	public Collection getCreditCards(Long operatorId, Map loggerMap)
			throws ApplicationException, Exception {

		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id", operatorId);
		event.log("descripcion-proceso", "Busqueda Tarjetas de Credito");

		String message = "";
		Operador operador = null;
		List result = new LinkedList();

		try {
			message = "Searchin Operator id=" + operatorId;
			operador = retrieveByPK(entityManager,
					Operador.class, operatorId);
			logger.info(message + ".............[ OK ]\n");

			if (operador == null) {
				message = "No se puede encontrar el Operador id=" + operatorId;
				event.log("error", message);
				throw new ElementNotFoundException(message, new Throwable());
			}

			Set tarjetas = operador.getCreditCards();

			String operatorDocumentTypeBusinessPK = operador.getTipoDoc()
					.getBusinessPK();
			String operatorDocumentNumber = operador.getNroDoc();
			String adherentMainframeId = operador.getAdherente()
					.getIdMainframe();

			if (!CollectionUtils.isEmpty(tarjetas)) {
				MessageConstructor messageConstructor = MessageConstructor
						.getInstance();
				Iterator iter = tarjetas.iterator();
				while (iter.hasNext()) {
					OperatorAccounts tarjetaOperador = (OperatorAccounts) iter
							.next();

					Account tarjeta = tarjetaOperador.getAccount();

					Map tarjetaMap = tarjeta.toHashMap();

					// Bank, branch and number come from the account's own map and are passed to
					// the card message together with the adherente's mainframe id and the
					// operator's document.
					String bank = tarjetaMap.get("banco").toString();
					String sucursal = tarjetaMap.get("sucursal").toString();
					String number = tarjetaMap.get("number").toString();

					// Fixed to true, so the balance fields below always receive the value and
					// never "-".
					boolean titular = true;

					MessageToHost creditCardMessage = messageConstructor
							.createCreditCardMessage(adherentMainframeId,
									operatorDocumentTypeBusinessPK,
									operatorDocumentNumber, bank, sucursal,
									number);
					Collection creditCardCollection = facadeManagerEJB
							.sendMessage(creditCardMessage, event);

					if (!CollectionUtils.isEmpty(creditCardCollection)) {

						Iterator creditCardIterator = creditCardCollection
								.iterator();
						if (creditCardIterator.hasNext()) {

							Map item = (Map) (creditCardIterator.next());

							// The reply's "saldoProximoPesos" is read into saldoActualPesos and
							// written back under "saldoProximoPesos", while "saldoActualPesos"
							// travels through ultimoSaldoFacturado, so each key keeps its own
							// meaning after scaling.
							Double saldoActualPesos = new Double(item.get(
									"saldoProximoPesos").toString());
							Double saldoActualDolares = new Double(item.get(
									"saldoActualDolares").toString());
							Double disponibleCuenta = new Double(item.get(
									"compraDisponible").toString());
							Double pagoMinimo = new Double(item.get(
									"pagoMinimoPesosActual").toString());
							Double limiteCompra = new Double(item.get(
									"limiteCompra").toString());

							Double ultimoSaldoFacturado = new Double(item.get(
									"saldoActualPesos").toString());
							Double ultimoSaldoFacturadoDolares = new Double(
									item.get("saldoActualDolares").toString());

							saldoActualPesos = new Double(
									(saldoActualPesos.doubleValue()) / 100.00);
							saldoActualDolares = new Double(
									(saldoActualDolares.doubleValue()) / 100.00);

							disponibleCuenta = new Double(
									(disponibleCuenta.doubleValue()) / 100.00);

							pagoMinimo = new Double(
									(pagoMinimo.doubleValue()) / 100.00);
							limiteCompra = new Double(
									(limiteCompra.doubleValue()) / 100.00);

							ultimoSaldoFacturado = new Double(
									(ultimoSaldoFacturado.doubleValue()) / 100.00);
							ultimoSaldoFacturadoDolares = new Double(
									(ultimoSaldoFacturadoDolares.doubleValue()) / 100.00);

							String fechaVencimientoString = item.get(
									"fechaVencimientoActual").toString();
							// The host sends dates as ddMMyy; parseDateHost turns empty or zero
							// values into null, so these map entries may be null.
							Date fechaVencimientoDate = parseDateHost(fechaVencimientoString);

							String fechaVencimientoUResumenString = item.get(
									"fechaCierreActual").toString();
							Date fechaVencimientoUResumenDate = parseDateHost(fechaVencimientoUResumenString);

							tarjetaMap.put("creditCardMarcaNombre", "CABAL");
							tarjetaMap.put("saldoProximoPesos",
									(titular ? saldoActualPesos.toString()
											: "-"));
							tarjetaMap.put("saldoActualDolares",
									(titular ? saldoActualDolares.toString()
											: "-"));
							tarjetaMap.put("compraDisponible", disponibleCuenta
									.toString());
							tarjetaMap.put("pagoMinimoPesosActual",
									(titular ? pagoMinimo.toString() : "-"));
							tarjetaMap.put("limiteCompra", limiteCompra
									.toString());
							tarjetaMap.put("fechaVencimientoActual",
									fechaVencimientoDate);
							tarjetaMap.put("saldoActualPesos",
									ultimoSaldoFacturado.toString());
							tarjetaMap.put("saldoActualDolares",
									ultimoSaldoFacturadoDolares.toString());
							tarjetaMap.put("fechaCierreActual",
									fechaVencimientoUResumenDate);
							tarjetaMap.put("comparable", tarjeta
									.getNumeroCuenta());

						}

					}

					result.add(tarjetaMap);
				}

				Collections.sort(result, new HashMapComparator("comparable"));
			}

		} catch (Exception e) {
			logger.error(message + ".............[ FAIL ]\n", e);
			event.log("error", e.getMessage());
			throw e;
		}

		return result;
	}

	/**
	 * Same as the six-argument getAccounts with markAccountsWithNoScheme set to false, so no
	 * "hasScheme" flag is added.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection getAccounts(Long operatorId, String componentCode,
			Boolean filterReadable, Boolean filterWritable, Map loggerMap)
			throws ApplicationException, Exception {

		return getAccounts(operatorId, componentCode, filterReadable,
				filterWritable, Boolean.FALSE, loggerMap);
	}
	
	/**
	 * Fetches the filtered, host-enriched accounts and keeps only those in the local currency code
	 * "1".
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection getAccountsByMonetaryType(Long operatorId,
			String componentCode, Boolean filterReadable,
			Boolean filterWritable,  Boolean markAccountsWithNoScheme, Map loggerMap)
	throws ApplicationException, Exception {
		
		return getAccountsByMonetaryType(getAccounts(operatorId, componentCode, filterReadable,
				filterWritable, markAccountsWithNoScheme, loggerMap));
	}
	
	/**
	 * Filters the given collection in place and returns the same object. An account whose "moneda"
	 * is missing is kept; any value other than "1" is removed.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	private Collection getAccountsByMonetaryType(Collection cuentas) {
		Collection result = cuentas;
		if(!CollectionUtils.isEmpty(result)) {
			CollectionUtils.filter(result, new Predicate(){

				public boolean evaluate(Object element) {
					Map cuenta = (Map) element;
					String moneda = (cuenta.get("moneda") != null)?cuenta.get("moneda").toString():null;
					if(moneda!=null && !"1".equals(moneda)){
						return false;
					}
					return true;
				}

			});
		}
		return result;
	}
	
	/**
	 * Keeps accounts whose "type" is the local-currency current account or savings account code;
	 * the collection returned by getAccounts is filtered in place.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection getCuentasSoloEnPesos(Long operatorId,
			String componentCode, Boolean filterReadable,
			Boolean filterWritable, Boolean markAccountsWithNoScheme, Map loggerMap)
	throws ApplicationException, Exception {
		Collection cuentas =  getAccounts(operatorId,componentCode,filterReadable,filterWritable, markAccountsWithNoScheme,loggerMap);
		CollectionUtils.filter(cuentas,
							   new Predicate() {
									public boolean evaluate(Object obj) {
										String tipoCuenta = (String) ((Map) obj).get("type");
										return PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE.equals(tipoCuenta) ||
											   PKConstants.TIPO_CUENTA_CAJA_AHORRO.equals(tipoCuenta);
									}
							   });
		return cuentas;
	}

	/**
	 * Runs without a transaction: getAccountsTx is reached through the local business interface so
	 * that its REQUIRED attribute takes effect, because a plain this-call would bypass the
	 * container. The host lookup then runs outside that transaction. Returns null when the
	 * operator has no matching accounts.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection getAccounts(Long operatorId, String componentCode,
			Boolean filterReadable, Boolean filterWritable, Boolean markAccountsWithNoScheme, Map loggerMap)
			throws ApplicationException, Exception {

		Collection result = null;
		try {
			OperatorServiceLocal operatorEJB = (OperatorServiceLocal) ServiceLocator
					.getInstance().getLocalEJBInstance(OperatorService.class);
			TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
			List cuentas = operatorEJB.getAccountsTx(operatorId, componentCode,
					filterReadable, filterWritable, markAccountsWithNoScheme, loggerMap);

			if (!CollectionUtils.isEmpty(cuentas)) {
				result = getAccountsFromHost(loggerMap, event, cuentas);
			}
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
		return result;
	}

	/**
	 * The adherente number and the operator's document type and number are read from loggerMap
	 * under "nroAdherente", "tipoDocumento" and "nroDocumento", so the caller's map must carry
	 * them. After the balance merge, accounts with a "retorno" other than "0" are dropped (a
	 * missing "retorno" is kept), and the rest are sorted by "id".
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection getAccountsFromHost(Map loggerMap,
			TransactionLogEvent event, List cuentas) throws Exception {

		String adherente = (String) loggerMap.get("nroAdherente");
		String tipoDoc = (String) loggerMap.get("tipoDocumento");
		String opDoc = (String) loggerMap.get("nroDocumento");
		Collection result = getAccountsFormHost(adherente, cuentas, tipoDoc,
				opDoc, event);
		if (!CollectionUtils.isEmpty(result)) {
			CollectionUtils.filter(result, new Predicate() {

				public boolean evaluate(Object element) {
					Map cuenta = (Map) element;
					String retorno = (cuenta.get("retorno") != null) ? cuenta
							.get("retorno").toString() : null;
					if (retorno != null && !"0".equals(retorno)) {
						return false;
					}
					return true;
				}

			});
		}
		// The cast relies on getAccountsFormHost returning a list.
		Collections.sort((List) result, new HashMapComparator("id"));
		return result;
	}

	/**
	 * Builds one map per active account of the operator that belongs to the given component;
	 * adherentes of type "INDIVIDUO" see every account regardless of component. Each map carries
	 * readable and writable as strings, a "comparable" sort key, an encrypted "id_encode" and, on
	 * request, "hasScheme". A component code that matches nothing gives component id 0.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List getAccountsTx(Long operatorId, String componentCode,
			Boolean filterReadable, Boolean filterWritable, Boolean markAccountsWithNoScheme, Map loggerMap)
			throws ApplicationException, Exception {
		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		
		String msg = "Buscando cuentas  del componente: " + componentCode
				+ " para el operador: " + operatorId;
		event.log("descripcion-proceso", msg);
		logger.info(msg);
		msg = "getting transaction log event instance";
		logger.debug(msg + ".............[ OK ]\n");
		try {
			Operador operador = retrieveByPK(entityManager,
					Operador.class, operatorId);
			Component componente = null;
			try {
				NamedQuery query = new NamedQuery(Component.class,
						"component.search.by.code");
				Map parameter = CollectionFactory.createMap();
				parameter.put("code", componentCode);
				query.setParameters(parameter);
				List list = executeQuery(entityManager, query, true);
				if (!CollectionUtils.isEmpty(list)) {
					componente = (Component) list.get(0);
				}

			} catch (Exception e) {
				logger.error("Message Exception: " + e.getMessage(), e);
				throw e;
			}

			Set cuentasOperador = operador
					.findOperatorAccounts(OperatorAccountsPredicateFactory
							.makeHasActiveAccounts());
			Collection result = null;
			List cuentas = CollectionFactory.createList();
			List cuentasSinsaldo = CollectionFactory.createList();

			// Final so the anonymous Closure can read it; with id 0, only INDIVIDUO adherentes
			// still see accounts.
			final Long componenteId = (componente != null) ? componente.getId()
					: new Long(0);

			if (!CollectionUtils.isEmpty(cuentasOperador)) {

				final CipherService cipherService = (CipherService) ServiceProvider
						.getInstance().lookupService(CipherService.class);

				CollectionUtils.forAllDo(cuentasOperador, new Closure() {

					public void execute(Object element) {
						OperatorAccounts cuentaOperador = (OperatorAccounts) element;
						if ((cuentaOperador != null)
								&& (cuentaOperador.getAccount() != null)
								&& (containsComponent(cuentaOperador))) {

							boolean show = true;

							// With filterReadable true, a non-readable account is still mapped but
							// goes to cuentasSinsaldo, which is not returned; filterWritable is
							// only written to the log.
							if (filterReadable.booleanValue()) {
								if (cuentaOperador.getIsReadable()
										.booleanValue() == false)
									show = false;
							}

							if (show) {

								Map cuenta = cuentaOperador.getAccount()
										.toHashMap();
								cuenta.put("readable", cuentaOperador
										.getIsReadable().toString());
								cuenta.put("writable", cuentaOperador
										.getIsWritable().toString());

								// The sort key is the account number with '-', '/' and spaces
								// removed, followed by the type. For example, "123-456/7" of type
								// "1" becomes "1234567" + "1" = "12345671".
								cuenta
										.put(
												"comparable",
												cuentaOperador
														.getAccount()
														.getNumeroCuenta()
														.replaceAll("-", "")
														.replace('/', ' ')
														.replaceAll(" ", "")
														+ cuentaOperador
																.getAccount()
																.getType());

								// hasScheme is false when the account has no active signature
								// scheme, letting the screen mark accounts that cannot be signed.
								if (markAccountsWithNoScheme) {
									Set signatureSchemes = cuentaOperador
											.getAccount()
											.findSignatureSchemes(
													AccountPredicateFactory
													.makeHasActiveSignatureSchemes());

									boolean hasScheme = true;
									
									if (signatureSchemes == null
											|| signatureSchemes.isEmpty()) {
										hasScheme = false;
									}
									cuenta.put("hasScheme", new Boolean(hasScheme));
								}

								// An encoding failure is only logged, so that account map simply
								// lacks "id_encode".
								try {
									cuenta.put("id_encode", cipherService
											.encode(cuenta.get("id").toString())
											.toString());
								} catch (Exception e) {
									logger.error("error", e);
								}
								cuentas.add(cuenta);
							} else {
								Map cuenta = cuentaOperador.getAccount()
										.toHashMap();
								cuenta.put("readable", cuentaOperador
										.getIsReadable().toString());
								cuenta.put("writable", cuentaOperador
										.getIsWritable().toString());

								cuenta
										.put(
												"comparable",
												cuentaOperador
														.getAccount()
														.getNumeroCuenta()
														.replaceAll("-", "")
														.replace('/', ' ')
														.replaceAll(" ", "")
														+ cuentaOperador
																.getAccount()
																.getType());

								try {
									cuenta.put("id_encode", cipherService
											.encode(cuenta.get("id").toString())
											.toString());
								} catch (Exception e) {
									logger.error("error", e);
								}
								cuentasSinsaldo.add(cuenta);
							}
						}
					}

					private boolean containsComponent(
							OperatorAccounts cuentaOperador) {
						if ("INDIVIDUO"
								.equals(cuentaOperador.getOperator()
										.getAdherente().getAdherentType()
										.getDescription())) {
							return true;
						} else {
							return cuentaOperador.getAccount()
									.containsComponent(componenteId);
						}
					}
				});
				String adherente = operador.getAdherente().getIdMainframe();
				String tipoDoc = operador.getTipoDoc().getBusinessPK();
				String opDoc = operador.getNroDoc();

				
				event.log("operador-id", operatorId);

				Map parameters = CollectionFactory.createMap();
				parameters.put("filterReadable", filterReadable);
				parameters.put("filterWritable", filterWritable);
				event.log("campos-en-filtro", parameters);
			}

			return cuentas;
		} catch (Exception e) {
			logger.error("Message Exception :" + e.getMessage(), e);
			event.log("error", e.getMessage());
			throw e;
		} finally {
			// Saved in finally so the log entry is written whether the accounts were found or an
			// exception was thrown.
			event.save(entityManager);
		}
	}
	
	/**
	 * Lists every account linked to the operator's adherente, including ones the operator has no
	 * link to, which get readable and writrable "false". The list is then enriched with host
	 * balances and sorted by "comparable", here the number without '-', '/' or spaces and without
	 * the type.
	 */
	public Collection getLinkedAccounts(Long operatorId, Map loggerMap)
			throws ApplicationException, Exception {
		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);

		String msg = "Buscando cuentas  del adherente del operador: "
				+ operatorId;
		
		logger.info(msg);
		
		Collection result = null;
		try {
			Operador operador = retrieveByPK(entityManager, Operador.class, operatorId);
		
			Adherente adherente = operador.getAdherente();
			
			Set cuentas_vinculadas = adherente.obtainLinkedAccounts();
			List cuentas = CollectionFactory.createList();
			
			for (Iterator iter = cuentas_vinculadas.iterator(); iter.hasNext();) {
				Account cuenta_vinculada = (Account) iter.next();
				String numero_cuenta = cuenta_vinculada.getNumeroCuenta();				
				// Matches the adherente's account to the operator's own link by number and type; a
				// found link supplies the permission flags and the account map.
				OperatorAccounts cuentaOperador = operador.getAccountByNumberAndType(numero_cuenta,cuenta_vinculada.getType());
				Map cuenta = CollectionFactory.createMap();
				if (cuentaOperador != null) {
					cuenta = cuentaOperador.getAccount()
							.toHashMap();
					cuenta.put("readable", cuentaOperador
							.getIsReadable().toString());
					
					cuenta.put("writrable", cuentaOperador
							.getIsWritable().toString());
				} else {
					cuenta = cuenta_vinculada.toHashMap();
					cuenta.put("readable", "false");
					cuenta.put("writrable", "false");
				}
				numero_cuenta = numero_cuenta
				.replaceAll("-", "").replace('/', ' ').replaceAll(" ", "");
				
				cuenta.put("comparable", numero_cuenta); 
				cuentas.add(cuenta);
			}
			result = getAccountsFormHost(operador.getAdherente().getIdMainframe(),
					cuentas, operador.getTipoDoc().getBusinessPK(), operador
							.getNroDoc(), event);
			logger.debug(msg + ".............[ OK ]\n");

			Collections.sort((List) result, new HashMapComparator(
					"comparable"));
			
			
			
			event.log("operador-id", operatorId);
			
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error("", e);
			throw e;
		}finally{
			event.save(entityManager);			
		}
		return result;
	}

	/**
	 * Asks the host for balances and returns the given account maps that matched a reply row, with
	 * "saldo" and "retorno" added in place. Lists of fewer than 10 accounts go in one message;
	 * longer lists go in batches of 10. Any failure is wrapped in ApplicationException.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection getAccountsFormHost(String adherente, List accounts,
			String tipoDoc, String opDoc, TransactionLogEvent transactionLogEvent)
			throws ApplicationException {
		String msg = "Buscando saldos en Host";
		try {
			List saldosList = new LinkedList();
			
			if (accounts.size() < 10) {
				saldosList = (ArrayList) this.facadeManagerEJB
						.sendMessage(MessageConstructor.getInstance()
								.createCuentasMultiplesMessage(adherente,
										accounts, tipoDoc, opDoc), transactionLogEvent);

			} else {
				// send the accounts to the host in batches of 10
				boolean repeat = true;
				// j and i are the first and last index of the current batch. For 23 accounts the
				// batches are 0..9, 10..19 and 20..22; after the third batch i stays 22 and j
				// becomes 30, which ends the loop. With exactly 10 accounts there is a single
				// batch 0..9.
				int j = 0;
				int i = 9;

				while (repeat) {
					List auxList = new LinkedList();

					for (int k = j; k <= i; k++) {
						auxList.add(accounts.get(k));
					}

					
					Collection message = this.facadeManagerEJB
							.sendMessage(MessageConstructor.getInstance()
									.createCuentasMultiplesMessage(adherente,
											auxList, tipoDoc, opDoc), transactionLogEvent);
					saldosList.addAll(message);
					

					if ((i + 10) < accounts.size()) {
						i = i + 10;
					} else {
						i = accounts.size() - 1;
					}

					j = j + 10;

					if (j > i) {
						repeat = false;
					}
				}

			}

			logger.debug(msg + ".............[ OK ]\n");
			msg = "Asignando saldos obtenidos a cuentas";

			List result = new LinkedList();
			for (Iterator i = saldosList.iterator(); i.hasNext();) {
				Map saldoCuenta = (Map) i.next();
				// Reply rows whose "banco" is "0" carry no account and are skipped.
				if (!saldoCuenta.get("banco").toString().equals("0")) {
					boolean encontrada = false;

					for (Iterator cuentas = accounts.iterator(); cuentas
							.hasNext()
							&& !encontrada;) {
						Map cuenta = (Map) cuentas.next();

						// The host drops leading zeros, so its values are padded before comparing:
						// account number to 7 digits, branch and bank to 3. For example, nrocuenta
						// "4521" becomes "0004521". The account type is compared unpadded.
						String nroCuenta = saldoCuenta.get("nrocuenta")
								.toString();
 
						while (nroCuenta.length() < 7){
							nroCuenta = "0" + nroCuenta;
						}
						
						if (cuenta.get("number").toString().equals(nroCuenta)) {

							logger.debug("Cuenta:"
									+ cuenta.get("number").toString()
									+ " Cuenta Host"
									+ saldoCuenta.get("nrocuenta").toString());

							String sucursal = saldoCuenta.get("sucursal")
									.toString();
							
							while (sucursal.length() < 3){
								sucursal = "0" + sucursal;
							}

							if (cuenta.get("sucursal").toString().equals(
									sucursal)) {

								logger.debug("Sucursal:"
										+ cuenta.get("sucursal").toString()
										+ " Sucursal Host"
										+ saldoCuenta.get("sucursal")
												.toString());

								String banco = saldoCuenta.get("banco")
										.toString();
								
								while (banco.length() < 3){
									banco = "0" + banco;
								}
								
								if (cuenta.get("banco").toString().equals(banco)) {

									logger.debug("Banco:"
											+ cuenta.get("banco").toString()
											+ " Banco Host"
											+ saldoCuenta.get("banco")
													.toString());

									if (cuenta.get("type").toString().equals(
											saldoCuenta.get("tipocuenta")
													.toString())) {

										logger.debug("Tipo:"
												+ cuenta.get("type").toString()
												+ " Tipo Host"
												+ saldoCuenta.get("tipocuenta")
														.toString());

										String saldo = saldoCuenta.get("saldo")
												.toString();
										// A debit sign "D" in "ssaldo" makes the balance negative,
										// for example "150.00" becomes "-150.00".
										if (saldoCuenta.get("ssaldo")
												.toString().equals("D")) {
											saldo = "-" + saldo;
										}
										cuenta.put("retorno", saldoCuenta
												.get("retorno"));
										cuenta.put("saldo", saldo);
										result.add(cuenta);
										// Stops the inner search once a reply row has matched, so
										// each row enriches at most one account; result order
										// follows the reply order, not the input order.
										encontrada = true;
									}

								}
							}

						}

					}

				}
			}
			logger.info(msg + ".............[ OK ]\n");

			return result;

		} catch (Exception e) {
			logger.error(msg + ".............[ FAIL ]\n", e);
			throw new ApplicationException(e.getMessage(), e);
		}
	}


	/**
	 * The id is parsed with Long.decode, so "0x1A" is read as hex and a leading zero as octal
	 * ("010" gives 8). Active accounts become permission maps through the closure factory and are
	 * sorted by "number".
	 */
	public List getCuentas(String id, Map loggerMap) throws Exception {
		List result = new LinkedList();
		try {
			Operador operador = retrieveByPK(entityManager, Operador.class,
					Long.decode(id));
			Set cuentas = operador.findOperatorAccounts(OperatorAccountsPredicateFactory.makeHasActiveAccounts());
			if (cuentas != null) {
				CollectionUtils.forAllDo(cuentas,
						OperatorAccountsClosureFactory
								.makeCreateAccountPermissionMap(result));
				Collections.sort(result, new HashMapComparator("number"));
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
		return result;
	}

	/**
	 * Same as getCuentas but takes every account of the operator, not only active ones.
	 */
	public List getAllCuentas(String id, Map loggerMap) throws Exception {
		List result = new LinkedList();
		try {
			Operador operador = retrieveByPK(entityManager, Operador.class,
					Long.decode(id));
			Set cuentas = operador.findOperatorAccounts(OperatorAccountsPredicateFactory.makeHasAllAccounts());
			if (cuentas != null) {
				CollectionUtils.forAllDo(cuentas,
						OperatorAccountsClosureFactory
								.makeCreateAccountPermissionMap(result));
				Collections.sort(result, new HashMapComparator("number"));
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
		return result;
	}

	
	/**
	 * Returns one map per function the operator may use: function description, component name,
	 * component type description, and one "limite_operacion_administradores_<currencyPK>" entry
	 * per limit of the operator's link to that component. A null amount is shown as "". Rows are
	 * sorted by component name.
	 */
	public List getAtributos(String operadorID, Boolean showOnlyVisibleFunctions, Map loggerMap) throws Exception {

		List result = new LinkedList();
		try {
			Operador operador = retrieveByPK(entityManager, Operador.class,
					new Long(operadorID));
			List funcionesOperador = getFunctionsOperators(new Long(operadorID),
					showOnlyVisibleFunctions);
			if (funcionesOperador != null) {
				Iterator iter = funcionesOperador.iterator();

				while (iter.hasNext()) {
					FunctionOperator functionOperator = (FunctionOperator) iter
							.next();

					 Component currentComp = this.fsl.getFunction(functionOperator)
							.getComponent();
					ComponentType typeComp = currentComp.getComponentType();
					Map h = CollectionFactory.createMap();
					h.put("funcion_", this.fsl.getFunction(functionOperator)
							.getDescription());
					h.put("componente_administrador_", currentComp.getName());
					h.put("tipo_componente_administrador_", typeComp
							.getDescription());

					// Limits hang on the operator's ComponentOperator for the function's
					// component, found by the component id as a string.
					ComponentOperator currentCompOp = operador
							.getComponentOperator(currentComp.getId()
									.toString());

					if (currentCompOp != null) {
						Set limites = currentCompOp.getServiceLimits();

						if (limites != null) {
							Iterator iterator = limites.iterator();
							while (iterator.hasNext()) {
								Limit limite = (Limit) iterator.next();

								if (limite != null) {
									h.put("limite_operacion_administradores_"
											+ limite.getCurrency()
													.getBusinessPK()
													.toString(),
											((limite.getAmount() == null) ? ""
													: limite.getAmount()
															.toString()));

								}
							}
						}
					}
					result.add(h);
				}
			}

			Collections.sort(result, new HashMapComparator(
					"componente_administrador_"));

		} catch (Exception e) {

			logger.error("", e);
			throw e;
		}

		return result;
	}

	/**
	 * Builds the operator summary screen. The name is "LastName, Name" and drops the comma when
	 * the last name is missing. Every date is formatted as "dd/MM/yyyy - HH:mm" or left as "" when
	 * absent. "statusPK" is set only when the operator has a status.
	 */
	public Map getDatosGenerales(String id, Map loggerMap) throws Exception {
		Map h = CollectionFactory.createMap();
		try {

			Operador operador = retrieveByPK(entityManager, Operador.class,
					new Long(id));

			StringBuffer operatorName = new StringBuffer();
			operatorName
					.append(operador.getLastName() != null ? operador
							.getLastName()
							+ ", " : "");
			operatorName.append(operador.getName() != null ? operador.getName()
					: "");

			h.put("name", operatorName.toString());

			h.put("nroDoc", operador.getTipoDoc().getDescription() + " "
					+ operador.getNroDoc());
			h.put("adherentName", operador.getAdherente().getRazonSocial());
			h.put("idMainframe", operador.getAdherente().getIdMainframe());
			h.put("adh_type", operador.getAdherente().getAdherentType()
					.getBusinessPK());

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

			if (operador.getStatus() != null) {
				h.put("status", operador.getStatus().getTipoEstado()
						.getDescripcion());
				h.put("statusPK", operador.getStatus().getTipoEstado()
						.getBusinessPK());
			} else {
				h.put("status", "");
			}

			// "expirationDate" shows getActive(), the date the operator stopped being enabled.
			if (operador.getActive() != null) {
				h.put("expirationDate", sdf.format(operador.getActive()));
			} else {
				h.put("expirationDate", "");
			}

			if (operador.getCreationDate() != null) {
				h.put("creationDate", sdf.format(operador.getCreationDate()));
			} else {
				h.put("creationDate", "");
			}

			if (operador.getLastLogin() != null) {
				h.put("lastLogin", sdf.format(operador.getLastLogin()));
			} else {
				h.put("lastLogin", "");
			}
			
			h.put("fechaUltimoIngBM", operador.getFechaUltimoIngresoBM() == null ? "" : sdf.format(operador.getFechaUltimoIngresoBM()));

			if (operador.getPedidoGeneracionClave() != null) {
				h.put("PINRequestDate", sdf.format(operador
						.getPedidoGeneracionClave()));
			} else {
				h.put("PINRequestDate", "");
			}
			
			String passwordLastGenerationDate = operador.getFechaUltimaGeneracionClave() != null ? 
				 sdf.format(operador.getFechaUltimaGeneracionClave()) : new String();
			h.put("passwordLastGenerationDate",passwordLastGenerationDate);
			
			String passwordChangeDate = operador.getFechaUltCambioClave() != null ? 
				 sdf.format(operador.getFechaUltCambioClave()) : new String();
			h.put("passwordChangeLastDate",passwordChangeDate);
			
		} catch (Exception e) {

			logger.error("", e);
			throw e;
		}
		return h;
	}

	/**
	 * Applies a key coming from a self-service terminal to every individual operator that matches
	 * the document and province and whose adherente is active and not logically deleted. The
	 * directory entry is updated or created, key or auto blocks are lifted, and the operator is
	 * forced to change the key. When no operator matches, an automatic-registration request is
	 * stored and OperatorNotFoundException is thrown.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void updatePasswordFromTAS(Map tasData, Map loggerMap)
			throws Exception {
		String tipoDoc, nroDoc, codProv, password;
		String fecha, hora, origen;

		boolean adherenteInactivo = false;

		tipoDoc = (String) tasData.get("docType");
		nroDoc = (String) tasData.get("docNumber");
		codProv = (String) tasData.get("docProv");
		password = (String) tasData.get("passwd");

		fecha = (String) tasData.get("date");
		hora = (String) tasData.get("time");
		origen = (String) tasData.get("origen");

		// Round-trips the document number through Long to drop leading zeros, for example
		// "00012345" becomes "12345", so it matches stored numbers.
		Long auxNroDoc = new Long(nroDoc);
		nroDoc = auxNroDoc.toString();

		String identificacionOperador = tipoDoc + "-" + nroDoc + "-" + codProv;
		logger.info("Actualizar password de: " + identificacionOperador);

		try {
			List operadores = searchByDocumentAndType(nroDoc, tipoDoc);

			Iterator itOperadores = operadores.iterator();

			Operador op = null;
			Adherente adh = null;

			boolean found = false;

			// The loop does not stop at the first match, so all matching operators of the document
			// get the new key.
			while (itOperadores.hasNext()) {

				op = (Operador) itOperadores.next();

				adh = op.getAdherente();

				Long tipoDeAdherente = adh.getAdherentType().getBusinessPK();
				String codProvincia = op.getProvinciaEmisora().getBusinessPK();
				Date fechaInactivo = adh.getActive();
				EstadoAdherente estadoAdherente = adh.getStatus();
				TipoEstado tipoEstadoAdherente = estadoAdherente.getTipoEstado();

				if ((tipoDeAdherente.compareTo(
						PKConstants.TIPO_ADHERENTE_INDIVIDUO) 
							== 0)
					&& (codProvincia.equals(codProv)) 
					&& (fechaInactivo == null)
					&& (!tipoEstadoAdherente.getBusinessPK().equals
								(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))) {

					found = true;

					String adhIDMainframe = adh.getIdMainframe();
					identificacionOperador = identificacionOperador + "-"
							+ adhIDMainframe;

					// The key goes to the external password store through PasswordAdmin, keyed by
					// document type, number, province and adherente mainframe id;
					// checkUserExistence decides between update and first creation.
					PasswordAdmin passwdAdmin = new PasswordAdmin();

					UserLoginInfo passwdInfo = new UserLoginInfo();

					passwdInfo.setTipoDoc(tipoDoc);
					passwdInfo.setNroDoc(nroDoc);
					passwdInfo.setCodProv(codProv);
					passwdInfo.setNroAdherente(adhIDMainframe);
					passwdInfo.setText(password.getBytes());

					if (passwdAdmin.checkUserExistence(passwdInfo)) {
						
						logger.info("Actualizando password "
								+ identificacionOperador);
						
						passwdAdmin.updatePasswordFromTAS(passwdInfo);
						
						logger.info("Actualizacion OK"
								+ identificacionOperador);
					} else {
						
						logger.info("Agregando nueva password "
								+ identificacionOperador);
						
						passwdAdmin.setPasswordFromTAS(passwdInfo);
						
						logger.info("Actualizacion OK"
								+ identificacionOperador);						
					}

					EstadoOperador estado = op.getStatus();
					TipoEstado tipoEstado = estado.getTipoEstado();

					// Only the key-block and auto-block states are lifted here; the existing
					// status object is modified in place with the unblock action and the normal
					// state.
					if (tipoEstado.getBusinessPK().equals(
							PKConstants.ESTADO_OPERADOR_BLOQ_CLAVE)
							|| (tipoEstado
									.getBusinessPK()
									.equals(PKConstants.ESTADO_OPERADOR_BLOQ_AUTO))) {
						
						logger.info("Operador " + identificacionOperador
								+ " se encuentra bloqueado.");

						TipoAccion tipoAccion = retrieveByBusinessPK(
								entityManager, TipoAccion.class,
								PKConstants.ACCION_DESBLOQUEAR_OPERADOR);

						TipoEstado nuevoEstado = retrieveByBusinessPK(
								entityManager, TipoEstado.class,
								PKConstants.ESTADO_OPERADOR_NORMAL);

						estado.setTipoAccion(tipoAccion);
						estado.setTipoEstado(nuevoEstado);

					}

					logger.info("Operador " + identificacionOperador
							+ " debe cambiar la password.");

					// Setting the last key change to the fixed old sentinel date built here forces
					// a key change at the next login; desbloquearOperador compares against the
					// same sentinel.
					Calendar cal = GregorianCalendar.getInstance();
					cal.clear();
					cal.set(1900, 0, 1);
					Date date = cal.getTime();
					op.setFechaUltCambioClave(date);
					op.setIsSecure(new Boolean(true));

					// Origin letters are expanded: F gives BATCH, C gives CAJERO, T gives TAS; any
					// other value is stored as received.
					if (origen.compareToIgnoreCase("F") == 0) {
						origen = "BATCH";
					} else if (origen.compareToIgnoreCase("C") == 0) {
						origen = "CAJERO";
					} else if (origen.compareToIgnoreCase("T") == 0) {
						origen = "TAS";
					}

					op.setOrigenClave(origen);
					op.setFechaUltimaGeneracionClave(GregorianCalendar
							.getInstance().getTime());

					op.setCantIntentosClaveFallida(new Long(0));

					persist(entityManager, op);

				} else if ((tipoDeAdherente
						.compareTo(PKConstants.TIPO_ADHERENTE_INDIVIDUO) == 0)
						&& (codProvincia.equals(codProv))) {
					adherenteInactivo = true;
				}
			}

			// Stores an AltaAutomaticaAdherenteBPI with the document data and the terminal's date
			// and time, parsed from date plus time with pattern "yyMMddkkmmss" (kk is hour 1 to
			// 24), and then signals the caller by throwing.
			if (!found) {
				AltaAutomaticaAdherenteBPI infoAltaAutomatica = new AltaAutomaticaAdherenteBPI();
				
				infoAltaAutomatica
						.setTipoDoc(retrieveByBusinessPK(
								entityManager, TipoDocumento.class, tipoDoc));
				
				infoAltaAutomatica
						.setProvDoc(retrieveByBusinessPK(
								entityManager, Province.class, codProv));
				
				infoAltaAutomatica.setNroDoc(nroDoc);
				
				infoAltaAutomatica.setFechaCajero(DateUtils.getDateFromString(
						fecha + hora, "yyMMddkkmmss"));

				persist(entityManager, infoAltaAutomatica);

				logger.info("No se encontro operador "
						+ identificacionOperador
						+ ": enviado a proceso de alta automatica.");

				throw new OperatorNotFoundException();
			}

			logger.info("Operador " + identificacionOperador
					+ " actualizaciones OK.");

		} catch (OperatorNotFoundException e) {
			logger.error("", e);
			throw e;			
		} catch (Exception e) {
			logger.error("Excepcion actualizando " + identificacionOperador, e);
			throw e;
		}
	}

	/**
	 * Blocks the operator and returns null on success, or the code "operador.bloqueado" when it is
	 * already blocked. Blocking sets a new status, stores an OperatorBlock history row and an
	 * audit entry naming the requester, and saves the transaction log in every case.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String bloquearOperador(String idOperadorInvolucrado,
			String descripcionOperadorInvolucrado, String motivo, Map loggerMap,
			String idSession, Long idFuncionalidad ) throws Exception {

		
		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("operador-id" , idOperadorInvolucrado);
		event.log("descripcion-proceso", "BLOQUEO");
		event.log("mensaje" , motivo);
		event.log("operador-administrador",descripcionOperadorInvolucrado);
		
		try {
			Operador operador = retrieveByPK(entityManager, Operador.class,
					Long.decode(idOperadorInvolucrado));

			if (operador.getStatus() != null
					&& operador
							.getStatus()
							.getTipoEstado()
							.getBusinessPK()
							.equals(
									PKConstants.ESTADO_OPERADOR_BLOQUEADO)) {
				
				event.log("error", "operador.bloqueado");
				return "operador.bloqueado";
			}

			// Despite the variable name, this is the new blocked status, built with the block
			// action and the given reason.
			EstadoOperador estadoOperadorDesbloqueado = obtenerEstado(
					PKConstants.ACCION_BLOQUEAR_OPERADOR,
					PKConstants.ESTADO_OPERADOR_BLOQUEADO, motivo);

			estadoOperadorDesbloqueado.setOperadorSolicitante(descripcionOperadorInvolucrado);
			operador.setStatus(estadoOperadorDesbloqueado);

			OperatorBlock blockInstance = new OperatorBlock();

			blockInstance.setOperatorID(operador.getId());
			blockInstance.setStatus(estadoOperadorDesbloqueado);
			if (descripcionOperadorInvolucrado != null) {
				blockInstance.setOpInvol(descripcionOperadorInvolucrado);
			}
		
			
			// The operator and the history row are persisted before the audit entry, which reads
			// the operator's adherente, document and province.
			persist(entityManager, operador);
			persist(entityManager, blockInstance);
			
			LogAuditoria logAuditoria = crearLogAuditoria(entityManager, descripcionOperadorInvolucrado, 
					descripcionOperadorInvolucrado,idFuncionalidad, operador.getAdherente().getId() , idSession);

			LogAuditoriaDetalle logAuditoriaDetalle = crearLogAuditoriaDetalleDesbloqueoOperador(
			entityManager, 
			PKConstants.ACCION_MODIFICACION, 
			PKConstants.DESCRIPCION_BLOQUEO_OPERADOR,			 			 
			operador.getId(), 
			operador.getTipoDoc().getBusinessPK(), 
			operador.getNroDoc(), 
			operador.getProvinciaEmisora().getBusinessPK(), 			
			operador.getCompleteName(),						
			estadoOperadorDesbloqueado.getTipoEstado().getDescripcion(),
			motivo,
			
			logAuditoria);
			logAuditoria.addDetalle(logAuditoriaDetalle); 
			
			store(entityManager, logAuditoria);

			
	} catch (Exception e) {
			event.log("error", e.getMessage());
		logger.error("", e );
            throw e;
        } finally {
        	event.save(entityManager);
        }
		return null;
	}

	/**
	 * Builds a fresh EstadoOperador stamped with the current time, the given message, and the
	 * action and state loaded by business key; it is not persisted here.
	 */
	private EstadoOperador obtenerEstado(Long tipoAccionBPK,
			Long tipoEstadoBPK, String msg) {
		EstadoOperador newEstado = new EstadoOperador();


		newEstado.setFechaCreacion(new Date(System.currentTimeMillis()));
		newEstado.setMsg(msg);

		TipoAccion accion = retrieveByBusinessPK(entityManager,
				TipoAccion.class, tipoAccionBPK);
		newEstado.setTipoAccion(accion);

		TipoEstado tipoEstado = retrieveByBusinessPK(
				entityManager, TipoEstado.class, tipoEstadoBPK);
		newEstado.setTipoEstado(tipoEstado);

		return newEstado;
	}

	/**
	 * Unblocks the operator and returns null, or "operador.desbloqueado" when it is already in the
	 * normal state. The new state stays pending-first-login when the operator was pending first
	 * login or still has the sentinel key-change date; otherwise it becomes normal. Failed key
	 * attempts reset to 0, and a history row and an audit entry are stored.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String desbloquearOperador( String idOperadorInvolucrado,
			String descripcionOperadorInvolucrado, String motivo, Map loggerMap,
			String idSession, Long idFuncionalidad) throws Exception {
		
		TransactionLogEvent event = loggerEJB
				.getTransactionLogEvent(loggerMap);
		
		event.log("operador-id" , idOperadorInvolucrado);
		event.log("descripcion-proceso", "DESBLOQUEO");
		
		event.log("operador-administrador",descripcionOperadorInvolucrado);
		
		try {
			Operador operador = retrieveByPK(entityManager, Operador.class,
					new Long(idOperadorInvolucrado));

			if (operador.getStatus() != null
					&& operador
							.getStatus()
							.getTipoEstado()
							.getBusinessPK()
							.equals(
									PKConstants.ESTADO_OPERADOR_NORMAL)) {
				
				event.log("error", "operador.desbloqueado");
				return "operador.desbloqueado";
			}

			SimpleDateFormat formatoDelTexto = new SimpleDateFormat(
					"dd/MM/yyyy");
			// The sentinel is parsed at local midnight, matching the value set with
			// Calendar.clear() and set(1900, 0, 1) elsewhere, so compareTo returns 0 for operators
			// whose key was generated but never changed.
			String srtExpiredDate = "01/01/1900";
			Date expiredDate = null;
			try {
				expiredDate = formatoDelTexto.parse(srtExpiredDate);
			} catch (ParseException ex) {
				logger.error("", ex);
				throw new Exception(ex.getMessage());
			}
			EstadoOperador estadoOperadorDesbloqueado;

			if (operador.getStatus() != null
					&& operador
							.getStatus()
							.getTipoEstado()
							.getBusinessPK()
							.equals(
									PKConstants.ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO)) {
				estadoOperadorDesbloqueado = obtenerEstado(
						PKConstants.ACCION_DESBLOQUEAR_OPERADOR,
						PKConstants.ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO, motivo);
			} else if (operador.getFechaUltCambioClave() != null
					&& operador.getFechaUltCambioClave().compareTo(
							expiredDate) == 0) {
				estadoOperadorDesbloqueado = obtenerEstado(
						PKConstants.ACCION_DESBLOQUEAR_OPERADOR,
						PKConstants.ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO, motivo);
			} else {
				estadoOperadorDesbloqueado = obtenerEstado(
						PKConstants.ACCION_DESBLOQUEAR_OPERADOR,
						PKConstants.ESTADO_OPERADOR_NORMAL, motivo);
			}
			
			estadoOperadorDesbloqueado.setOperadorSolicitante(descripcionOperadorInvolucrado);
			operador.setStatus(estadoOperadorDesbloqueado);			
			
			OperatorBlock blockInstance = new OperatorBlock();
			blockInstance.setOperatorID(operador.getId());
			blockInstance.setStatus(estadoOperadorDesbloqueado);
			if (descripcionOperadorInvolucrado != null) {
				blockInstance.setOpInvol(descripcionOperadorInvolucrado);
			}
			
			operador.setCantIntentosClaveFallida(new Long(0));
			
			
			persist(entityManager, operador);
			persist(entityManager, blockInstance);
			
 	
			LogAuditoria logAuditoria = crearLogAuditoria(entityManager, descripcionOperadorInvolucrado, descripcionOperadorInvolucrado,
					idFuncionalidad, operador.getAdherente().getId(), idSession);

			LogAuditoriaDetalle logAuditoriaDetalle = crearLogAuditoriaDetalleDesbloqueoOperador(
			entityManager, 
			PKConstants.ACCION_MODIFICACION,
			PKConstants.DESCRIPCION_DESBLOQUEO_OPERADOR,
			operador.getId(), 
			operador.getTipoDoc().getBusinessPK(), 
			operador.getNroDoc(), 
			operador.getProvinciaEmisora().getBusinessPK(), 			
			operador.getCompleteName(),						
			estadoOperadorDesbloqueado.getTipoEstado().getDescripcion(),
			motivo,
			logAuditoria);
			logAuditoria.addDetalle(logAuditoriaDetalle);
		 
			store(entityManager, logAuditoria);

		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error("", e );
	        throw e;
		} finally {
	       	event.save(entityManager);
	      }
		return null;
	}

	/**
	 * Generates a random key, stores it in the password directory, mails it to the adherente, and
	 * marks the operator pending first login with the sentinel key-change date. A PedidoPIN row is
	 * recorded with the next "mainframe_sequence" number, which is returned as a string.
	 */
	public String solicitarNuevoPIN(String operadorId, String idAdherente,
			String idSession, String pcSolicitante, String usuarioModificacion
			, String usuarioAutorizacion, 
			Map loggerMap,Long idFuncionalidad ) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("operador-id", operadorId);
		event.log("adherente-id", idAdherente);
		event.log("sesion-id", idSession);
		try{
			Long operadorIdLong = new Long(operadorId);
			
			Date currentDate = new Date();
			
			Operador operador = retrieveByPK(entityManager, Operador.class, operadorIdLong);			
			
			// The key is written to the directory and mailed before any entity change, so a mail
			// failure throws before the status and request are stored.
			String nuevoPIN = guardarPIN(operador);
			enviarMailAdherente(operador.getAdherente(),operador.getLastName()+ " " + operador.getName(), nuevoPIN,loggerMap);
			
			operador.setPedidoGeneracionClave(currentDate);
			
			PedidoPIN pedido = new PedidoPIN();
			pedido.setAdherenteId(new Long(idAdherente));
			pedido.setDate(currentDate);
			pedido.setOperadorId(operadorIdLong);
			pedido.setSessionId(idSession);
			pedido.setStationId(pcSolicitante);

			pedido.setOpInvol(usuarioAutorizacion);
			long sequencia = this.sequencer.getNextSequenceNumber("mainframe_sequence");
			pedido.setSequence(new Long(sequencia));
			
			if (usuarioAutorizacion != null) {
				pedido.setOpInvol(usuarioAutorizacion);				
			}

			EstadoOperador estadoOperador = obtenerEstado(
					PKConstants.ACCION_GENERACION_NIP,
					PKConstants.ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO, "");
			estadoOperador.setIdOperador(operadorIdLong);
			estadoOperador.setOperadorSolicitante(usuarioAutorizacion);
			operador.setStatus(estadoOperador);
			
			operador.setFechaUltimaGeneracionClave(currentDate);
			operador.setCantIntentosClaveFallida(Long.valueOf(0L));
			SimpleDateFormat  formatoDelTexto = new SimpleDateFormat("dd/MM/yyyy");
			String srtExpiredDate = "01/01/1900";
			Date expiredDate = null;
			try {
				expiredDate = formatoDelTexto.parse(srtExpiredDate);
			}
			catch (ParseException ex) {
				logger.error("", ex);
			}
			// If parsing failed, expiredDate would stay null; with this fixed pattern and text it
			// parses to the sentinel.
			operador.setFechaUltCambioClave(expiredDate);
			
			store(entityManager, operador);
			store(entityManager, pedido);
			
			
			LogAuditoria logAuditoria = crearLogAuditoria(entityManager,
					usuarioModificacion,  usuarioAutorizacion, idFuncionalidad, operador.getAdherente().getId(), idSession);
			
			LogAuditoriaDetalle logAuditoriaDetalle = crearLogAuditoriaDetalle(
					entityManager, PKConstants.ACCION_MODIFICACION, PKConstants.DESCRIPCION_CAMBIO_CLAVE, 
					crearMapaDetalleGeneracionClave(operador.getId(), operador.getTipoDoc().getBusinessPK(), operador.getNroDoc(), 
							operador.getProvinciaEmisora().getBusinessPK(), operador.getCompleteName()), "");
	
			logAuditoria.addDetalle(logAuditoriaDetalle);
	
			store(entityManager, logAuditoria);		
			
			return String.valueOf(sequencia);
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error("", e );
            throw e;
        } finally {
        	event.save(entityManager);
        }
	}

	/**
	 * Lists the operator's unblock events from the named query's SQL: date formatted and as Date,
	 * counter and involved operator. Rows are sorted on the formatted "fecha" in descending order.
	 */
	public List getDeblockCounter(String operadorId, Map loggerMap) throws Exception {
		List result = new LinkedList();
		
		BancaPreparedStatement bancaPreparedStatement = null;
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
			String query = ((Session) entityManager.getDelegate())
					.getNamedQuery("operator.deblock.counter").getQueryString();
			bancaPreparedStatement = new BancaPreparedStatement(query);

			bancaPreparedStatement.setLong(1, new Long(operadorId));
			bancaPreparedStatement.setLong(2,
					PKConstants.ACCION_DESBLOQUEAR_OPERADOR);

			ResultSet results = bancaPreparedStatement.executeQuery();

			while (results.next()) {
				Map hash = CollectionFactory.createMap();
				Date fechaCreacionDelBloqueoDate = new Date(results.getTimestamp("fechaCreacion").getTime());
				hash.put("fecha", sdf.format(fechaCreacionDelBloqueoDate));
				hash.put("fechaCreacionDelDesbloqueDate", fechaCreacionDelBloqueoDate);
				hash.put("contador", results.getString("counter"));
				hash.put("opInvolucrado", results.getString("opInvol"));
				result.add(hash);

			}
			Collections.sort(result, new HashMapComparator("fecha", HashMapComparator.HIGHER_TO_LOWER));

			results.close();
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
		return result;
	}

	/**
	 * Turns each failed login of the operator into a map plus its Date under
	 * "fechaCreacionDelIntentoFallidoDate", sorted by "fecha" in descending order; an empty result
	 * gives an empty list.
	 */
	public List getFailedLoginAttemps(String operadorId, Map loggerMap) throws Exception {
		List list = new LinkedList();
		String message = "";
		try {
			NamedQuery query = new NamedQuery(FailedLoginAttempt.class,
					"failed.login.attempt..find.by.operator");
			Map parameters = CollectionFactory.createMap();
			parameters.put("operadorId", new Long(operadorId));
			query.setParameters(parameters);
			message = "NamedQuery = " + query.getQueryName() + "\n"
					+ "Parameters = " + parameters;
			List select = executeQuery(entityManager, query, true);
			logger.info(message + ".............[ OK ]\n");

			if ((select != null) && (!select.isEmpty())) {
				Iterator iter = select.iterator();
				while (iter.hasNext()) {
					FailedLoginAttempt intentoFallido = (FailedLoginAttempt) iter.next();
					Map failedLoginAttemptMap = intentoFallido.toMap();
					failedLoginAttemptMap.put("fechaCreacionDelIntentoFallidoDate", intentoFallido.getFecha());
					list.add(failedLoginAttemptMap);
				}
			}
			Collections.sort(list, new HashMapComparator("fecha", HashMapComparator.HIGHER_TO_LOWER));
			message = "Doing the Commint of transaction in used DataBase";
			logger.info(message + ".............[ OK ]\n");
			return list;

		} catch (Exception e) {
			logger.error(message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Host dates are six digits, day, month and two-digit year. "", "0" and "000000" (after
	 * trimming) mean no date and give null. SimpleDateFormat places a two-digit year within 80
	 * years before and 20 after the current date.
	 */
	private Date parseDateHost(String dateHost) throws Exception {
		Date result = null;
		if ((!dateHost.trim().equals(""))
				&& (!dateHost.trim().equals("0"))
				&& (!dateHost.trim().equals("000000"))) {
			SimpleDateFormat sdfHost = new SimpleDateFormat("ddMMyy");
			result = sdfHost.parse(dateHost);
		}
		return result;
	}

	/**
	 * Returns two entries: "asignables", the operator's components that require limits, as maps
	 * with the ComponentOperator id under "componente_id", sorted by description; and "asignados",
	 * the current amounts keyed "limite_<componentOperatorId>_<currencyPK>". For example, link 42
	 * with a limit in currency 1 gives key "limite_42_1". A null amount becomes "".
	 */
	public Map getLimitesOperadorServicio(String operadorId, Map loggerMap) throws Exception {
		Map componentesYLimitesPorOperador = null;
		try {
			componentesYLimitesPorOperador = CollectionFactory.createMap();
			Map limitesPorOperador = CollectionFactory.createMap();
			List componentesQueRequierenLimites = CollectionFactory.createList();

			Operador operador = retrieveByPK(entityManager, Operador.class, new Long(operadorId));
			Set componentes = operador.getComponents();
			if (componentes != null) {
				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					ComponentOperator componente = (ComponentOperator) iter.next();
					if (componente.getComponent().getLimit()) {
						Map datosComponente = componente.getComponent().toHashMap();
						datosComponente.put("componente_id", componente.getId().toString());
						componentesQueRequierenLimites.add(datosComponente);
						
						Set limitesDelComponente = componente.getServiceLimits();
						if(limitesDelComponente != null && !limitesDelComponente.isEmpty()) {
							Iterator iterator = limitesDelComponente.iterator();
							while(iterator.hasNext()) {
								Limit limite = (Limit)iterator.next();
								String keyLimiteOperador = "limite_"+componente.getId().toString()+"_"+limite.getCurrency().getBusinessPK();
								String valueLimiteOperador;
								if(limite.getAmount() != null) {
									valueLimiteOperador = NumberFormaterCBK.format(limite.getAmount());
								}
								else {
									valueLimiteOperador = "";
								}
								limitesPorOperador.put(keyLimiteOperador, valueLimiteOperador);
							}
						}
					}
				}
			}

			Collections.sort(componentesQueRequierenLimites, new HashMapComparator("description"));
			componentesYLimitesPorOperador.put("asignables",componentesQueRequierenLimites);
			componentesYLimitesPorOperador.put("asignados",limitesPorOperador);
			
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
		return componentesYLimitesPorOperador;
	}	
	
	/**
	 * Loads each profile linked to the operator by its id and returns their maps sorted by
	 * "businessPK"; an operator without profile links gives an empty list.
	 */
	public List getPerfiles(String operatorId, Map loggerMap) throws Exception{
		
		List perfilesCollection = new LinkedList();
		
		try {

			Operador operador = retrieveByPK(entityManager, Operador.class, new Long(operatorId));						
			
			if (operador.getPerfilesEnOperador() != null ){ 
				
				Iterator iterator = operador.getPerfilesEnOperador().iterator(); 
				while ( iterator.hasNext() ) {
							
					PerfilEnOperador perfilEnOperador = (PerfilEnOperador) iterator.next();				
					
					OperatorProfile perfil = retrieveByPK(entityManager, OperatorProfile.class, perfilEnOperador.getIdProfile());
	
					perfilesCollection.add(perfil.toMap());
				}
			
				Collections.sort(perfilesCollection, new HashMapComparator("businessPK"));
			}
		} 
		catch (Exception e) {
			
			logger.error("", e);
			throw e;
		}

		return perfilesCollection;				

	}	

	/**
	 * Reads the operator id from "operador_" and rebuilds the limits of every component that
	 * requires them from the form keys produced by getLimitesOperadorServicio.
	 */
	public void guardarLimitesOperadorServicio(Map datosOperador, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("informacion-a-almacenar", datosOperador);
		event.save(entityManager);
		try {
			Operador operador = retrieveByPK(entityManager, Operador.class, new Long(datosOperador.get("operador_").toString()));
			Set componentes = operador.getComponents();
			if (componentes != null) {
				Iterator iter = componentes.iterator();
				while (iter.hasNext()) {
					ComponentOperator componente = (ComponentOperator) iter.next();
					if (componente.getComponent().getLimit()) {
						// Limits are replaced, not merged: a currency whose key is absent or blank
						// ends up with no limit.
						componente.setServiceLimits(CollectionFactory.createSet());
						
						// Keys look like "limite_<componentOperatorId>_<currencyPK>";
						// split("_")[2] takes the currency. The prefix ends with "_", so id 1
						// does not catch "limite_12_...".
						Set keyConDatos = getKeysStartsWith(datosOperador,"limite_"+componente.getId().toString()+"_");
						Iterator iterator = keyConDatos.iterator();
						while(iterator.hasNext()){
							String key = (String)iterator.next();
							// Blank values are skipped; others are parsed with NumberFormaterCBK,
							// so they must use the format that method expects.
							if(!datosOperador.get(key).toString().trim().equals("")){
								Double limitAmmount = NumberFormaterCBK.parse(datosOperador.get(key).toString());
								Limit limite = buildLimit(PKConstants.LIMITE_POR_OPERADOR_SERVICIO, new Long(key.split("_")[2]), limitAmmount);
								componente.addServiceLimit(limite);
							}
						}						
					}	
				}				
			}
			
			persist(entityManager, operador);
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}
	
	/**
	 * Returns every key of the map that starts with the pattern; a null map gives an empty set.
	 */
	private Set getKeysStartsWith(Map datosOperador,String pattern){
		
		Set searchedKeys = CollectionFactory.createSet();
		
		if (datosOperador != null){		
			Iterator iter = datosOperador.keySet().iterator();
			while(iter.hasNext()){
				String key = (String)iter.next();
				if (key.startsWith(pattern))
					searchedKeys.add(key);
			}
		}
		return searchedKeys;
	}
	/**
	 * Loads the limit type and currency by business key before building the unsaved Limit.
	 */
	private Limit buildLimit(Long limitTypeBusinessPk, Long currencyBusinessPk, Double amount) {
		LimitType limitType = retrieveByBusinessPK(entityManager, LimitType.class, limitTypeBusinessPk);
		Currency currency = retrieveByBusinessPK(entityManager, Currency.class, currencyBusinessPk);
		return buildLimit(limitType, currency, amount);
	}

	private Limit buildLimit(LimitType limitType, Currency currency,
			Double ammount) {
		Limit limit = new Limit();
		limit.setLimitType(limitType);
		limit.setCurrency(currency);
		limit.setAmount(ammount);
		return limit;
	}

	/**
	 * Lists the operator's block and login-status-change events: formatted date, Date, message and
	 * involved operator, newest first by the formatted "fecha".
	 */
	public List getBlockCounter(String operadorId, Map loggerMap) throws Exception {
		List result = new LinkedList();
		BancaPreparedStatement bancaPreparedStatement = null;
		ResultSet results = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
			String strQuery = ((Session) entityManager.getDelegate()).getNamedQuery("operator.block.counter").getQueryString();
			bancaPreparedStatement = new BancaPreparedStatement(strQuery);
			bancaPreparedStatement.setLong(1, new Long(operadorId));
			bancaPreparedStatement.setLong(2, PKConstants.ACCION_BLOQUEAR_OPERADOR);
			bancaPreparedStatement.setLong(3, PKConstants.ACCION_LOGIN_CAMBIO_STATUS);
			results = bancaPreparedStatement.executeQuery();
			while (results.next()) {
				Map hash = CollectionFactory.createMap();
				Date fechaCreacionDelBloqueoDate = new Date(results.getTimestamp("fechaCreacion").getTime());
				hash.put("fecha", sdf.format(fechaCreacionDelBloqueoDate));
				hash.put("fechaCreacionDelBloqueoDate", fechaCreacionDelBloqueoDate);
				hash.put("msg", results.getString("msg"));
				hash.put("opInvolucrado", results.getString("opInvol"));
				result.add(hash);
			}
			Collections.sort(result, new HashMapComparator("fecha", HashMapComparator.HIGHER_TO_LOWER));
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null)
				bancaPreparedStatement.close();
			if (results != null)
				results.close();
		}
		return result;
	}
	
	/**
	 * Keeps accounts whose "type" is the foreign-currency current account or savings account code,
	 * filtering the collection returned by getAccounts in place.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Collection getCuentasSoloEnDolares(Long operatorId,
			String componentCode, Boolean filterReadable,
			Boolean filterWritable, Boolean markAccountsWithNoScheme, Map loggerMap)
	throws ApplicationException, Exception {
		Collection cuentas =  getAccounts(operatorId,componentCode,filterReadable,filterWritable, markAccountsWithNoScheme, loggerMap);		
		CollectionUtils.filter(cuentas,
							   new Predicate() {
									public boolean evaluate(Object obj) {
										String tipoCuenta = (String) ((Map) obj).get("type");
										return PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US.equals(tipoCuenta) ||
											   PKConstants.TIPO_CUENTA_CAJA_AHORRO_US.equals(tipoCuenta);
									}
						       	}
		);
		return cuentas;
	}

	/**
	 * Takes the first linked account in the order given by CuentaOperadorPorTipoComprator and
	 * returns its id; with no linked accounts a BusinessException is thrown.
	 */
	public Long obtenerCuentaParaFirmar(Long operatorId) throws BusinessException {
		Operador operador = retrieveByPK(entityManager, Operador.class, operatorId);
		Set cuentas = operador.obtenerCuentaParaFirmar(new CuentaOperadorPorTipoComprator());
		if (cuentas != null && !cuentas.isEmpty()) {
			OperatorAccounts cuenta = (OperatorAccounts) cuentas.iterator().next();
			return cuenta.getAccount().getId();
		} else {
			String msg = "Operador sin cuentas vinculadas";
			logger.error(msg);
			throw ExceptionFactory.createBusinessException(msg);
		}
	}
	
	/**
	 * Same permission table as getFunctionsPermissions, but built from the functions of the
	 * adherente's contract package (getFunctionsBPI) instead of the operator's own permission
	 * rows.
	 */
	public Hashtable getFunctionsPermissionsBPI(Long operatorId, Boolean allowOperation)throws Exception {
		logger.info("in getFunctionsPermissions operatorId=" + operatorId);
		Hashtable functionsPermissionsTable = null;
		String executorName = "OperatorEJB.getFunctionsPermissionsBPI";
		try {
			List functions = this.getFunctionsBPI(operatorId, allowOperation);
			functionsPermissionsTable = this.getFunctionsPermissions(functions, "OperadorId = " + operatorId);
		} catch (Exception e) {
			logger.error("out getFunctionsPermissions operatorId="+ operatorId, e);
			throw e;
		}
		logger.info("out getFunctionsPermissions operatorId=" + operatorId);
		return functionsPermissionsTable;
	}

	/**
	 * Collects the enabled functions of every component in the contract's package. With
	 * allowOperation false, functions flagged as operations are left out, so the condition reduces
	 * to allowOperation or not operation. Throws ElementNotFoundException when the operator,
	 * adherente or package components are missing.
	 */
	public List getFunctionsBPI(Long operatorId,
			Boolean allowOperation) throws Exception {
		List functions = CollectionFactory.createList();

		String message = "";
		String executorName = "OperatorEJB.getMenu";
		try{
			message = "searching Operator id=" + operatorId;
			Operador operador = retrieveByPK(entityManager, Operador.class, operatorId);
			logger.info(message + ".............[ OK ]\n");

			if (operador == null) {
				message = "Not FOUND Operator id=" + operatorId;
				logger.info(message);
				throw new ElementNotFoundException(message, new Throwable());
			}

			Adherente adherente = operador.getAdherente();
			if (adherente == null) {
				message = "Not FOUND Adherente  asociated at Operador id="
						+ operatorId;
				logger.info(message);
				throw new ElementNotFoundException(message, new Throwable());
			}
						
			com.dorberio.cbank.domain.component.Package paquete = adherente.getContract().get_package();	
			Set  components = paquete.getComponents();
			if (components == null) {
				message = "Not FOUND Components asociated at package id="
						+ adherente.getContract().get_package().getId();
				logger.info(message);
				throw new ElementNotFoundException(message, new Throwable());
			}
			Iterator componentsIt = components.iterator();
			while(componentsIt.hasNext()){

				com.dorberio.cbank.domain.component.Component  component = (com.dorberio.cbank.domain.component.Component)componentsIt.next();
				
				Long componentId = component.getId();
				Long paqueteId = paquete.getId();
							
				// One query per component finds its PackageComponent in this package; only the
				// first row is used, and a missing one only adds a log line.
				NamedQuery namedQuery = new NamedQuery(
							PackageComponent.class,
							"packageComponent.search.by.packageId.and.componentId");
				Map parameters = CollectionFactory.createMap();
				parameters.put("packageId", paqueteId);
				parameters.put("componentId", componentId);
				namedQuery.setParameters(parameters);
				message = "Excecuting NamedQuery = packageComponent.search.by.packageId.and.componentId \n"
							+ "Parameters = " + parameters;
				PackageComponent packageComponent = null;
				List paquetes = executeQuery(entityManager, namedQuery, true);
				if (paquetes != null && paquetes.size() >0){
					packageComponent = (PackageComponent)paquetes.get(0);
				}
				logger.info(message + ".............[ OK ]\n");
				

				List packageComponentFunctions = new LinkedList();		
					
				if (packageComponent == null){
					logger.info("No se puede encontrar el package component");
				} else {
					logger.info("The PackageComponent id="
									+ packageComponent.getId()
									+ " contain a Component with id="
									+ component.getId() + ", code="
									+ component.getCode());

					if ((packageComponent.getPackageComponentFunctions() == null)
									|| (packageComponent
											.getPackageComponentFunctions()
											.isEmpty())) {
						logger.info("PackageComponent id="
												+ packageComponent.getId()
												+ " hasn't any PackageComponentFunction");
					}else{
						Set packageComponentFunctions2 = packageComponent.getPackageComponentFunctions();
						logger.info("PackageComponent id="
							+ packageComponent.getId()
							+ ", Contains "
							+ packageComponentFunctions2.size()
							+ " PackageComponentFunction");
						Iterator iterPackageComponentFunctions = packageComponentFunctions2.iterator();
						while(iterPackageComponentFunctions.hasNext()){
							PackageComponentFunction packageComponentFunction = (PackageComponentFunction)iterPackageComponentFunctions.next();
							Function function = packageComponentFunction.getFunction();			
							
							if ((allowOperation.booleanValue()) || 
									 ((!allowOperation.booleanValue()) && 	
									  (!function.getOperation().booleanValue()))){
								if (function.getEnabled().booleanValue()){
									functions.add(function);
							
								}
							}
							
						}
						}
					}
				}
			
		} catch (Exception ex) {
			logger.error(message + ".............[ FAIL ]\n", ex);
			throw ex;
		}

		return functions;
	}

	/**
	 * Sets the operator back to normal with the login-status-change action and records a
	 * HabilitarOperadorLog row and an audit entry. When an operator enables itself (both ids
	 * equal), message and requester are blanked instead of naming it.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void habilitar(Long idOperador, Long idOperadorInvolucrado,
			String descripcionOperadorInvolucrado, String idSession, String motivo, Long idFuncionalidad) {

		Operador operador = this.retrieveByPK(entityManager,
				Operador.class, idOperador);

		EstadoOperador estadoOperadorHabilitado = this.obtenerEstado(PKConstants.ACCION_LOGIN_CAMBIO_STATUS, PKConstants.ESTADO_OPERADOR_NORMAL,
				"");
		// The new status keeps the operator id recorded on the previous status object.
		Long estadoOperadorAnteriorId = operador.getStatus().getIdOperador();
		estadoOperadorHabilitado.setIdOperador(estadoOperadorAnteriorId);
		if (!idOperador.equals(idOperadorInvolucrado))
			estadoOperadorHabilitado.setOperadorSolicitante(descripcionOperadorInvolucrado);
		else {
			estadoOperadorHabilitado.setMsg("");
			estadoOperadorHabilitado.setOperadorSolicitante("");
		}
		operador.setStatus(estadoOperadorHabilitado);
		persist(entityManager, operador);
		
		HabilitarOperadorLog habilitacionOperadorLog = new HabilitarOperadorLog();
		habilitacionOperadorLog.setFechaHabilitacion(new Date());
		habilitacionOperadorLog.setIdOperadorHabilitado(idOperador);
		habilitacionOperadorLog.setIdOperadorInvolucrado(idOperadorInvolucrado);
		persist(entityManager, habilitacionOperadorLog);
		
		LogAuditoria logAuditoria = crearLogAuditoria(entityManager, descripcionOperadorInvolucrado, 
				descripcionOperadorInvolucrado, idFuncionalidad, new Long(operador.getAdherente().getId()), idSession);
		
		LogAuditoriaDetalle logAuditoriaDetalle = crearLogAuditoriaDetalleHabilitacionClave(entityManager,
				idOperador, 
				operador.getTipoDoc().getBusinessPK(), 
				operador.getNroDoc(), 
				operador.getProvinciaEmisora().getBusinessPK(), 
				operador.getCompleteName(),
				estadoOperadorHabilitado.getTipoEstado().getDescripcion(), 
				motivo);
		logAuditoria.addDetalle(logAuditoriaDetalle);
		
		store(entityManager, logAuditoria);
	}
	
	/**
	 * Fills the key-notice mail template: tag0 is today's date written out in Spanish (Argentina),
	 * tag1 the company name, tag2 the mainframe id, tag3 the operator name and tag4 the key. It is
	 * then handed to the schedule service for delivery.
	 */
	private void enviarMailAdherente(Adherente adherente,String operador, String pass, Map loggerMap) throws Exception {

		MailTemplate template = new CustomMailTemplate("avisoGeneracionNIP.html");
		template.setField("ToAddress", adherente.getMail());
		SimpleDateFormat formatter=  new SimpleDateFormat("EEEE d 'de' MMMM 'del' yyyy", new Locale("es","AR"));
		String date = formatter.format(new Date());
		// The weekday comes out lowercase in that locale, so only its first letter is raised.
		date = date.substring(0, 1).toUpperCase() + date.substring(1);		
		template.setField("tag0",date);
		template.setField("tag1",adherente.getRazonSocial());
		template.setField("tag2",adherente.getIdMainframe());
		template.setField("tag3",operador);
		template.setField("tag4",pass);
		
		template.setField("Subject", "Aviso importante de Banca Internet de Banco Credicoop");
		this.scheduleEJB.sendMail(template, loggerMap);
	}
	
	/**
	 * Generates an alphanumeric key, updates or creates the directory entry for the operator, and
	 * returns the plain key so it can be mailed. A NewPasswordException is wrapped in a
	 * ServiceException.
	 */
	private String guardarPIN(Operador operador) throws UnsupportedEncodingException, ServiceException, NoSuchAlgorithmException{
			String password = PasswordGenerator.generateAlphanumericPassword();
			UserLoginInfo passInfo = LoginUtils.buildPassInfo(operador, password);
	        PasswordAdmin passAdmin = new PasswordAdmin();
	        try {
				if(passAdmin.checkUserExistence(passInfo)){
				     passAdmin.updatePassword(passInfo);
				}else{
				     passAdmin.setPasword(passInfo);
				}
				return password;
			} catch (NewPasswordException e) {
				e.printStackTrace();
				throw ExceptionFactory.createServiceException("Error al Guardar PIN", e);
			}
		}

	/**
	 * Returns the first operator matching document type, number and issuing province, or null when
	 * none does.
	 */
	public Operador obtenerOperador(String tipoDocBPK, String nroDoc, String provDocBPK) 
			throws Exception {

		String executorName = "obtenerOperador";
		Operador operador = null;
		try {
			NamedQuery query = new NamedQuery( Operador.class,
					"operator.search.by.type.doc.emi");
			Map parameters = CollectionFactory.createMap();
			parameters.put("nroDoc", nroDoc);
			parameters.put("tipoDoc", tipoDocBPK);
			parameters.put("emisor", provDocBPK);
			query.setParameters(parameters);

			List resultado = executeQuery(entityManager, query, true);
			if (!resultado.isEmpty() && resultado != null) {
				operador = (Operador) resultado.get(0);
			}

		} catch (Exception ex) {
			logger.error("Excepcion en metodo "
					+ executorName + " - "+ ex.getMessage(), ex);
			throw ex; 
		}
		return operador;
	}
	
	/**
	 * Delegates to the inherited get helper; the transaction keeps the entity managed for the
	 * caller's work within the call.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Operador obtenerOperador(Long operatorId) 
		throws Exception {
		try {
			return (Operador) super.get(this.entityManager, Operador.class, operatorId);
		} catch(Exception ex) {
			logger.error("", ex);
			throw ex; 
		}
	}
	
	public List obtenerListaOperadores(String tipoDocBPK, String nroDoc, String provDocBPK) 
		throws Exception {

		String executorName = "obtenerListaOperadores";
		
		try {
			NamedQuery query = new NamedQuery( Operador.class,
					"operator.search.by.type.doc.emi");
			Map parameters = CollectionFactory.createMap();
			parameters.put("nroDoc", nroDoc);
			parameters.put("tipoDoc", tipoDocBPK);
			parameters.put("emisor", provDocBPK);
			query.setParameters(parameters);

			List resultado = executeQuery(entityManager, query, true);
			// Sorts numerically by the adherente's mainframe id, so "9" comes before "10"; a
			// non-numeric id throws NumberFormatException.
			Collections.sort(resultado, new Comparator() {				 
				public int compare(Object operador1, Object operador2) {
					return Long.valueOf(((Operador) operador1).getAdherente().getIdMainframe()).compareTo(Long.valueOf(((Operador) operador2).getAdherente().getIdMainframe()));	
				}
			});
			return resultado;

		} catch (Exception ex) {
			logger.error("Excepcion en metodo "
					+ executorName + " - "
					+ ex.getMessage(), ex);
			throw ex; 
		}
	}

	/**
	 * Unlike obtenerListaOperadores, this matches only document type and number, across every
	 * province, and leaves the query's order.
	 */
	public List obtenerOperadores(String tipoDocBPK, String nroDoc)throws Exception {
		String executorName = "obtenerOperadores";
		try {
			NamedQuery query = new NamedQuery( Operador.class,
					"operator.search.by.type.doc");
			Map parameters = CollectionFactory.createMap();
			parameters.put("nroDoc", nroDoc);
			parameters.put("tipoDoc", tipoDocBPK);
			query.setParameters(parameters);

			List resultado = executeQuery(entityManager, query, true);
			return resultado;
		} catch (Exception ex) {
			logger.error("Excepcion en metodo " + executorName + " - "
					+ ex.getMessage(), ex);
			throw ex; 
		}
	}
	
	@Override
    public Collection getAccountsByType(FilterAccountDTO filtro, Map loggerMap) throws Exception {

	    // Applies the local-currency filter first, then keeps accounts whose "type" equals the
	    // filter's account type; accounts without a type are kept.
	    Collection cuentas = getAccountsByMonetaryType(getAccounts(filtro.getOperatorId(), filtro.getComponentCode(),
	            filtro.getFilterReadable(), filtro.getFilterWritable(), filtro.getMarkAccountsWithNoScheme(), loggerMap));
	    
	    if (!CollectionUtils.isEmpty(cuentas)) {
	        final String filtroTipoCuenta = filtro.getTipoCuenta().toString();
	        CollectionUtils.filter(cuentas, new Predicate(){
	            @Override
                public boolean evaluate(Object element) {
	                final Map cuenta = (Map) element;
	                String tipoCuenta = (cuenta.get("type") != null) ? cuenta.get("type").toString() : null;
	                
	                if(tipoCuenta!=null && !filtroTipoCuenta.equals(tipoCuenta)){
	                    return false;
	                }
	                return true;
	            }
	        });
	    }
	    return cuentas;
	}
	
	/**
	 * Sets a fresh normal status with the login-status-change action and the message "operador
	 * primer ingreso".
	 */
	@Override
	public void cambiarEstadoOperadorNormal(Long operatorId) throws RemoteException,
			Exception {
		
		try {
			Operador operador = this.retrieveByPK(entityManager,Operador.class, operatorId);
			EstadoOperador estadoOperador = obtenerEstado(PKConstants.ACCION_LOGIN_CAMBIO_STATUS,
					PKConstants.ESTADO_OPERADOR_NORMAL, "operador primer ingreso");
			operador.setStatus(estadoOperador);			
			this.store(entityManager,operador);
			
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
		
	}
	
	/**
	 * Lists the operator's credit-card accounts as DTOs. A lone card is pre-marked "selected", and
	 * cards with an existing direct-debit enrolment are flagged. No cards only logs an error and
	 * returns an empty list.
	 */
	@Override
	public List<AdhesionDebitoAutomaticoCabalDTO> getCuentasTarjetaCredito(Long idOperador) throws Exception {
		List<AdhesionDebitoAutomaticoCabalDTO> cuentasTarjetaCreditoDTO = new ArrayList();
		try {
			
			Operador operador = this.retrieveByPK(entityManager,Operador.class, idOperador);

			List<Account> cuentasTarjeta = operador.getCuentasTarjetaCredito();
			for (Account cuentaTarjeta : cuentasTarjeta) {
				AdhesionDebitoAutomaticoCabalDTO adhesionDebitoAutomaticoCabalDTO = new AdhesionDebitoAutomaticoCabalDTO();
				adhesionDebitoAutomaticoCabalDTO.setIdCuentaCabal(cuentaTarjeta.getId());
				adhesionDebitoAutomaticoCabalDTO.setNumeroCuentaCabal(cuentaTarjeta.getNumeroCuenta());
				if(cuentasTarjeta.size() == 1)
					adhesionDebitoAutomaticoCabalDTO.setSelected("selected");
				if (this.tieneAdhesionDebitoAutomaticoCabal(cuentaTarjeta.getNumeroCuenta()))
					adhesionDebitoAutomaticoCabalDTO.setTieneAdhesion(true);				
				cuentasTarjetaCreditoDTO.add(adhesionDebitoAutomaticoCabalDTO);
			}
			if(cuentasTarjetaCreditoDTO.isEmpty()){
				logger.error("Operador [" + idOperador +" - "+ operador.getTipoDoc().getBusinessPK() 
						+ "-" + operador.getNroDoc()+ "-" + operador.getProvinciaEmisora().getBusinessPK() +"]"
						+ " - No se encuentra una cuenta de tarjeta Cabal vinculada al operador");
			}
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
				
		return cuentasTarjetaCreditoDTO;
	}

	/**
	 * Looks for an enrolment of the unformatted card account with action "E"; any row means true.
	 */
	private boolean tieneAdhesionDebitoAutomaticoCabal(String cuentaTarjetaCabal) throws Exception {
		String nombreMetodo = "tieneAdhesionDebitoAutomaticoCabal";
		
        try {
            NamedQuery query = new NamedQuery(AdhesionDebitoAutomaticoCabal.class, 
                    "consulta.existencia.adhesion");
            Map parameters = CollectionFactory.createMap();
            parameters.put("numeroCuentaTarjetaCabal", AdhesionDebitoAutomaticoCabal.unformatCuenta(cuentaTarjetaCabal));
            parameters.put("accion", "E");
            query.setParameters(parameters);
            List resultado = executeQuery(entityManager, query, true);
            if (resultado!=null && !resultado.isEmpty()){
            	return true;
            }
            return false;
        } catch (Exception ex) {
            logger.error("Excepcion en metodo " + nombreMetodo + " - " + ex.getMessage(), ex);
            throw ex;
        }
	}
	
	/**
	 * Returns an empty DTO when there is no enrolment with action "E"; otherwise it copies the
	 * card account and debit type from the first one, and the debit account from the source
	 * account of the enrolment's operation.
	 */
	@Override
	public AdhesionDebitoAutomaticoCabalDTO getAdhesionDebitoAutomaticoCabal(String cuentaTarjetaCabal) throws Exception {
		String nombreMetodo = "getAdhesionDebitoAutomaticoCabal";
		AdhesionDebitoAutomaticoCabalDTO adhesionDebitoAutomaticoCabalDTO = new AdhesionDebitoAutomaticoCabalDTO();
		
        try {
            NamedQuery query = new NamedQuery(AdhesionDebitoAutomaticoCabal.class, 
                    "consulta.existencia.adhesion");
            Map parameters = CollectionFactory.createMap();
            parameters.put("numeroCuentaTarjetaCabal", AdhesionDebitoAutomaticoCabal.unformatCuenta(cuentaTarjetaCabal));
            parameters.put("accion", "E");
            query.setParameters(parameters);
            List resultado = executeQuery(entityManager, query, true);
            if (resultado!=null && !resultado.isEmpty()){
            	AdhesionDebitoAutomaticoCabal adhesionDebitoAutomaticoCabal = (AdhesionDebitoAutomaticoCabal) resultado.get(0); 
            	Operacion operacion = retrieveByPK(entityManager, Operacion.class, adhesionDebitoAutomaticoCabal.getIdOperacion());
            	adhesionDebitoAutomaticoCabalDTO.setNumeroCuentaCabal(adhesionDebitoAutomaticoCabal.getCuentaConFormato());
            	adhesionDebitoAutomaticoCabalDTO.setNroCuentaDebitoShortDesc(operacion.getSourceAccount().getNumeroCuentaShortDesc());
            	adhesionDebitoAutomaticoCabalDTO.setIdCuentaDebito(operacion.getSourceAccount().getId());
            	adhesionDebitoAutomaticoCabalDTO.setNroCuentaDebito(operacion.getSourceAccount().getNumeroCuenta());
            	adhesionDebitoAutomaticoCabalDTO.setTipoDebito(adhesionDebitoAutomaticoCabal.getTipoDebito());
            }
            return adhesionDebitoAutomaticoCabalDTO;
        } catch (Exception ex) {
            logger.error("Excepcion en metodo " + nombreMetodo + " - " + ex.getMessage(), ex);
            throw ex;
        }
	}

	/**
	 * Uses the general query, which takes no action parameter, and returns the first enrolment
	 * entity or null.
	 */
	@Override
	public AdhesionDebitoAutomaticoCabal getAdhesionDebitoAutomaticoCabalLocal(String cuentaTarjetaCabal) throws Exception {
		String nombreMetodo = "getAdhesionDebitoAutomaticoCabal";
		AdhesionDebitoAutomaticoCabal adhesionDebitoAutomaticoCabal = null;
		
        try {
            NamedQuery query = new NamedQuery(AdhesionDebitoAutomaticoCabal.class, 
            "consulta.existencia.adhesion.general");
            Map parameters = CollectionFactory.createMap();
            parameters.put("numeroCuentaTarjetaCabal", AdhesionDebitoAutomaticoCabal.unformatCuenta(cuentaTarjetaCabal));
            query.setParameters(parameters);
             
            List resultado = executeQuery(entityManager, query, true);
            if (resultado!=null && !resultado.isEmpty()){
            	adhesionDebitoAutomaticoCabal = (AdhesionDebitoAutomaticoCabal) resultado.get(0); 
            }
            return adhesionDebitoAutomaticoCabal;
        } catch (Exception ex) {
            logger.error("Excepcion en metodo " + nombreMetodo + " - " + ex.getMessage(), ex);
            throw ex;
        }
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String getAdhMainframeMasClaveBup(Long idOperador) throws Exception {
		try {
			Operador operador = super.retrieveByPK(entityManager, Operador.class, idOperador);
			StringBuffer sb = new StringBuffer();
			// Fixed-width key: mainframe id 9 digits, document type 2, document number 11,
			// province 2. For example 123, 1, 20123456, 5 gives "000000123" "01" "00020123456"
			// "05". Values above the int range throw, except the document number.
			sb.append(String.format("%09d", Integer.valueOf(operador.getAdherente().getIdMainframe())))
				.append(String.format("%02d", Integer.valueOf(operador.getTipoDoc().getBusinessPK())))
				.append(String.format("%011d", Long.valueOf(operador.getNroDoc())))
				.append(String.format("%02d", Integer.valueOf(operador.getProvinciaEmisora().getBusinessPK())));
			
			return sb.toString();
			
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}
	
	/**
	 * For individual adherentes, first checks the operation's source account (failure sets the
	 * joint-account message), then checks the signers of the operation's signature scheme against
	 * that account. Companies skip the account check. Any failure leaves the result invalid with
	 * the signer-not-enabled code, which replaces the account code.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ValidacionFirmantesDTO validarDatosBup(Long operacionId, Long operadorId, Map loggerMap) throws Exception {
		SignatureSchemeServiceLocal signatureSchemeEJB = (SignatureSchemeServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(SignatureSchemeService.class);
		ValidacionFirmantesDTO resultado = new ValidacionFirmantesDTO(); 
		Operacion operacion = this.retrieveByPK(entityManager, Operacion.class, operacionId);
		Operador operador = this.retrieveByPK(entityManager, Operador.class, operadorId);
		boolean esEmpresa = operador.getAdherente().getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA);
		List firmantes = CollectionFactory.createList();
		Long esquemaId = operacion.getEsquemaFirmaId();
		// Fills the firmantes list in place from the operation's signature scheme.
		signatureSchemeEJB.getFirmantes(esquemaId, firmantes, loggerMap);
		DataSourceServiceLocal localDSEJB = (DataSourceServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(DataSourceService.class);
		Account cuenta = operacion.getSourceAccount();
		Boolean cuentaValida = true; 
		String messageCodeForState = "";
		if(!esEmpresa) {
			cuentaValida = localDSEJB.validarCuenta(cuenta.getType(), cuenta.getSucursal(), cuenta.getNumber());
			messageCodeForState = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_CUENTA_CONJUNTA);
			if(!cuentaValida) {
				resultado.setValido(false);
				resultado.setMensaje(messageCodeForState);
			}
		}
		// With an invalid account the signer check is skipped by short-circuit, yet the message
		// still becomes the signer code.
		if(!cuentaValida || !localDSEJB.validarFirmantes(firmantes, cuenta.getType(), cuenta.getSucursal(), cuenta.getNumber())) {
			messageCodeForState = SystemsMessagesCodes.makeBCCLBICode(SystemsMessagesCodes.BCCLBI_FIRMANTE_NO_HABILITADO);
			resultado.setValido(false);
			resultado.setMensaje(messageCodeForState);
		}
		return resultado;
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ClaveBupDTO getClaveBupDTO(Long operadorId) throws Exception {
		Operador operador = this.retrieveByPK(entityManager, Operador.class, operadorId);
		return getClaveBupDTO(operador);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ClaveBupDTO getClaveBupDTO(Operador operador) throws Exception {
		return new ClaveBupDTO(operador.getTipoDoc().getBusinessPK(), 
				operador.getNroDoc(), operador.getProvinciaEmisora().getBusinessPK());
	}
	
	/**
	 * Counts the adherente's operations awaiting signature dated from 15 days before now.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Integer getCantOperacionesPendDeFirma(Long adherenteId, Map loggerMap) throws Exception {
		
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.add(Calendar.DATE, -15);
		
		Date fechaPagoMinima = calendar.getTime();
		Integer operaconesPendSinFirmas = getOperacionesPendientesFirma(fechaPagoMinima, adherenteId, loggerMap);
		return operaconesPendSinFirmas;
	}
	
	/**
	 * Runs the named query's SQL with the adherente id and the cutoff date; gives 0 when no row
	 * comes back.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	private Integer getOperacionesPendientesFirma(Date fechaPago, Long adherenteId, Map loggerMap) throws Exception{
		
		BancaPreparedStatement bancaPreparedStatement = null;
		
		try {
			Integer cantidad = 0;
			NamedQuery nQuery = new NamedQuery(Operador.class, "cantidad.operaciones.pendientes.de.firma");
			String query = this.getQueryString(entityManager, nQuery);
			bancaPreparedStatement = new BancaPreparedStatement(query);			
			
			bancaPreparedStatement.setLong(1, adherenteId.longValue());
			bancaPreparedStatement.setDate(2, new java.sql.Date(fechaPago.getTime()));
						
			ResultSet rs = bancaPreparedStatement.executeQuery();
			if (rs.next()){
				cantidad = new Integer(rs.getInt("cantidad"));
			}
		
		rs.close();
		return cantidad;
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
	}
	
	/**
	 * Same DTO mapping as getFunciones, but over the mobile permission query with only the
	 * operator id bound; errors are rethrown instead of turned into null.
	 */
	public List< FuncionDTO> getFuncionesBcaMovil(Long operadorId, Map loggerMap) throws Exception{

		List< FuncionDTO> funciones = new ArrayList();
		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			NamedQuery nQuery = new NamedQuery(
				Function.class,"operator.search.all.permission.mobile");
			String query = getQueryString(entityManager, nQuery);
			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setLong(1, operadorId);
			ResultSet rs = bancaPreparedStatement.executeQuery();
			FuncionDTO funcion = null;
			while (rs.next()){
				funcion = new FuncionDTO();
				funcion.setIdComponente(new Numeric(String.valueOf(rs.getLong("compID"))));
				funcion.setCodComponente(rs.getString("compCode"));
				funcion.setIdFuncion(new Numeric(String.valueOf(rs.getLong("funcID"))));
				funcion.setCodFuncion(rs.getString("funcCode"));
				funcion.setExecFuncion(rs.getString("funcExec"));
				funciones.add(funcion);
			}
			rs.close();
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		} finally {
			try {
				if (bancaPreparedStatement != null) {
					bancaPreparedStatement.close();
				}
			} catch (Exception e1) {
				logger.error("", loggerMap, e1);
				throw e1;
			}
		}
		return funciones;
	}

	/**
	 * The operator's enabled functions that phone banking may run (function and component
	 * enabled for the phone), ordered by component and function.
	 */
	public List<FuncionDTO> getFuncionesBcaTelefonica(Long operadorId, Map loggerMap) throws Exception {
		List<FuncionDTO> funciones = new ArrayList<FuncionDTO>();
		try {
			Operador operador = retrieveByPK(entityManager, Operador.class, operadorId);
			List<Function> habilitadas = new ArrayList<Function>();
			if (operador != null && operador.getFunctionsOperator() != null) {
				for (Object element : operador.getFunctionsOperator()) {
					FunctionOperator fo = (FunctionOperator) element;
					// Links that are not enabled (null counts as not enabled) or lack a function
					// id are skipped before any lookup.
					if (!Boolean.TRUE.equals(fo.getEnabled()) || fo.getFunctionId() == null) {
						continue;
					}
					Function f = retrieveByPK(entityManager, Function.class, fo.getFunctionId());
					if (f != null && Boolean.TRUE.equals(f.getEnabled()) && Boolean.TRUE.equals(f.getTelephoneEnabled())
							&& f.getComponent() != null && Boolean.TRUE.equals(f.getComponent().getTelephoneEnabled())) {
						habilitadas.add(f);
					}
				}
			}
			// Orders by component id and then function id, for example (2,7) before (2,9) before
			// (3,1).
			Collections.sort(habilitadas, new Comparator<Function>() {
				public int compare(Function f1, Function f2) {
					int porComponente = f1.getComponent().getId().compareTo(f2.getComponent().getId());
					return porComponente != 0 ? porComponente : f1.getId().compareTo(f2.getId());
				}
			});
			for (Function f : habilitadas) {
				FuncionDTO funcion = new FuncionDTO();
				funcion.setIdComponente(new Numeric(String.valueOf(f.getComponent().getId())));
				funcion.setCodComponente(f.getComponent().getCode());
				funcion.setIdFuncion(new Numeric(String.valueOf(f.getId())));
				funcion.setCodFuncion(f.getCode());
				funcion.setExecFuncion(f.getExecuter());
				funciones.add(funcion);
			}
		} catch (Exception e) {
			logger.error("", loggerMap, e);
			throw e;
		}
		return funciones;
	}

	/**
	 * Returns null for an unknown operator; the BUP key goes in both as a DTO and as its string
	 * form.
	 */
	public OperadorDTO obtenerOperadorDTO(Long idOperador, Map mapAuditoria) throws Exception {
		Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
		if (operador == null) {
			return null;
		}
		OperadorDTO operadorDTO = new OperadorDTO();
		operadorDTO.setOperadorId(operador.getId());
		operadorDTO.setNombre(operador.getName());
		operadorDTO.setApellido(operador.getLastName());
		operadorDTO.setCuil(operador.getCuilt());
		ClaveBupDTO claveBup = getClaveBupDTO(operador);
		operadorDTO.setClaveBupDTO(claveBup);
		operadorDTO.setClaveBup(claveBup.toString());
		return operadorDTO;
	}

	/**
	 * The operator with the BUP key given in the adherente with the mainframe id given.
	 */
	private Operador buscarOperador(Numeric idMainframe, ClaveBup claveBup) throws Exception {
		// Document type and province are left-padded to two characters to match stored business
		// keys; a null idMainframe accepts the first operator found in mainframe-id order.
		List operadores = obtenerListaOperadores(claveBup.getTipoDocumento().plainValue().leftPad(2),
				claveBup.getNumeroDocumento(), claveBup.getCodProvincia().plainValue().leftPad(2));
		for (Object element : operadores) {
			Operador operador = (Operador) element;
			if (idMainframe == null
					|| idMainframe.plainValue().equals(new Numeric(operador.getAdherente().getIdMainframe()).plainValue())) {
				return operador;
			}
		}
		return null;
	}

	/**
	 * What the operator (adherente's mainframe id and BUP key) may do by phone: the functions
	 * enabled for the phone and its active accounts with their consult, operate and sign flags.
	 */
	public AtributosOperadorDTO getPermisosBcaTelefonica(Numeric usuario, ClaveBup claveBup, Map loggerMap) throws Exception {
		Operador operador = buscarOperador(usuario, claveBup);
		if (operador == null) {
			throw new OperatorNotFoundException();
		}
		AtributosOperadorDTO atributos = new AtributosOperadorDTO();
		atributos.setOperadorId(operador.getId());
		atributos.setFunciones(getFuncionesBcaTelefonica(operador.getId(), loggerMap));
		List<AtributosOperadorCuentaDTO> cuentas = new ArrayList<AtributosOperadorCuentaDTO>();
		if (operador.getOperatorAccounts() != null) {
			for (Object element : operador.getOperatorAccounts()) {
				OperatorAccounts oa = (OperatorAccounts) element;
				Account cuenta = oa.getAccount();
				// An account is skipped when its link has an expiration date, the link is disabled
				// (a null flag counts as enabled), or the account itself has an "active" date.
				if (cuenta == null || oa.getExpirationDate() != null || Boolean.FALSE.equals(oa.getEnabled())
						|| cuenta.getActive() != null) {
					continue;
				}
				AtributosOperadorCuentaDTO atributosCuenta = new AtributosOperadorCuentaDTO();
				atributosCuenta.setTipoCuenta(new Numeric(cuenta.getType()));
				atributosCuenta.setTipoCuentaDescripcion(cuenta.getShortDescription());
				atributosCuenta.setSucursal(cuenta.getSucursal());
				atributosCuenta.setNumeroCuenta(cuenta.getNumber());
				atributosCuenta.setConsulta(oa.getIsReadable());
				atributosCuenta.setOpera(oa.getIsWritable());
				atributosCuenta.setFirma(oa.getIsSignatory());
				cuentas.add(atributosCuenta);
			}
		}
		atributos.setCuentas(cuentas);
		return atributos;
	}

	/**
	 * The key generations (PIN requests) of the operator, latest first.
	 */
	public List getListadoGeneracionClave(String operadorId, Map loggerMap) throws Exception {
		// Each request becomes a map with the formatted date, the Date itself, the sequence
		// number, the involved operator and the station; the query already returns the newest
		// first.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("operadorId", new Long(operadorId));
		List pedidos = select(entityManager, new ManualQuery(PedidoPIN.class,
				"from PedidoPIN p where p.operadorId = :operadorId order by p.date desc", parameters));
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
		List result = new LinkedList();
		for (Object element : pedidos) {
			PedidoPIN pedido = (PedidoPIN) element;
			Map hash = CollectionFactory.createMap();
			hash.put("fecha", pedido.getDate() != null ? sdf.format(pedido.getDate()) : "");
			hash.put("fechaGeneracion", pedido.getDate());
			hash.put("secuencia", pedido.getSequence());
			hash.put("opInvolucrado", pedido.getOpInvol());
			hash.put("estacion", pedido.getStationId());
			result.add(hash);
		}
		return result;
	}

	/**
	 * Gives a new key to the operator (by its id, nroOperador, or else by its document in the
	 * adherente nroAdherente): the pin given, or a generated one mailed to the adherente. The
	 * operator must change it at its next login. False when there is no such operator.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public boolean generarNuevaClave(String nroDocumento, String tipoDocumento, String nombreOperador,
			String apellidoOperador, String nroAdherente, String nroOperador, Map loggerMap, Long idFuncionalidad,
			String pin) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("descripcion-proceso", "GENERACION_CLAVE");
		event.log("operador", nroOperador + " " + nombreOperador + " " + apellidoOperador);
		try {
			Operador operador = null;
			// A given operator number wins; otherwise the candidate must be enabled and belong to
			// the adherente nroAdherente, and when several match, the last one found is used.
			if (nroOperador != null && nroOperador.trim().length() > 0) {
				operador = retrieveByPK(entityManager, Operador.class, new Long(nroOperador.trim()));
			} else {
				for (Object element : obtenerOperadores(tipoDocumento, nroDocumento)) {
					Operador candidato = (Operador) element;
					if (candidato.getActive() == null && nroAdherente != null && new Numeric(nroAdherente).plainValue()
							.equals(new Numeric(candidato.getAdherente().getIdMainframe()).plainValue())) {
						operador = candidato;
					}
				}
			}
			if (operador == null) {
				event.log("error", "operador.inexistente");
				return false;
			}
			// A supplied pin is stored as is and not mailed; an empty or null pin is generated and
			// mailed to the adherente.
			String clave = pin;
			if (clave == null || clave.length() == 0) {
				clave = guardarPIN(operador);
				enviarMailAdherente(operador.getAdherente(), operador.getLastName() + " " + operador.getName(), clave, loggerMap);
			} else {
				guardarClave(operador, clave);
			}
			Date currentDate = new Date();
			operador.setPedidoGeneracionClave(currentDate);
			EstadoOperador estadoOperador = obtenerEstado(PKConstants.ACCION_GENERACION_NIP,
					PKConstants.ESTADO_OPERADOR_PENDIENTE_PRIMER_INGRESO, "");
			estadoOperador.setIdOperador(operador.getId());
			operador.setStatus(estadoOperador);
			operador.setFechaUltimaGeneracionClave(currentDate);
			operador.setCantIntentosClaveFallida(Long.valueOf(0L));
			Calendar cal = GregorianCalendar.getInstance();
			cal.clear();
			cal.set(1900, 0, 1);
			operador.setFechaUltCambioClave(cal.getTime());
			store(entityManager, operador);

			// The audit user and session come from loggerMap under "legajo" and "sessionId"; a
			// null map or a missing key gives null.
			String usuario = loggerMap == null || loggerMap.get("legajo") == null ? null : loggerMap.get("legajo").toString();
			String idSession = loggerMap == null || loggerMap.get("sessionId") == null ? null : loggerMap.get("sessionId").toString();
			LogAuditoria logAuditoria = crearLogAuditoria(entityManager, usuario, usuario, idFuncionalidad,
					operador.getAdherente().getId(), idSession);
			logAuditoria.addDetalle(crearLogAuditoriaDetalleClave(entityManager, PKConstants.ACCION_MODIFICACION, operador));
			store(entityManager, logAuditoria);
			return true;
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error("", e);
			throw e;
		} finally {
			event.save(entityManager);
		}
	}

	/** Stores the given key of the operator in the directory. */
	private void guardarClave(Operador operador, String clave) throws Exception {
		UserLoginInfo passInfo = LoginUtils.buildPassInfo(operador, clave);
		PasswordAdmin passAdmin = new PasswordAdmin();
		if (passAdmin.checkUserExistence(passInfo)) {
			passAdmin.updatePassword(passInfo);
		} else {
			passAdmin.setPasword(passInfo);
		}
	}

	/**
	 * hasError is true for every code except the success code.
	 */
	private ActualizacionClaveBcaTelefonicaDTO resultadoIVR(ActualizacionClaveBcaTelefonicaDTO dto, Long codigo, String descripcion) {
		dto.setCodigoResult(codigo);
		dto.setDescripcionResult(descripcion);
		dto.setHasError(!PKConstants.CAMBIO_CLAVE_IVR_CODIGO_EXITOSO.equals(codigo));
		return dto;
	}

	/**
	 * Changes the phone-banking key of the operator with the DTO's BUP key (in the adherente of
	 * person idCrecer, if given) and lifts a key block. The outcome (code and description) is
	 * written in the DTO.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public ActualizacionClaveBcaTelefonicaDTO updatePasswordFromIVR(ActualizacionClaveBcaTelefonicaDTO dto, Map loggerMap) throws Exception {
		// The input checks run in order and each returns early before any log event is created:
		// BUP key, IVR user present, IVR user equal to the expected name, session id, and new key.
		if (dto.getClaveBup() == null) {
			return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_CLAVE_BUP, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_DESCRIPCION_ERROR_CLAVE_BUP);
		}
		if (dto.getUsuarioIvr() == null || dto.getUsuarioIvr().trim().length() == 0) {
			return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_USER_APP_NULL, PKConstants.CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_USER_APP_NULL);
		}
		if (!PKConstants.CAMBIO_CLAVE_IVR_USER_APP.equals(dto.getUsuarioIvr().trim())) {
			return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_USER_APP, PKConstants.CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_USER_APP);
		}
		if (dto.getIdSession() == null || dto.getIdSession().trim().length() == 0) {
			return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_SESSION_ID_NULL, PKConstants.CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_SESSION_ID_NULL);
		}
		// The new key must be exactly six digits: "123456" passes, while "12345" and "12a456"
		// fail.
		if (dto.getPass() == null || !dto.getPass().matches("[0-9]{6}")) {
			return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_NUEVA_CLAVE, PKConstants.CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_NUEVACLAVE);
		}
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("descripcion-proceso", "CAMBIO_CLAVE_IVR");
		event.log("sesion-id", dto.getIdSession());
		try {
			Operador operador = null;
			T24ServiceLocal t24EJB = (T24ServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(T24Service.class);
			// The first enabled operator of the BUP key whose adherente's person id equals
			// idCrecer is used; without idCrecer, the first enabled one in mainframe-id order.
			for (Object element : obtenerListaOperadores(dto.getClaveBup().getTipoDocumento().plainValue().leftPad(2),
					dto.getClaveBup().getNumeroDocumento(), dto.getClaveBup().getCodProvincia().plainValue().leftPad(2))) {
				Operador candidato = (Operador) element;
				// the adherente's T24 person id as T24ServiceEJB reads it: kept on the adherente, else asked of T24
				if (candidato.getActive() == null
						&& (dto.getIdCrecer() == null || dto.getIdCrecer().equals(t24EJB.getIdPersonaT24(candidato.getAdherente().getId())))) {
					operador = candidato;
					break;
				}
			}
			if (operador == null) {
				return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_OPERADOR, PKConstants.CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_OPERADOR);
			}
			event.log("operador-id", operador.getId());
			Long estado = operador.getStatus() != null && operador.getStatus().getTipoEstado() != null
					? operador.getStatus().getTipoEstado().getBusinessPK() : null;
			// A blocked operator gets an error code and the key is not changed.
			if (PKConstants.ESTADO_OPERADOR_BLOQUEADO.equals(estado)) {
				return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_OPERADOR_BLOQUEADO, PKConstants.CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_OPERADOR_BLOQUEADO);
			}
			try {
				guardarClave(operador, dto.getPass());
			} catch (NewPasswordException e) {
				return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_PASSWORD_REPETIDO, PKConstants.CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_PASSWORD_REPETIDO);
			}
			// Only key blocks and auto blocks are lifted after a successful change; other states
			// stay.
			if (PKConstants.ESTADO_OPERADOR_BLOQ_CLAVE.equals(estado) || PKConstants.ESTADO_OPERADOR_BLOQ_AUTO.equals(estado)) {
				EstadoOperador normal = obtenerEstado(PKConstants.ACCION_DESBLOQUEAR_OPERADOR, PKConstants.ESTADO_OPERADOR_NORMAL, "");
				normal.setIdOperador(operador.getId());
				operador.setStatus(normal);
			}
			operador.setOrigenClave("IVR");
			operador.setFechaUltimaGeneracionClave(new Date());
			operador.setCantIntentosClaveFallida(Long.valueOf(0L));
			persist(entityManager, operador);
			return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_EXITOSO, PKConstants.CAMBIO_CLAVE_IVR_DESCRIPCION_EXITOSO);
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error("", e);
			return resultadoIVR(dto, PKConstants.CAMBIO_CLAVE_IVR_CODIGO_ERROR_GENERAL, PKConstants.CAMBIO_CLAVE_IVR_DESCRIPCION_ERROR_GENERAL);
		} finally {
			event.save(entityManager);
		}
	}

	/**
	 * Returns null for an unknown operator, otherwise whether it is a signer.
	 */
	public Boolean esOperadorFirmante(Long idOperador, Map mapAuditoria) throws Exception {
		Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
		return operador == null ? null : Boolean.valueOf(operador.esFirmante());
	}

	/**
	 * Stores the operator's digital certificate and enables it.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setUsuario(Long idOperador, byte[] certificado, Map regContext) throws Exception {
		Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
		operador.setUsuario(certificado);
		operador.setUsuarioHabilitado(Boolean.TRUE);
		persist(entityManager, operador);
	}

	/**
	 * The operator's certificate as X.509 PEM text, or null if it has none.
	 */
	public String getUsuario(Long idOperador, Map regContext) throws Exception {
		Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
		if (operador == null || operador.getUsuario() == null) {
			return null;
		}
		// The stored bytes are parsed as X.509, which throws a CertificateException when they are
		// not a certificate. The encoding is then wrapped in 64-character Base64 lines between the
		// PEM header and footer.
		java.security.cert.Certificate certificado = CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(operador.getUsuario()));
		return "-----BEGIN CERTIFICATE-----\n"
				+ Base64.getMimeEncoder(64, "\n".getBytes("US-ASCII")).encodeToString(certificado.getEncoded())
				+ "\n-----END CERTIFICATE-----\n";
	}

	/**
	 * Revokes the operator's certificate; the requester and the remark go to the transaction log.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void eliminarUsuario(Long idOperador, Long idSolicitante, String observacion, Map regContext) throws Exception {
		// Clears the stored certificate and disables it, logging the requester and the remark; the
		// event is saved whether or not the update succeeds.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(regContext);
		event.log("descripcion-proceso", "REVOCACION_CERTIFICADO");
		event.log("operador-id", idOperador);
		event.log("solicitante-id", idSolicitante);
		event.log("mensaje", observacion);
		try {
			Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
			operador.setUsuario(null);
			operador.setUsuarioHabilitado(Boolean.FALSE);
			persist(entityManager, operador);
		} catch (Exception e) {
			event.log("error", e.getMessage());
			logger.error("", e);
			throw e;
		} finally {
			event.save(entityManager);
		}
	}

	/**
	 * Returns null for an unknown operator, otherwise its enabled flag as stored.
	 */
	public Boolean isUsuarioHabilitado(Long idOperador, Map regContext) throws Exception {
		Operador operador = retrieveByPK(entityManager, Operador.class, idOperador);
		return operador == null ? null : operador.getUsuarioHabilitado();
	}

	/**
	 * The personal data entity is loaded with the operator id as its key.
	 */
	public OperadorDatosPersonales getOperadorDatosPersonales(Long idOperador, Map regContext) throws Exception {
		return retrieveByPK(entityManager, OperadorDatosPersonales.class, idOperador);
	}
}
