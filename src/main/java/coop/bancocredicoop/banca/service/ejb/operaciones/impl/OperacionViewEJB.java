/*
 * Read-only views over banking operations (Operacion) and their transfers (Tef), flattened into
 * maps, lists and DTOs for the screens that search, list and show operations. Most public methods
 * first write a TransactionLogEvent obtained from loggerEJB. They then load entities through the
 * inherited PersistenceService helpers (retrieveByPK, retrieveByBusinessPK, executeQuery,
 * getQueryString) with the injected entity manager, and copy fields into maps under fixed string
 * keys that callers read back. Some searches build JPQL with named parameters; others append SQL
 * fragments to a named query's text and run it through BancaPreparedStatement with positional
 * parameters. The header and body builders share one cell shape, a map with META_DATA, Valor and
 * META_DATA_COLUMN_INDEX, sorted by that index.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.app.utilities.query.Expression;
import com.dorberio.app.utilities.query.FilterQuery;
import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.MapComparator;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.common.TefAtributoFormatter;
import com.dorberio.cbank.common.ViewConstants;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.operaciones.EstadoOperacion;
import com.dorberio.cbank.domain.operaciones.EstadoTef;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.OperationFrecuency;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.utils.OperacionUtils;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.transferencia.TransferType;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.framework.exceptions.MalformedOperationException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.utils.queries.View;
import com.dorberio.cbank.web.utils.wellknowninstance.EstadosOperConMotivoWellKnownInstanceHome;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionDTO;

import coop.bancocredicoop.banca.service.ejb.cobranzas.impl.CobranzasServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.LiquidacionOrdenPagoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.MercaderiaSinDespachoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoMercaderiaEmbarcadaServiceLocal;
import coop.bancocredicoop.banca.service.ejb.comex.impl.SeguimientoAnticPrefinServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.Utils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.domain.general.LimitesSegundoFactor;
import coop.bancocredicoop.dto.comex.sap.SeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.dto.despachos.MercaderiaSinDespachoDTO;
import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.dto.operaciones.DetalleOperacionDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionDTO;
import coop.bancocredicoop.dto.pagoAnticipado.PagoAnticipadoDTO;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorServiceLocal;

import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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

import org.hibernate.ObjectNotFoundException;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean published under both a remote and a local JNDI name with container-managed
 * transactions. Methods without a TransactionAttribute run with the EJB default, REQUIRED. The
 * only instance fields are container-injected references, so no caller state is kept between
 * calls.
 */
@Stateless
@Remote(OperacionViewService.class)
@Local(OperacionViewServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionViewServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionViewServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionViewEJB extends PersistenceService implements
		OperacionViewService, OperacionViewServiceLocal {

	/**
	 * Prefix for the log lines of the older methods. The methods that pass loggerMap to the logger
	 * do not use it.
	 */
	private static String LOG_HEAD = "bcclbiservices - ";

	/**
	 * One logger for all instances. Some calls pass loggerMap so the logger can attach request
	 * context.
	 */
	static LoggerBI logger = LoggerBI.getLogger(OperacionViewEJB.class);

	/**
	 * Passed to every inherited query helper and to event.save, so log events are written through
	 * the same persistence context and transaction as the reads.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;
	@EJB
	private LoggerServiceLocal loggerEJB;
	/**
	 * Source of currency codes, amounts, accumulated daily totals, signatories, attribute values
	 * and translations of host messages. Several views here depend on its answers for the same
	 * operation.
	 */
	@EJB
	private OperacionServiceLocal operacionEJB;
	/**
	 * Used only by viewOperacionDetail to decide whether the daily limit is raised for an operator
	 * with an active second factor.
	 */
	@EJB
	private SegundoFactorServiceLocal segundoFactorServiceEJB;
	/**
	 * Consulted only by getCompleteDetail, for invoice payments.
	 */
	@EJB
	private CobranzasServiceLocal servicioCobranzas;
	/**
	 * Consulted only by getCompleteDetail, for payment-order settlement requests.
	 */
	@EJB
	private LiquidacionOrdenPagoServiceLocal liquidacionOrdenPagoEJB;
	@EJB
	private MercaderiaSinDespachoServiceLocal mercaderiaSinDespachoEJB;
	@EJB
	private PagoMercaderiaEmbarcadaServiceLocal pagoMercaderiaEmbarcadaEJB;
	@EJB
	private PagoAnticipadoServiceLocal pagoAnticipadoEJB;
	@EJB
	private SeguimientoAnticPrefinServiceLocal segAnticipoPrefinEJB;
	/**
	 * Resolves the states of an operation for a given state type and its most advanced state.
	 */
	@EJB
	private OperacionSettingsServiceLocal settings;

	/**
	 * Loads every TipoEstado and turns each into a map through toHashMap, in query order. A null
	 * or empty result throws ElementNotFoundException inside the try. The catch logs it as FAIL
	 * and rethrows it, so callers get an exception and never an empty list. The OK line is logged
	 * before the emptiness check, so it also appears right before such a failure.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List searchAllTipoEstado(Map loggerMap) throws Exception {
		List result = new LinkedList();
		String message = "Serching all TipoEstado.";
		try {
			List tipoEstadoList = executeQuery(entityManager, new Query(
					TipoEstado.class), true);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			if (tipoEstadoList == null || tipoEstadoList.isEmpty()) {
				logger.info(LOG_HEAD + "NOT Found any TipoEstado entity.");
				throw new ElementNotFoundException();

			}
			logger.info(LOG_HEAD + "Found " + tipoEstadoList.size()
					+ " TipoEstado entity.");
			Iterator iter = tipoEstadoList.iterator();
			while (iter.hasNext()) {
				TipoEstado tipoEstado = (TipoEstado) iter.next();
				result.add(tipoEstado.toHashMap());
			}
			logger.debug(LOG_HEAD + "Search result: " + result);
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Same flow as searchAllTipoEstado, but for TipoOperacion. SUPPORTS joins the caller's
	 * transaction when there is one and otherwise runs without a transaction.
	 */
	@Override
	@SuppressWarnings("unchecked")
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	public List searchAllTipoOperacion(Map loggerMap) throws Exception {
		List result = new LinkedList();
		String message = "Serching all TipoOperacion.";
		try {
			List tipoOperacionList = executeQuery(entityManager, new Query(
					TipoOperacion.class), true);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			if (tipoOperacionList == null || tipoOperacionList.isEmpty()) {
				logger.info(LOG_HEAD + "NOT Found any TipoOperacion entity.");
				throw new ElementNotFoundException();

			}
			logger.info(LOG_HEAD + "Found " + tipoOperacionList.size()
					+ " TipoOperacion entity.");
			Iterator iter = tipoOperacionList.iterator();
			while (iter.hasNext()) {
				TipoOperacion tipoOperacion = (TipoOperacion) iter.next();
				result.add(tipoOperacion.toHashMap());
			}
			logger.debug(LOG_HEAD + "Search result: " + result);
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Runs the filter query "tipoOperacion.orden.individuo" and maps each TipoOperacion with
	 * toHashMap. It keeps the same rule: no rows means ElementNotFoundException, logged and
	 * rethrown.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	@SuppressWarnings("unchecked")
	public List searchTipoOperacionByIndividuo(Map loggerMap) throws Exception {
		List result = new LinkedList();
		try {
			FilterQuery query = new FilterQuery(TipoOperacion.class,
					"tipoOperacion.orden.individuo");
			List tipoOperacionList = executeQuery(entityManager, query, true);
			logger.info(LOG_HEAD
					+ "Searching TipoOperacion del Individuo "
					+ ".............[ OK ]\n");
			if (tipoOperacionList == null || tipoOperacionList.isEmpty()) {
				logger.info(LOG_HEAD + "NOT Found any TipoOperacion entity.");
				throw new ElementNotFoundException();
			}
			logger.info(LOG_HEAD + "Found " + tipoOperacionList.size()
					+ " TipoOperacion entity.");
			Iterator iter = tipoOperacionList.iterator();
			while (iter.hasNext()) {
				TipoOperacion tipoOperacion = (TipoOperacion) iter.next();
				result.add(tipoOperacion.toHashMap());
			}
			logger.debug(LOG_HEAD + "Search result: " + result);
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Searching TipoOperacion del Individuo "
					+ ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Returns TipoOperacion DTOs for the ordering that fits the adherent type: the empresa query
	 * for TIPO_ADHERENTE_EMPRESA and the individuo query for any other value. Unlike the sibling
	 * searches it converts with toDTO, logs with loggerMap and requires a transaction.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@SuppressWarnings("unchecked")
	public List<TipoOperacionDTO> searchTipoOperacionByAdherente(Long tipoAdherente,
			Map loggerMap) throws Exception {
		List<TipoOperacionDTO> result = new LinkedList<TipoOperacionDTO>();
		try {
			// equals is called on the constant, so a null tipoAdherente does not fail and simply
			// selects the individuo query.
			String queryStr = PKConstants.TIPO_ADHERENTE_EMPRESA
					.equals(tipoAdherente) ? "tipoOperacion.orden.empresa"
					: "tipoOperacion.orden.individuo";
			FilterQuery query = new FilterQuery(TipoOperacion.class, queryStr);
			List<?> tipoOperacionList = executeQuery(entityManager, query, true);
			logger.debug("Searching TipoOperacion del Individuo ", loggerMap);

			if (tipoOperacionList == null || tipoOperacionList.isEmpty()) {
				logger
						.info("NOT Found any TipoOperacion entity.",
								loggerMap);
				throw new ElementNotFoundException();
			}
			logger.debug("Found " + tipoOperacionList.size()
					+ " TipoOperacion entity.", loggerMap);
			Iterator<?> iter = tipoOperacionList.iterator();
			while (iter.hasNext()) {
				TipoOperacion tipoOperacion = (TipoOperacion) iter.next();
				result.add(tipoOperacion.toDTO());
			}
			logger.debug("Search result: " + result, loggerMap);
			return result;
		} catch (Exception e) {
			logger.error("Searching TipoOperacion del Individuo ", loggerMap,
					e);
			throw e;
		}
	}

	/**
	 * Empresa counterpart of searchTipoOperacionByIndividuo, with the same empty-result exception
	 * and map conversion.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.SUPPORTS)
	@SuppressWarnings("unchecked")
	public List searchTipoOperacionByEmpresa(Map loggerMap) throws Exception {
		List result = new LinkedList();
		try {
			FilterQuery query = new FilterQuery(TipoOperacion.class,
					"tipoOperacion.orden.empresa");
			List tipoOperacionList = executeQuery(entityManager, query, true);
			logger.info(LOG_HEAD
					+ "Searching TipoOperacion para Empresa "
					+ ".............[ OK ]\n");
			if (tipoOperacionList == null || tipoOperacionList.isEmpty()) {
				logger.info(LOG_HEAD + "NOT Found any TipoOperacion entity.");
				throw new ElementNotFoundException();
			}
			logger.info(LOG_HEAD + "Found " + tipoOperacionList.size()
					+ " TipoOperacion entity.");
			Iterator iter = tipoOperacionList.iterator();
			while (iter.hasNext()) {
				TipoOperacion tipoOperacion = (TipoOperacion) iter.next();
				result.add(tipoOperacion.toHashMap());
			}
			logger.debug(LOG_HEAD + "Search result: " + result);
			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Searching TipoOperacion para Empresa "
					+ ".............[ FAIL ]\n", e);
			throw e;
		}
	}

	/**
	 * Returns the operations of several adherents, grouped per adherent. The SQL of the named
	 * query "operacion.actividad.adherente" is followed by optional textual filters, and its three
	 * positional parameters are bound to the confeccionada state and the date range. The result
	 * map is keyed by adherent id (Long). Each value holds that adherent's id, company name, phone
	 * and the list of operation ids in row order. applyBranchesFilter accepts this same structure.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map viewActividadAdherente(Map queryMap, Map loggerMap)
			throws Exception {

		// The filter is recorded and the event saved before any query runs, so the request is
		// logged even when the search later fails.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("campos-en-filtro", queryMap);
		event.save(entityManager);

		// Null or empty arrays give an empty clause, so that filter is simply left out.
		Long adherentes[] = (Long[]) queryMap
				.get(ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTES);
		String adhFilter = getINclause(" AND adh.ADH_ID in ", adherentes);

		// Each row pairs an operation type business id with a batch flag; see buildOperTypeFilter.
		Object operTypeData[][] = (Object[][]) queryMap
				.get(ViewConstants.CONSULTAR_ACTIVIDAD_OP_TYPES_SELECTED);
		String operTypeFilter = buildOperTypeFilter(operTypeData);

		Long statusOp[] = (Long[]) queryMap
				.get(ViewConstants.CONSULTAR_ACTIVIDAD_OP_STATUS_SELECTED);
		String statusOpFilter = getINclause(" AND TipoEstadoUlt.TE_BUSINESS_ID in ",
				statusOp);

		// Both dates are required. A missing one fails at getTime here, before the try block, so
		// the catch below does not log it.
		Date fechaDesde = (Date) queryMap
				.get(ViewConstants.CONSULTAR_ACTIVIDAD_FECHA_DESDE);
		Timestamp desde = new Timestamp(fechaDesde.getTime());
		Date fechaHasta = (Date) queryMap
				.get(ViewConstants.CONSULTAR_ACTIVIDAD_FECHA_HASTA);
		Timestamp hasta = new Timestamp(fechaHasta.getTime());

		Long operadores[] = (Long[]) queryMap
				.get(ViewConstants.CONSULTAR_ACTIVIDAD_OPERADORES);
		String operadoresFilter = getINclause(" AND Opers.OPERADOR_ID in ",
				operadores);

		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			// Obtengo las operaciones
			NamedQuery namedQuery = new NamedQuery(Operacion.class,
					"operacion.actividad.adherente");
			// The fragments are appended in this order and carry their values inline, so they add
			// no placeholders. Only indexes 1 to 3 of the named query need binding. The named
			// query's text must end where an extra AND condition can follow.
			String query = getQueryString(entityManager, namedQuery)
					+ statusOpFilter + adhFilter + operTypeFilter
					+ operadoresFilter;
			// Newlines and tabs from the mapped query text are turned into spaces so the whole
			// statement is one line before it is prepared.
			query = query.replace('\n', ' ');
			query = query.replace('\t', ' ');

			bancaPreparedStatement = new BancaPreparedStatement(query);
			// These indexes must match the placeholder order in the named query: confeccionada
			// state, then from, then to.
			bancaPreparedStatement.setLong(1,
					PKConstants.ESTADO_OPERACION_CONFECCIONADA.longValue());
			bancaPreparedStatement.setTimestamp(2, desde);
			bancaPreparedStatement.setTimestamp(3, hasta);

			ResultSet rs = bancaPreparedStatement.executeQuery();
			Long opID;
			Long adhID;
			String razonSocial;
			String telefono;
			Map<Object, Map> registros = CollectionFactory.createMap();
			Map registro = null;
			List operaciones = null;
			// Rows for the same adherent are merged. The first row creates the entry with name and
			// phone, and later rows only add their operation id. Example: rows (op 10, adh 5), (op
			// 11, adh 5), (op 12, adh 7) give {5: ops [10, 11], 7: ops [12]}.
			while (rs.next()) {
				opID = new Long(rs.getLong("OP_ID"));
				adhID = new Long(rs.getLong("AD_ID"));
				razonSocial = rs.getString("NOMBRE");
				telefono = rs.getString("TELEFONO");

				registro = registros.get(adhID);
				if (registro == null) {
					registro = CollectionFactory.createMap();
					registro
							.put(
									ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_ID,
									adhID);
					registro
							.put(
									ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_RAZONSOCIAL,
									razonSocial);
					registro
							.put(
									ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_TELEFONO,
									telefono);

					operaciones = new LinkedList();
					operaciones.add(opID);
					registro
							.put(
									ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_OPERACIONES,
									operaciones);
				} else {
					operaciones = (List) registro
							.get(ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_OPERACIONES);
					operaciones.add(opID);
				}

				// Stores a new entry. For an entry that already exists it puts the same map back
				// under the same key, which changes nothing.
				registros.put(registro
						.get(ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_ID),
						registro);
			}
			// The result set is closed on the success path. The statement itself is always closed
			// in the finally block.
			rs.close();
			return registros;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}

	}

	/**
	 * Builds preclause + "(" + comma-separated values + ")". Example: preclause " AND adh.ADH_ID
	 * in " with data [3, 8] gives " AND adh.ADH_ID in (3,8)". Null or empty data gives "", so
	 * callers can concatenate the result unconditionally. Values are written as their toString
	 * text, not bound as parameters, and a null element throws NullPointerException.
	 */
	private String getINclause(String preclause, Object data[]) {
		int i;
		StringBuffer clause = new StringBuffer("");
		if (data != null && data.length > 0) {
			clause.append(preclause + "(");
			for (i = 0; i < data.length; ++i) {
				clause.append(data[i].toString());
				if (i == data.length - 1) {
					clause.append(")");
				} else {
					clause.append(",");
				}
			}
		}
		return clause.toString();
	}

	/**
	 * Turns rows of [type business id, batch flag] into OR-ed pairs wrapped in one AND group.
	 * Example: rows {4, 0} and {9, 1} give "AND ( ((TipoOps.T_BUSINESS_ID = 4) AND
	 * (Op.OPER_ES_BATCH = 0)) OR ((TipoOps.T_BUSINESS_ID = 9) AND  (Op.OPER_ES_BATCH = 1)) )".
	 * Null or empty input gives "". Each row needs at least two elements.
	 */
	private String buildOperTypeFilter(Object data[][]) {
		int i;
		StringBuffer filterBuff = new StringBuffer("");
		if (data != null && data.length != 0) {
			filterBuff.append("AND ( ");
			for (i = 0; i < data.length; i++) {
				filterBuff.append("((TipoOps.T_BUSINESS_ID = "
						+ data[i][0].toString() + ") AND ");
				filterBuff.append(" (Op.OPER_ES_BATCH = "
						+ data[i][1].toString() + "))");
				if (i == data.length - 1) {
					filterBuff.append(" )");
				} else {
					filterBuff.append(" OR ");
				}
			}
		}

		return filterBuff.toString();
	}

	/**
	 * Builds the detail map of one operation. It covers the sorted state history and who made and
	 * confirmed the operation, plus when it was activated. It also covers one entry per TEF with
	 * target account and amount and their float total, and the signature-scheme limit and
	 * signatories. Finally it adds the daily accumulated amount against the daily limit, possibly
	 * raised for second factor, and the source account. getTransfPendientesAutorizar also calls it
	 * for each row to read simboloMoneda. The log event is saved only when the whole map was
	 * built.
	 */
	@Override
	public Map viewOperacionDetail(Long idOperacion, Map loggerMap)
			throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("operacion-id", idOperacion);
		float totalOper;

		Map viewOperacion = CollectionFactory.createMap();

		List<Map> operationStateHistory = CollectionFactory.createList();

		List datosTefs = null;

		Map tefData = null;

		try {
			// Obtengo la operacion
			Operacion operacion = retrieveByPK(entityManager, Operacion.class,
					idOperacion);

			String confeccion = "";
			String confirmacion = "";
			String activacion = "";

			Long operadorId = null;
			Adherente adherente = null;
			Date fechaLimitesSegundoFactor = null;

			String certificado = "";
			String esquema = "";
			String limite = "";
			String cuentaOrigen = "";
			String tipoCuentaOrigen = "";

			// When several states share a type, the one iterated last sets confeccion,
			// confirmacion or activacion.
			if (!operacion.getEstadosOperacion().isEmpty()) {

				logger.debug("Obteniendo "
						+ operacion.getEstadosOperacion().size()
						+ " estados de la operacion " + operacion.getId());

				Iterator iterEstados = operacion.getEstadosOperacion()
						.iterator();
				EstadoOperacion estado;
				SimpleDateFormat sdf = new SimpleDateFormat(
						"dd/MM/yyyy - HH:mm:ss");
				while (iterEstados.hasNext()) {
					estado = (EstadoOperacion) iterEstados.next();
					logger.info(estado.getTipoEstado().getBusinessPK());

					// Only writes the operator's schemes and daily limits to the log; nothing from
					// it reaches the result.
					viewAllEstado(estado);

					if (estado.getTipoEstado().getBusinessPK().longValue() == PKConstants.ESTADO_OPERACION_CONFECCIONADA
							.longValue()) {
						confeccion = estado.getOperadorInvolucrado()
								.getLastName()
								+ " " + estado.getOperadorInvolucrado().getName();
					}

					if (estado.getTipoEstado().getBusinessPK().longValue() == PKConstants.ESTADO_OPERACION_CONFIRMADA
							.longValue()) {
						confirmacion = estado.getOperadorInvolucrado()
								.getLastName()
								+ " " + estado.getOperadorInvolucrado().getName();
					}

					// The activated state also supplies the adherent and operator id used by the
					// second factor check. Both are assigned together here, so operadorId != null
					// later guarantees adherente is not null.
					if (estado.getTipoEstado().getBusinessPK().longValue() == PKConstants.ESTADO_OPERACION_ACTIVADA
							.longValue()) {
						activacion = sdf.format(estado.getFechaCreacion());
						adherente = estado.getOperadorInvolucrado()
								.getAdherente();
						operadorId = estado.getOperadorInvolucrado().getId();
						fechaLimitesSegundoFactor = estado.getFechaCreacion();
					}

					// Note the name order: here it is name then last name, while confeccion and
					// confirmacion use last name then name.
					String stateDescription = estado.getTipoEstado()
							.getNombre();
					String stateOperatorEnvolved = estado
							.getOperadorInvolucrado().getName()
							+ " "
							+ estado.getOperadorInvolucrado().getLastName();
					Date stateDate = estado.getFechaCreacion();
					// The raw state message is passed through the external system lookup. When the
					// lookup yields an empty value, the original message is kept.
					String stateMsg = operacionEJB.getExternalSystemMessaje(estado
							.getMsg());
					if (StringUtils.isEmpty(stateMsg)) {
						stateMsg = estado.getMsg();
					}
					Long stateId = estado.getId();

					Map mOperationStateHistory = CollectionFactory.createMap();
					// meter los datos del estado en un map que despues se metera a una lista
					mOperationStateHistory.put("stateDescription",
							stateDescription);
					mOperationStateHistory.put("stateOperatorEnvolved",
							stateOperatorEnvolved);
					mOperationStateHistory.put("stateDate", stateDate);
					mOperationStateHistory.put("stateMsg", stateMsg);
					mOperationStateHistory.put("stateId", stateId);
					// A state with no medio gets an empty string so the view never sees null.
					mOperationStateHistory.put("medio", estado.getMedio() == null ? "" : estado.getMedio().getDescripcionCorta());

					operationStateHistory.add(mOperationStateHistory);
				}
			}

			// The state set's iteration order is not relied on; the history is ordered by its
			// stateId values.
			Collections.sort(operationStateHistory, new MapComparator("stateId"));

			// esquema, certificado and limite still hold their initial empty values here. They are
			// put again after the TEF and signature-scheme steps, and those later puts replace
			// these entries.
			viewOperacion.put("operationStateHistory", operationStateHistory);
			viewOperacion.put("confeccion", confeccion);
			viewOperacion.put("confirmacion", confirmacion);
			viewOperacion.put("esquema", esquema);
			viewOperacion.put("activacion", activacion);
			viewOperacion.put("certificado", certificado);
			viewOperacion.put("limite", limite);

			String comision = "";
			viewOperacion.put("comision", comision);

			// obtengo los datos de los TEFS
			totalOper = 0;
			datosTefs = CollectionFactory.createList();
			Iterator iterTefs = operacion.getTefs().iterator();
			String importeTef;
			String currencySymbol = "";
			// One entry per TEF. Its amount and target account come from attributes identified by
			// beanField.
			while (iterTefs.hasNext()) {
				Tef tef = (Tef) iterTefs.next();

				tefData = CollectionFactory.createMap();
				importeTef = null;
				String banco = "";
				String sucursal = "";
				String number = "";

				Iterator iterAtribs = tef.getAtributos().iterator();
				while (iterAtribs.hasNext()) {
					// The try sits inside the loop, so an attribute whose row was deleted is
					// logged and the remaining attributes are still read.
					try {

						TefAtributoValue value = (TefAtributoValue) iterAtribs
								.next();
						TefAtributoDef def = value.getTipoAtributo();

						if (def != null) {
							logger.info(LOG_HEAD + " ==> Standing up with "
									+ def.getBeanField() + " and value "
									+ value.getValue());

							// The chain is exclusive per attribute. If a TEF carries the same
							// beanField twice, the last value read wins.
							if (def.getBeanField().equals("monto")) {
								importeTef = value.getValue();
							}
							else if (def.getBeanField().equals("targetAccountBank")) {
								banco = value.getValue();
							}
							else if (def.getBeanField().equals("targetAccountSucursal")) {
								sucursal = value.getValue();
							}
							else if (def.getBeanField().equals("targetAccountNumber")) {
								number = value.getValue();
							}
							else if (def.getBeanField().equals("nroCertificadoPlazoFijo")) { // SOLO DEPOSITOS A PLAZO FIJO
								certificado = value.getValue();
							}
						}
					} catch (ObjectNotFoundException e) {
						logger.error(LOG_HEAD
								+ "Se intento acceder a un atributo borrado", e);
					}
				}
				// Forms "bank-branch-number". Missing parts leave empty segments, for example "--"
				// when none are present.
				tefData.put("cuentaDestino", banco + "-" + sucursal + "-"
						+ number);
				tefData.put("importe2", importeTef);
				// The amount text is parsed with Float, so it must be a plain decimal with a dot,
				// such as "1500.50". A non-numeric value throws and aborts the whole detail.
				// Example: amounts "1500.50" and "250" give totalOper 1750.5.
				if (importeTef != null) {
					totalOper += new Float(importeTef).floatValue();
				}
				datosTefs.add(tefData);
			}

			// Without a signature scheme, limite and esquema stay empty.
			if (operacion.getEsquemaFirmaId() != null) {
				SignatureScheme schema = retrieveByPK(
						entityManager, SignatureScheme.class, operacion
								.getEsquemaFirmaId());
				Set limits = schema.getSchemeLimits();
				Iterator iter = limits.iterator();
				while (iter.hasNext()) {
					Limit element = (Limit) iter.next();

					// Keeps the limit whose currency code equals the operation's currency. If
					// several match, the last one iterated is shown.
					if (element.getCurrency().getCode().equals(operacionEJB.getOperationCurrencyCode(operacion)))
						limite = NumberFormaterCBK.format(element.getAmount());
				}
				// retrieve the operator signatories
				Map operatorSignature = operacionEJB
						.getSignatoryOperatorsAlreadySignedOperations(operacion
								.getId());
				if (operatorSignature.size() > 0) {
					Set keys = operatorSignature.keySet();
					String mapKey = "";
					boolean firstSignatory = true;
					Iterator keysSignatures = keys.iterator();
					while (keysSignatures.hasNext()) {
						mapKey = keysSignatures.next().toString();
						Operador signatory = (Operador) operatorSignature
								.get(mapKey);
						if (firstSignatory == false) {
							esquema += " | ";
						} else {
							firstSignatory = false;
						}
						esquema += signatory.getLastName() + " "
								+ signatory.getName();
					}
				} else {
					esquema = "";
				}

			} else {
				esquema = "";
				limite = "";
			}

			// Operando con el monto acumulado sobre el limite fijado
			String monedaCode = operacionEJB.getOperationCurrencyCode(operacion);

			Double acumulado = new Double(operacionEJB
					.getTotalAccumulatedDailyAmountByAdherentService(operacion
							.getAdherenteId(), operacion.getTipoOperacion(),
							monedaCode));

			// Of the adherent's service limits, the one in the operation currency with a non-null
			// amount supplies the daily limit and the currency symbol. With none, the limit stays
			// 0.0 and the symbol stays empty.
			Set limites = operacionEJB.getServiceLimitsByAdherent(operacion
					.getAdherenteId(), operacion.getTipoOperacion());
			String simboloMoneda = "";
			Double limiteDiario = new Double(0.0);

			Iterator iter = limites.iterator();
			Limit currentLimit;
			String currentCurrencyCode;
			while (iter.hasNext()) {
				currentLimit = (Limit) iter.next();
				currentCurrencyCode = currentLimit.getCurrency().getCode();
				if (currentCurrencyCode.equals(monedaCode)
						&& currentLimit.getAmount() != null) {
					limiteDiario = currentLimit.getAmount();
					simboloMoneda = currentLimit.getCurrency().getSymbol();
				}
			}

			// Formatted with exactly two decimals in the application locale.
			String acumuladoString = NumberFormaterCBK.format(acumulado,
					Constants.APPLICATION_LOCALE, 2, 2);

			// valido segundo factor / si tiene 2do factor, el limite esta aumentado en %
			double limitAmount = limiteDiario.doubleValue();
			if (operadorId != null && adherente.isIndividuo() &&
					!segundoFactorServiceEJB.isSegundoFactorDeshabilitado(loggerMap) &&
						segundoFactorServiceEJB.tieneSegundoFactorActivoBanca(operadorId, loggerMap)) {

				LimitesSegundoFactor limitesSegundoFactor = segundoFactorServiceEJB
						.findVigenteByCodigo("LIM_SEG_FAC_BPI");
				
				// The configured value is a percentage in text form. Example: limit 10000 with
				// value "20" gives a factor of 0.2 and a limit of 12000. A non-numeric value
				// throws NumberFormatException.
				if (limitesSegundoFactor != null && limitesSegundoFactor.getValor() != null) {
					double porcentaje = Double.parseDouble(limitesSegundoFactor.getValor()) / 100;
					limitAmount = limitAmount + (limitAmount * porcentaje);
				}
			}

			// The formatted limit and the "limiteDiario" entry both carry the possibly raised
			// amount, while "acumulado" keeps the raw accumulated figure.
			String limiteDiarioString = NumberFormaterCBK.format(new Double(limitAmount), 
					Constants.APPLICATION_LOCALE, 2, 2);

			// disponible reads "symbol accumulated / symbol limit", with both amounts formatted to
			// two decimals.
			String disponible = null;
			if (limiteDiario.equals(""))
				disponible = " - / - ";
			else
				disponible = simboloMoneda + " " + acumuladoString + " / "
						+ simboloMoneda + " " + limiteDiarioString;

			// The source account keys are added only when the operation has a source account;
			// otherwise they are absent from the map.
			Account sourceAccount = operacion.getSourceAccount();
			if (sourceAccount != null) {
				cuentaOrigen = sourceAccount.getNumeroCuenta();
				tipoCuentaOrigen = sourceAccount.getDescription();
				viewOperacion.put("cuentaOrigen", cuentaOrigen);
				viewOperacion.put("tipoCuentaOrigen", tipoCuentaOrigen);
				viewOperacion.put("idCuentaOrigen", sourceAccount.getId());
			}

			viewOperacion.put("acumulado", acumulado);
			viewOperacion.put("limiteDiario", new Double(limitAmount));
			viewOperacion.put("disponible", disponible);
			viewOperacion.put("esquema", esquema);
			viewOperacion.put("limite", limite);
			viewOperacion.put("importe1", Float.toString(totalOper));
			viewOperacion.put("cuentas", datosTefs);
			viewOperacion.put("certificado", certificado);
			viewOperacion.put("simboloMoneda", simboloMoneda);
			// Saved after the map is complete, so a failure earlier in the method leaves the event
			// unsaved.
			event.save(entityManager);

			return viewOperacion;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Logging only. It writes the composition and limit of each of the involved operator's
	 * signature schemes and each of the operator's daily limits.
	 */
	private void viewAllEstado(EstadoOperacion estado) {
		Set schema = estado.getOperadorInvolucrado().getSchemas();
		Iterator iter = schema.iterator();
		while (iter.hasNext()) {
			SignatureScheme element = (SignatureScheme) iter.next();
			logger.info(element.getSchemaComposition() + " "
					+ element.getLimit());
		}
		Iterator iter1 = estado.getOperadorInvolucrado()
				.getDailyAmountLimits().iterator();
		while (iter1.hasNext()) {
			Limit element = (Limit) iter1.next();
			logger.info(element.getLimitType().getDescription() + ": "
					+ element.getCurrency().getSymbol() + " "
					+ element.getAmount());
		}
	}

	/**
	 * Searches operations for the back-office list. The JPQL joins each operation to its current
	 * state (ultimoEstadoId), so every state, date, adherent and document condition applies to
	 * that current state. After the query, each operation is reported with either the first of its
	 * states of the requested type or its current state. A row map is built from that state and
	 * the operation.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List viewTefs(Map searchMap, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("parametros-busqueda", searchMap);

		List view = new LinkedList();
		List viewTef = new LinkedList();
		Long idOperacion;
		Date fechaDesde;
		Date fechaHasta;
		try {
			// Obtengo los parametros de busqueda

			logger.info("Fecha Envio: " + searchMap.get("fechaEnvio"));
			logger.info("Descripcion: " + searchMap.get("descripcion"));
			logger.info("Estado: " + searchMap.get("estado"));
			logger.info("adhMainframe: " + searchMap.get("adhMainframe"));
			logger.info("Razon social: " + searchMap.get("razonSocial"));
			logger.info("Nro. documento: " + searchMap.get("nroDocumento"));
			logger.info("Sec: " + searchMap.get("sec"));
			logger.info("Tipo transf: " + searchMap.get("tipo"));
			logger.info("Estado: " + searchMap.get("estado"));
			logger.info("Fecha desde: " + searchMap.get("fechaDesde"));
			logger.info("Fecha hasta: " + searchMap.get("fechaHasta"));

			// Only estado has a default. adhMainframe, razonSocial, nroDocumento and tipo must be
			// present, because equals is called on them below and a missing key throws
			// NullPointerException.
			String estado = searchMap.get("estado") != null ? (String) searchMap
					.get("estado")
					: new String();
			String sendDate = (String) searchMap.get("fechaEnvio");
			String description = (String) searchMap.get("descripcion");
			String adhMainframe = (String) searchMap.get("adhMainframe");
			String razonSocial = (String) searchMap.get("razonSocial");
			String nroDocumento = (String) searchMap.get("nroDocumento");
			String strTipoTransf = (String) searchMap.get("tipo");

			// sec must be a decimal string; a value of "0" means no filter by operation id.
			idOperacion = Long.valueOf((String) searchMap.get("sec"));

			// Both dates are required, since getTime is called on them.
			fechaDesde = (Date) searchMap.get("fechaDesde");
			fechaHasta = (Date) searchMap.get("fechaHasta");

			java.sql.Date fechaDesde_sqldate = new java.sql.Date(fechaDesde
					.getTime());
			java.sql.Date fechaHasta_sqldate = new java.sql.Date(fechaHasta
					.getTime());

			boolean stateRequired = false;
			boolean descriptionRequired = false;
			boolean adhMainframeRequired = false;
			boolean razonSocialRequired = false;
			boolean ndocRequired = false;
			boolean fechaDesdeRequired = false;
			boolean fechaHastaRequired = false;
			boolean tipoRequired = false;

			StringBuffer queryStringBuffer = new StringBuffer();
			queryStringBuffer.append("SELECT Op ");
			queryStringBuffer.append("FROM ");
			queryStringBuffer
					.append("com.dorberio.cbank.domain.operaciones.Operacion AS Op ");
			queryStringBuffer
					.append(", com.dorberio.cbank.domain.operaciones.EstadoOperacion AS estadoConfeccionada ");

			Map parameters = CollectionFactory.createMap();
			StringBuffer clauseWhereStringBuffer = new StringBuffer();
			// Although the alias says confeccionada, it is bound to the operation's last state,
			// whatever type that is.
			clauseWhereStringBuffer.append("WHERE ");
			clauseWhereStringBuffer
					.append("Op.ultimoEstadoId = estadoConfeccionada.id ");

			// The requested type is trimmed and parsed as Long, and it is matched against the
			// current state's business key. Non-numeric input throws.
			if (!estado.equals("")) {
				parameters.put("tipoEstadoConfeccionadaBPK", new Long(estado
						.trim()));
				clauseWhereStringBuffer
						.append("AND estadoConfeccionada.tipoEstado.businessPK = :tipoEstadoConfeccionadaBPK ");
			}

			// The date range is always applied, inclusive at both ends, to the current state's
			// creation date.
			clauseWhereStringBuffer
					.append("AND estadoConfeccionada.fechaCreacion >= :fechaDesdeEstadoConfeccionada ");
			clauseWhereStringBuffer
					.append("AND estadoConfeccionada.fechaCreacion <= :fechaHastaEstadoConfeccionada ");
			stateRequired = true;
			parameters.put("fechaDesdeEstadoConfeccionada", fechaDesde);
			fechaDesdeRequired = true;
			parameters.put("fechaHastaEstadoConfeccionada", fechaHasta);
			fechaHastaRequired = true;

			if (!adhMainframe.equals("")) {
				logger.info("Se requiere la condicion de id de adherente");

				clauseWhereStringBuffer
						.append("AND estadoConfeccionada.operadorInvolucrado.adherente.idMainframe = :idMainframe ");
				parameters.put("idMainframe", adhMainframe);
				adhMainframeRequired = true;
			}

			// A non-numeric transfer type is logged and the condition is skipped. Because the
			// append comes after the parse, a failed parse leaves the query unchanged and the
			// search continues without it.
			if (!strTipoTransf.equals("")) {
				try {
					logger
							.info("Se requiere la condicion tipo de transferencia");
					Long tipoTransf = Long.valueOf(strTipoTransf);
					clauseWhereStringBuffer
							.append("AND Op.tipoOperacion.businessPK = :tipoOperacionBusinessPK ");
					parameters.put("tipoOperacionBusinessPK", tipoTransf);
					tipoRequired = true;
				} catch (Exception e) {
					logger.error("", e);
				}
			}

			// A substring match: the value is uppercased and wrapped in % on both sides in the
			// query.
			if (!razonSocial.equals("")) {
				logger.info("Se requiere la razon social del adherente");
				clauseWhereStringBuffer
						.append("AND estadoConfeccionada.operadorInvolucrado.adherente.razonSocial like '%' || :razonSocial || '%' ");
				parameters.put("razonSocial", razonSocial.toUpperCase());
				razonSocialRequired = true;
			}

			if (!nroDocumento.equals("")) {
				logger.info("Se requiere el Nro. de documento del operador");
				clauseWhereStringBuffer
						.append("AND estadoConfeccionada.operadorInvolucrado.nroDoc = :nroDocumento ");
				parameters.put("nroDocumento", nroDocumento);
				ndocRequired = true;
			}

			// Zero stands for no operation id, so only a non-zero id narrows the search.
			if (idOperacion != null && !idOperacion.equals(new Long(0))) {
				logger.info("Se requiere el numero de la operacion");
				clauseWhereStringBuffer
						.append("AND Op.id = :idOperacion ");
				parameters.put("idOperacion", idOperacion);
				descriptionRequired = true;
			}

			queryStringBuffer.append(clauseWhereStringBuffer.toString());

			ManualQuery query = new ManualQuery(Operacion.class,
					queryStringBuffer.toString(), parameters);

			query.setParameters(parameters);

			logger.info(LOG_HEAD + "Excecuting NamedQuery=" + query.getQuery()
					+ ", Parameters=" + parameters);
			view = executeQuery(entityManager, query, true);
			logger
					.info(LOG_HEAD
							+ "Se encotraron "
							+ (view == null ? "0" : String.valueOf(view.size()))
							+ " Operaciones");

			for (Iterator operacionesIterator = view.iterator(); operacionesIterator
					.hasNext();) {
				Operacion operacion = (Operacion) operacionesIterator.next();

				Long operacionEstadoBusquedaId = null;
				// With a requested type, the reported state is the first state of this operation
				// whose business key, as text, equals estado, in the collection's iteration order.
				// Without one, the current state is reported.
				if (!estado.equals("")) {
					for (Iterator estadosOperacionIterator = operacion
							.getEstadosOperacion().iterator(); estadosOperacionIterator
							.hasNext();) {
						EstadoOperacion estadoOperacion = (EstadoOperacion) estadosOperacionIterator
								.next();
						if (estadoOperacion.getTipoEstado().getBusinessPK()
								.toString().equals(estado)) {
							Date fechaEstado = estadoOperacion
									.getFechaCreacion();
							// La condicion de fechas no altera el estado elegido
							if ((fechaEstado.compareTo(fechaDesde) != 0)
									&& (fechaEstado.compareTo(fechaHasta) != 0)
									&& (fechaEstado.after(fechaDesde) && fechaEstado
											.before(fechaHasta))) {
							}

							operacionEstadoBusquedaId = estadoOperacion.getId();
							break;
						}
					}
				} else {
					operacionEstadoBusquedaId = operacion.getUltimoEstadoId();
				}

				// An operation with no state to report is left out of the result list.
				if (operacionEstadoBusquedaId != null) {
					EstadoOperacion estadoOperacionBusqueda = retrieveByPK(
							entityManager, EstadoOperacion.class,
							operacionEstadoBusquedaId);
					// agregar los campos al reporte
					Map register = CollectionFactory.createMap();
					register.put("operId", operacion.getId());
					register.put("nroAdherente", estadoOperacionBusqueda
							.getOperadorInvolucrado().getAdherente()
							.getIdMainframe());
					register.put("tipoTransferencia", operacion
							.getTipoOperacion().getDescripcion());
					register.put("estado", estadoOperacionBusqueda
							.getTipoEstado().getDescripcion());
					register.put("idTipoTransferencia", operacion
							.getTipoOperacion().getBusinessPK());
					register.put("idEstado", estadoOperacionBusqueda
							.getTipoEstado().getBusinessPK());
					register.put("fechaPago", operacion.getPaymentDate());
					register.put("fechaEnvio", estadoOperacionBusqueda
							.getFechaCreacion());
					register.put("moneda", operacionEJB
							.getOperationCurrency(operacion));
					register.put("importe", new Double(operacionEJB
							.getImporteOperacion(operacion)));
					register.put("razonSocial", estadoOperacionBusqueda
							.getOperadorInvolucrado().getAdherente()
							.getRazonSocial());
					register.put("medio",
							operacion.getMedio() == null ? "" :
								operacion.getMedio().getDescripcionCorta());

					// canActivateBPM is set only for the five foreign-trade operation types, and
					// only when the reported state is ENVIADA_A_PROCESO. In all other cases the
					// key is absent rather than "false".
					if ((PKConstants.TIPO_OPER_PAGO_ANTICIPADO.equals(operacion
							.getTipoOperacion().getBusinessPK()) || PKConstants.TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION
							.equals(operacion.getTipoOperacion()
									.getBusinessPK())
							|| PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO
									.equals(operacion.getTipoOperacion()
											.getBusinessPK()) || PKConstants.TIPO_OPER_ADMINISTRACION_MSD
							.equals(operacion.getTipoOperacion()
									.getBusinessPK())
							|| PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA
							.equals(operacion.getTipoOperacion()
							.getBusinessPK()))
							&& PKConstants.ESTADO_OPERACION_ENVIADA_A_PROCESO
									.equals(estadoOperacionBusqueda
											.getTipoEstado().getBusinessPK())) {
						register.put("canActivateBPM", "true");
					}

					// For dollar account opening requests, the source account id and the
					// esTenencia attribute are added. These operations are expected to have a
					// source account.
					if (PKConstants.TIPO_OPER_SOLICITUD_APERTURA_CUENTA_DOLAR
							.equals(operacion.getTipoOperacion()
									.getBusinessPK())) {
						register.put("sourceAccount", operacion
								.getSourceAccount().getId());
						register.put("esTenencia", operacionEJB
								.getAtribTefValue(operacion.getId().toString(),
										"esTenencia"));
					}

					viewTef.add(register);
				}

			}

		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
		return viewTef;
	}

	/**
	 * Loads the operation and returns getBodiesFields' table model. Any failure is logged and
	 * rethrown.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map viewOperBody(Long idOper, Map loggerMap) throws Exception,
			MalformedOperationException {
		Map result = null;
		try {
			// Obtengo la operacion
			Operacion operacion = retrieveByPK(entityManager, Operacion.class,
					idOper);
			result = getBodiesFields(operacion);

			return result;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Builds the body table. "Valor" holds one row map per TEF in id order, keyed by beanField,
	 * plus "Estado", the collapsible second-row cells and a 1-based "entityIndex". "META_DATA"
	 * holds the column definitions sorted by column index. Column definitions for attributes come
	 * from the first TEF only.
	 */
	@SuppressWarnings("unchecked")
	private Map getBodiesFields(Operacion operacion)
			throws MalformedOperationException, ServiceException {
		Map bodiesMap = CollectionFactory.createMap();
		Map bodyMetaDataMap = CollectionFactory.createMap();
		List<Map> bodyDataList = new LinkedList<Map>();

		// Get Entidades Tef
		List tefs = new LinkedList(operacion.getTefs());

		Collections.sort(tefs, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				int index1 = ((Tef) o1).getId().intValue();
				int index2 = ((Tef) o2).getId().intValue();

				if (index1 > index2)
					return 1;
				else if (index1 < index2)
					return -1;
				else
					return 0;
			}
		});

		// Si operacion is malformed don't continue processing
		if (tefs == null || tefs.isEmpty()) {
			Long[] messageArgs = { operacion.getId() };
			throw new MalformedOperationException(
					"error.operation.malformed.notContainTEF", messageArgs,
					new Throwable());
		}
		logger.info(LOG_HEAD + "{Operacion id=" + operacion.getId()
				+ ", {TipoOperacion id="
				+ operacion.getTipoOperacion().getId() + ", descripcion="
				+ operacion.getTipoOperacion().getDescripcion() + "}}");

		Map itemMap;
		Map itemMetaData;
		Map itemSecondRowMap;
		List itemsSecondRowList;
		boolean isFirstTef = true;
		int entityIndex=0;
		for (Iterator iterTefs = tefs.iterator(); iterTefs.hasNext();) {
			Tef tef = (Tef) iterTefs.next();
			logger.info(LOG_HEAD + "{Tef id=" + tef.getId()
					+ ", {TipoTef id=" + tef.getTipoTef().getId()
					+ ", shortDescription="
					+ tef.getTipoTef().getShortDescription() + "}}");

			// Aca acumulo los valores para cada cuenta
			itemMap = CollectionFactory.createMap();
			itemMetaData = CollectionFactory.createMap();

			// Este es un row nuevo
			itemsSecondRowList = CollectionFactory.createList();
			itemSecondRowMap = CollectionFactory.createMap();

			// The collapsible column is defined once, with index -100.
			if (isFirstTef) { //Creamos el MetaDataCollapsible
				Map ItemMetaData = CollectionFactory.createMap();
				ItemMetaData.put("Valor", "una imagen");
				ItemMetaData.put("META_DATA", "COLUMN_WITH_ROW_COLLAPSIBLE");
				ItemMetaData.put("META_DATA_COLUMN_INDEX", new Short(
						(short) -100));
				bodyMetaDataMap.put("msg", ItemMetaData);
			}

			// Get Entidades TefAtributoValue
			for (Iterator iterAtribs = tef.getAtributos().iterator(); iterAtribs
					.hasNext();) {
				try {
					TefAtributoValue value = (TefAtributoValue) iterAtribs
							.next();
					TefAtributoDef def = value.getTipoAtributo();

					if (def != null) {
						logger.debug(LOG_HEAD + "{TefAtributoValue id="
								+ value.getId() + ", value=" + value.getValue()
								+ ", {TefAtributoDef id=" + def.getId()
								+ ", shortDescription="
								+ def.getShortDescription() + ", visible="
								+ def.getVisible() + ", cabecera="
								+ def.getCabecera() + "}}");

						// A main-row cell needs visible true, cabecera false and row index null or
						// 1. The Boolean.equals checks treat null flags as not matching.
						if (Boolean.TRUE.equals(def.getVisible())
								&& Boolean.FALSE.equals(def.getCabecera())
								&& (def.getRowIndex() == null || def.getRowIndex().equals(new Short("1")))) {

							// Formateo el valor segun la definicion del atributo
							String formattedValue = OperacionUtils.format(def, value.getValue());

							itemMap.put(def.getBeanField(),
									formattedValue);
							// Only the first TEF defines columns. An attribute that appears only
							// in later TEFs still fills its row but has no column definition.
							if (isFirstTef) {
								itemMetaData = CollectionFactory.createMap();
								itemMetaData.put("Valor", def
										.getShortDescription());
								itemMetaData.put("META_DATA", def.getBeanField());
								itemMetaData.put("META_DATA_COLUMN_INDEX", def.getIndexView());

								bodyMetaDataMap
										.put(def.getBeanField(), itemMetaData);
							}
						}

						// Attributes on row index 2 become cells of the collapsible second row.
						// Each cell takes its short description as label and indexView as order.
						if ((def.getRowIndex() != null) && (def.getRowIndex().equals(new Short("2")))){
							// Formateo el valor segun la definicion del atributo
							String formattedValue = OperacionUtils.format(def, value.getValue());
							
							itemSecondRowMap = CollectionFactory.createMap();
							itemSecondRowMap.put("Valor", formattedValue);
							itemSecondRowMap.put("META_DATA", def.getShortDescription());
							itemSecondRowMap.put("META_DATA_COLUMN_INDEX", def.getIndexView());
							itemsSecondRowList.add(itemSecondRowMap);
						}

						// For supplier payment batches, the unformatted short account description
						// is also stored, whatever its visibility. The prefixing step after the
						// loop reads this value.
						if (operacion.getTipoOperacion().getBusinessPK()
								.longValue() == PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH
								.longValue()
								&& "targetAccountShortDescription".equals(def
										.getBeanField())) {

							itemMap.put(def.getBeanField(), value.getValue());
						}
					}
				} catch (ObjectNotFoundException e) {
					logger.error("Error al intentar acceder a atributo inexistente",
									e);
				}
			}

			// Traemos el ultimo estado del TEF
			String hostMessageForLastStateTEF = new String();
			String lastStateTEF = "";
			if (tef.getUltimoEstadoId() != null){
				EstadoTef ultimoEstadoTEF = retrieveByPK(entityManager, EstadoTef.class,
						tef.getUltimoEstadoId());
				if (ultimoEstadoTEF != null){
					lastStateTEF = ultimoEstadoTEF.getTipoEstado().getDescripcion();

					// A null host message becomes empty. A non-empty translation from the external
					// system lookup replaces it.
					hostMessageForLastStateTEF = new String((ultimoEstadoTEF.getHostMsg() != null)? ultimoEstadoTEF.getHostMsg() : "");
					String externalSystemMessage = operacionEJB.getExternalSystemMessaje(hostMessageForLastStateTEF);

					if(!StringUtils.isEmpty(externalSystemMessage)){
						hostMessageForLastStateTEF = externalSystemMessage;
					}
				}else{
					logger.warn(LOG_HEAD + "For the TEF id=" + tef.getId() + ", couldn't find the EstadoTef id = " + tef.getUltimoEstadoId() + ", this is very dangerus");
				}
			}else{
				logger.warn(LOG_HEAD + "The TEF id=" + tef.getId() + ", has atributte ultimoEstadoId = null, this is very dangerus");
			}

			// cargamos el ultimo estado del tef
			itemMetaData = CollectionFactory.createMap();
			itemMetaData.put("Valor", "Estado");
			itemMetaData.put("META_DATA", "Estado");
			itemMetaData.put("META_DATA_COLUMN_INDEX", new Short((short)-100));
			bodyMetaDataMap.put("Estado", itemMetaData);
			itemMap.put("Estado", lastStateTEF);

			// cargamos el mensaje del host del ultimo estado del tef
			itemSecondRowMap = CollectionFactory.createMap();
			itemSecondRowMap.put("Valor", hostMessageForLastStateTEF);
			itemSecondRowMap.put("META_DATA", "Observaci&oacute;n del Estado: ");
			itemSecondRowMap.put("META_DATA_COLUMN_INDEX", new Short((short)-100));
			itemsSecondRowList.add(itemSecondRowMap);

			Collections.sort(itemsSecondRowList, new MapComparator("META_DATA_COLUMN_INDEX"));

			itemMap.put("COLUMN_WITH_ROW_COLLAPSIBLE", itemsSecondRowList);

			// Counts TEFs as they are added, so rows get "1", "2", "3"... in id order.
			entityIndex++;
			itemMap.put("entityIndex",String.valueOf(entityIndex));

			isFirstTef = false;

			bodyDataList.add(itemMap);
		}

		bodiesMap.put("Valor", bodyDataList);

		// si es un transferencia de haberes o de pago a proveedores agrego la descripcion de la cuenta delante del num de cuenta destino

		if (operacion.getTipoOperacion().getBusinessPK().longValue() == PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_HABERES_BATCH.longValue() || operacion.getTipoOperacion().getBusinessPK().longValue() == PKConstants.TIPO_OPER_TRANSFERENCIA_PAGO_PROVEEDORES_BATCH.longValue()) {
			Map itemMap2;
			Iterator bdlIterator = bodyDataList.iterator();
			while (bdlIterator.hasNext()) {
				itemMap2 = (Map) bdlIterator.next();
				if (itemMap2.get("targetAccountDescription") != null) { // atributo para pago de haberes
					itemMap2.put("targetAccountNumberWithFormat", (String) itemMap2.get("targetAccountDescription") + " " + (String) itemMap2.get("targetAccountNumberWithFormat"));
				} else if (itemMap2.get("targetAccountShortDescription") != null) { // atributo para pago a proveedores
					itemMap2.put("targetAccountNumberWithFormat", (String) itemMap2.get("targetAccountShortDescription") + " " + (String) itemMap2.get("targetAccountNumberWithFormat"));
				}
			}
		}

		// The column definitions go out as a list ordered by META_DATA_COLUMN_INDEX, which is the
		// order the columns are shown in.
		List metadataList = new LinkedList(bodyMetaDataMap.values());
		Collections.sort(metadataList, new MapComparator("META_DATA_COLUMN_INDEX"));
		bodiesMap.put("META_DATA", metadataList);

		return bodiesMap;
	}

	/**
	 * Unlike viewOperBody, a failure here is only logged: the method then returns null instead of
	 * throwing.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List viewOperHeader(Long idOper, Map loggerMap) throws Exception,
			MalformedOperationException {
		List result = null;
		try {
			// Obtengo la operacion
			Operacion operacion = retrieveByPK(entityManager, Operacion.class,
					idOper);
			result = getHeaderFields(operacion);
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Builds the header cells. Fixed cells use indexes -140 (adherent number), -130 (operation
	 * number) and -120 (sequence). Then come -110 (operation type), -100 and -90 (source account),
	 * -80 (transfer type), -70 (payment date), -60 and -50 (frequency) and -40 (channel). The
	 * first TEF's visible header attributes add cells with their own indexView. The list is
	 * finally sorted by index, so insertion order does not matter.
	 */
	@SuppressWarnings("unchecked")
	private List getHeaderFields(Operacion operacion)
			throws MalformedOperationException, ServiceException {
		List headerList = new LinkedList();

		logger.info(LOG_HEAD + "========================================");
		logger.info(LOG_HEAD + "========================================");
		logger.info(LOG_HEAD + "{Operacion id=" + operacion.getId()
				+ ", {TipoOperacion id="
				+ operacion.getTipoOperacion().getId() + ", descripcion="
				+ operacion.getTipoOperacion().getDescripcion() + "}}");

		// Same malformed-operation rule as the body: no TEFs, no header.
		Set tefs = operacion.getTefs();
		// Si operacion is malformed don't continue processing
		if (tefs == null || tefs.isEmpty()) {
			Long[] messageArgs = { operacion.getId() };
			throw new MalformedOperationException(
					"error.operation.malformed.notContainTEF", messageArgs,
					new Throwable());
		}

		Map valueMap = CollectionFactory.createMap();
		// Pongo el tipo de operacion
		valueMap.put("META_DATA", "Tipo de Operaci&oacute;n");
		valueMap.put("Valor", operacion.getTipoOperacion().getDescripcion());
		// The operation type cell also carries its business key, so callers can branch on the type
		// without another lookup.
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-110"));
		valueMap.put("tipoOperacionBusinessPk", operacion.getTipoOperacion()
				.getBusinessPK());
		headerList.add(valueMap);

		// Pongo el tipo de cuenta origen si lo hubiera
		Account sourceAccount = operacion.getSourceAccount();
		if (sourceAccount != null) {
			valueMap = CollectionFactory.createMap();
			valueMap.put("META_DATA", "Tipo de Cuenta Origen");
			valueMap.put("Valor", sourceAccount.getDescription());
			valueMap.put("META_DATA_COLUMN_INDEX", new Short("-100"));
			headerList.add(valueMap);

			valueMap = CollectionFactory.createMap();
			valueMap.put("META_DATA", "Nro. de Cuenta Origen");
			valueMap.put("Valor", sourceAccount.getNumeroCuenta());
			valueMap.put("META_DATA_COLUMN_INDEX", new Short("-90"));
			headerList.add(valueMap);
		}

		// The transfer type is optional and is resolved by primary key only when present.
		Long transferType = operacion.getTransferType();
		if (transferType != null) {
			TransferType transfer = retrieveByPK(entityManager,
					TransferType.class, transferType);

			valueMap = CollectionFactory.createMap();
			valueMap.put("META_DATA", "Tipo de Transferencia");
			valueMap.put("Valor", transfer.getDescription());
			valueMap.put("META_DATA_COLUMN_INDEX", new Short("-80"));
			headerList.add(valueMap);
		}

		// Fecha de pago
		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Fecha de Pago");
		if (operacion.getPaymentDate() != null) {
			valueMap.put("Valor", Utils.formatDate(operacion
					.getPaymentDate()));
		}
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-70"));
		headerList.add(valueMap);

		// solo se toma la primera periodicidad de la lista
		Iterator frecuencyIterator = operacion.getOperationFrecuencies()
				.iterator();

		if (frecuencyIterator.hasNext()) {
			OperationFrecuency frecuency = (OperationFrecuency) frecuencyIterator
					.next();

			Map frecuencyMap = CollectionFactory.createMap();
			frecuencyMap.put("META_DATA", "Periodicidad");
			frecuencyMap.put("Valor", frecuency.getFrecuency().getDescription());
			frecuencyMap.put("META_DATA_COLUMN_INDEX", new Short("-60"));
			headerList.add(frecuencyMap);

			Map startExcutionMap = CollectionFactory.createMap();
			startExcutionMap.put("META_DATA", "Fecha inicial de periodicidad");
			// Unlike the payment date, the frequency start date is stored as the raw value,
			// unformatted.
			startExcutionMap.put("Valor", frecuency.getSinceDate());
			startExcutionMap.put("META_DATA_COLUMN_INDEX", new Short("-50"));
			headerList.add(startExcutionMap);
		}

		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Canal");
		valueMap.put("Valor", operacion.getMedio() == null ? "" : operacion.getMedio().getDescripcionCorta());
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-40"));
		headerList.add(valueMap);

		// Pongo los atributos Propios para la cabecera de operacion
		EstadoOperacion lastStateOperation = retrieveByPK(
				entityManager, EstadoOperacion.class, operacion
						.getUltimoEstadoId());

		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Nro. Adherente");
		valueMap.put("Valor", lastStateOperation
				.getOperadorInvolucrado().getAdherente().getIdMainframe().toString());
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-140"));
		headerList.add(valueMap);

		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Nro. Operaci&oacute;n");
		valueMap.put("Valor", operacion.getId().toString());
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-130"));
		headerList.add(valueMap);

		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Nro. Secuencia");
		Long operationSequenceNumber = operacion.getSequenceNumber();
		valueMap.put("Valor",
				operationSequenceNumber != null ? operationSequenceNumber
						.toString() : "-");
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-120"));
		headerList.add(valueMap);

		// Mensaje del ultimo estado de la operacion
		String hostMessageForLastStateOperation = new String((lastStateOperation.getMsg() != null)?
				lastStateOperation.getMsg() : "");
		String externalSystemMessage = operacionEJB.getExternalSystemMessaje(hostMessageForLastStateOperation);

		if(!StringUtils.isEmpty(externalSystemMessage)){
			hostMessageForLastStateOperation = externalSystemMessage;
		}

		/*
		 *  Cargamos la primera transferencia
		 */
		Iterator iterTefs = tefs.iterator();
		if (iterTefs.hasNext()) {
			Tef tef = (Tef) iterTefs.next();
			logger.info(LOG_HEAD
					+ "===============================================================================");
			logger.info(LOG_HEAD + "{Tef id=" + tef.getId()
					+ ", {TipoTef id=" + tef.getTipoTef().getId()
					+ ", shortDescription="
					+ tef.getTipoTef().getShortDescription() + "}}");

			for (Iterator iterAtribs = tef.getAtributos().iterator(); iterAtribs
					.hasNext();) {

				try {
					TefAtributoValue value = (TefAtributoValue) iterAtribs
							.next();
					TefAtributoDef def = value.getTipoAtributo();
					if (def != null) {
						logger.info(LOG_HEAD + "{TefAtributoValue id="
								+ value.getId() + ", value=" + value.getValue()
								+ ", {TefAtributoDef id=" + def.getId()
								+ ", shortDescription="
								+ def.getShortDescription() + ", visible="
								+ def.getVisible() + ", cabecera="
								+ def.getCabecera() + ", indexView="	+ def.getIndexView() + "}}");

						// Agregamos los valores de los atributos visibles cabecera
						if (Boolean.TRUE.equals(def.getVisible()) && Boolean.TRUE.equals(def.getCabecera())) {
							valueMap = CollectionFactory.createMap();
							valueMap.put("META_DATA", def.getShortDescription());
							valueMap.put("Valor",
									!value.getValue().trim().equals("") ? OperacionUtils.format(def, value.getValue()) : "");
							valueMap.put("META_DATA_COLUMN_INDEX", def.getIndexView());
							headerList.add(valueMap);
						}
					}
				} catch (ObjectNotFoundException e) {
					logger.error(LOG_HEAD
							+ "Se intento acceder a un atributo borrado", e);
				}
			}
		}

		Collections.sort(headerList, new MapComparator("META_DATA_COLUMN_INDEX"));
		return headerList;
	}

	/**
	 * Combines header, body and formatted payment date, plus one extra object chosen by the
	 * operation type's business key. Invoice payments add the collections record, and
	 * foreign-trade types add their own DTO. Any failure is logged and the method returns null.
	 * The elapsed time is logged in both cases.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map getCompleteDetail(Long operationId, Map loggerMap) throws Exception, MalformedOperationException {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("operacion-id", operationId);
		event.save(entityManager);
        // Start time for the elapsed-time log line written before returning.
        long profileTimeTook = System.currentTimeMillis();
		String message = new String();

		Map completeDetail = null;
		try {

			Operacion operacion = retrieveByPK(entityManager, Operacion.class, operationId);
			List headerFields 	= getHeaderFields(operacion);
			Map  bodiesFields 	= getBodiesFields(operacion);

			completeDetail = CollectionFactory.createMap();
			completeDetail.put("operationAttributesHeaderList", headerFields);
			completeDetail.put("operationAttributesBodyList", bodiesFields);

			String paymentDate = Utils.formatDate(operacion.getPaymentDate());
			completeDetail.put("paymentDate", paymentDate );

			// si es pago de facturas obtiene datos adicionales del servicio de cobranzas
			if (operacion.getTipoOperacion().getBusinessPK().
					longValue()== PKConstants.TIPO_OPER_PAGO_FACTURAS.longValue()) {
				OperacionDTO operacionCobranzas = servicioCobranzas.findOperacionByBancaId( operacion.getId() );
				completeDetail.put( "operacionCobranzas", operacionCobranzas );
			} else if (operacion.getTipoOperacion().getBusinessPK().
					longValue() == PKConstants.TIPO_OPER_SOLICITUD_LIQUIDACION_PAGO.longValue()) {
				// The settlement DTO's expense account fields are filled from the operation's
				// source account, which this type is expected to have.
				SolLiquidacionOrdenPagoDTO liqPago = liquidacionOrdenPagoEJB.obtenerLiquidacionOrdenPago(operacion.getId());
				liqPago.setIdCuentaGastos(operacion.getSourceAccount().getId().toString());
				liqPago.setSucursalCuentaGastos(operacion.getSourceAccount().getSucursal());
				liqPago.setTipoCuentaGastos(operacion.getSourceAccount().getShortDescription());
				liqPago.setNumeroCuentaGastos(operacion.getSourceAccount().getNumber());
				completeDetail.put("liquidacionOrdenPago", liqPago);
			} else if (operacion.getTipoOperacion().getBusinessPK().
					longValue() == PKConstants.TIPO_OPER_ADMINISTRACION_MSD.longValue()) {
				MercaderiaSinDespachoDTO dto = mercaderiaSinDespachoEJB.searchMercaderiaSinDespachoByOperationId(operacion.getId());
					completeDetail.put("mercaderiaSinDespacho", dto);
			} else if (operacion.getTipoOperacion().getBusinessPK().longValue() == PKConstants.TIPO_OPER_PAGO_MERCADERIA_EMBARCADA.longValue()){
				PagoMercaderiaEmbarcadaDTO dto = pagoMercaderiaEmbarcadaEJB.searchPagoMercaderiaEmbarcadaByOperationId(operacion.getId());
				completeDetail.put("pagoMercaderiaEmbarcada", dto);
			} else if (operacion.getTipoOperacion().getBusinessPK().longValue() == PKConstants.TIPO_OPER_PAGO_ANTICIPADO.longValue()){
				PagoAnticipadoDTO pagoAnticipadoDTO = pagoAnticipadoEJB.searchPagoPagoAnticipadoByOperation(operacion.getId(), loggerMap);
				completeDetail.put("pagoAnticipado", pagoAnticipadoDTO);
			} else if (operacion.getTipoOperacion().getBusinessPK().longValue() == PKConstants.TIPO_OPER_SEGUIM_ANTICIPO_PREFINANCIACION.longValue()){
				SeguimientoAnticipoPrefinDTO segAnticipoPrefinanciacionDTO = segAnticipoPrefinEJB.searchSeguimAnticipoPrefinByOperationId(operacion.getId(), loggerMap);
				completeDetail.put("segAnticipoPrefinanciacion", segAnticipoPrefinanciacionDTO);
			}
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
		}

        profileTimeTook = System.currentTimeMillis() - profileTimeTook;
        message = "Execution method was in PROFILER = " + profileTimeTook + " ms." ;
        logger.info(LOG_HEAD + message);
		return completeDetail;
	}

	/**
	 * Retained operations matching the filter, grouped per adherent with a count. A failure is
	 * logged and the method returns null.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List viewOpersPendientes(Map filter, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("campos-en-filtro", filter);
		event.save(entityManager);

		List view = null;
		try {
			// Obtengo las transfrencias pendientes por adherente
			List result = obtenerTransfPendientesAutorizacionFiltered(filter);
			// Obtengo los adherentes que han enviado a Validar las operaciones
			view = postProcessViewOpersPendientes(result);
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
		}
		return view;
	}

	/**
	 * Same grouping without a filter. The null adherent becomes id 0 in the query, and failures
	 * are rethrown.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List viewOpersPendientes(Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.save(entityManager);

		List view = null;
		try {
			// Obtengo las transfrencias pendientes por adherente
			List result = obtenerTransfPendientesAutorizacion(null);

			// Obtengo los adherentes que han enviado a Validar las operaciones
			view = postProcessViewOpersPendientes(result);
			return view;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Rows are Object[] with the Adherente at index 1. Consecutive rows of the same adherent
	 * collapse into one entry whose "operaciones" holds their count. The query must return an
	 * adherent's rows next to each other; otherwise the adherent appears twice. Example: adherent
	 * ids 5, 5, 7 give {5, operaciones 2} and {7, operaciones 1}.
	 */
	@SuppressWarnings("unchecked")
	private List postProcessViewOpersPendientes(List result) {
		int cantidadOperaciones = 0;
		Long lastAdherenteId = null;
		Map viewElement = null;
		List view = new LinkedList();
		for (Iterator resultIterator = result.iterator(); resultIterator
				.hasNext();) {
			Object resultObj[] = (Object[]) resultIterator.next();
			Adherente adherente = (Adherente) resultObj[1];

			// Si el adherente es diferente al anterior
			if (lastAdherenteId == null
					|| lastAdherenteId.longValue() != adherente.getId()
							.longValue()) {

				// Si hay un adherente anterior en memoria
				if (viewElement != null) {
					viewElement.put("operaciones", new Long(cantidadOperaciones));
					cantidadOperaciones = 0;
				}
				viewElement = CollectionFactory.createMap();
				viewElement.put("idAdherente", adherente.getId());
				viewElement.put("idMainframeAdherente", adherente
						.getIdMainframe());

				viewElement.put("nombreAdherente", adherente
						.getRazonSocial());
				// The adherent must have a domicilio; a null or empty phone is shown as "N/D".
				String telefono = adherente.getDomicilio().getTelefono();
				if (telefono == null || telefono.equals("")) {
					telefono = "N/D";
				}
				viewElement.put("telefonoAdherente", telefono);

				Sucursal sucursal = adherente.getSucursal();
				viewElement.put("sucursalAdherente",
						sucursal == null ? "N/D"
								: sucursal.getBusinessPK().toString());

				lastAdherenteId = new Long(adherente.getId().longValue());
				view.add(viewElement);
			}

			cantidadOperaciones++;
		}
		// The last adherent's count is written after the loop, because no following row triggers
		// it.
		if (viewElement != null) {
			viewElement.put("operaciones", new Long(cantidadOperaciones));
		}
		return view;
	}

	/**
	 * Lists the adherent's prepared operations in the date range through the named query
	 * "operacion.viewOper.preparadas", then builds the rows with getOpersPreparadasView.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List viewOpersPreparadas(Long adherentId, Map loggerMap, Date fechaDesde, Date fechaHasta) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherentId);
		event.save(entityManager);

		List result = null;
		try {
			NamedQuery query = new NamedQuery(Operacion.class, "operacion.viewOper.preparadas");
			Map parameters = CollectionFactory.createMap();
			parameters.put("adhID", adherentId);
			parameters.put("fechaDesde", fechaDesde);
			parameters.put("fechaHasta", fechaHasta);

			query.setParameters(parameters);
			List opsObjects = executeQuery(entityManager, query, true);

			result = getOpersPreparadasView(opsObjects, loggerMap);
			return result;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Loads the listed operations, joined to their last state, and builds the same rows as
	 * viewOpersPreparadas. The ids are written inline into an IN clause. An empty list adds no IN
	 * clause, so the query is not restricted by id.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List viewOpers(List operationIds, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("operacion-id", operationIds);
		event.save(entityManager);

		List result = null;
		try {
			StringBuffer queryString = new StringBuffer();
			queryString.append(" SELECT Op ");
			queryString
					.append(" FROM com.dorberio.cbank.domain.operaciones.Operacion AS Op, ");
			queryString
					.append("  com.dorberio.cbank.domain.operaciones.EstadoOperacion as EsOp ");
			queryString.append(" WHERE ");
			queryString.append("  Op.ultimoEstadoId = EsOp.id ");
			queryString.append(getINclause(" AND Op.id in ", operationIds
					.toArray()));

			ManualQuery query = new ManualQuery(Operacion.class, queryString
					.toString(), CollectionFactory.createMap());
			List opsObjects = executeQuery(entityManager, query, true);
			result = getOpersPreparadasView(opsObjects, loggerMap);
			return result;
		} catch (Exception e) {
			logger.error("Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Lists one adherent's retained operations with id, short type description, summed amount and
	 * the date of the last state.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List viewOpersPendientesByAdherente(Long idAdherente,
			Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", idAdherente);
		event.save(entityManager);

		List view = new LinkedList();
		try {
			List opers = obtenerTransfPendientesAutorizacion(idAdherente);
			// Tranfromo los datos
			Iterator resultIterator;
			Iterator iterTefs;
			Iterator iterAtribs;
			for (resultIterator = opers.iterator(); resultIterator.hasNext();) {
				Map itemView = CollectionFactory.createMap();
				Object resultObj[] = (Object[]) resultIterator.next();

				Operacion operacion = (Operacion) resultObj[0];

				itemView.put("secuencia", operacion.getId());
				itemView.put("descripcion", operacion.getTipoOperacion()
						.getShortDescription());

				Set setTefs = operacion.getTefs();

				float importeOperacion = 0;
				for (iterTefs = setTefs.iterator(); iterTefs.hasNext();) {
					Tef tef = (Tef) iterTefs.next();

					// Only the first attribute named "amount" (ignoring case) of each TEF is
					// summed; the break leaves just the attribute loop. Example: TEFs with "100"
					// and "250.5" give 350.5.
					for (iterAtribs = tef.getAtributos().iterator(); iterAtribs
							.hasNext();) {

						TefAtributoValue value = (TefAtributoValue) iterAtribs
								.next();
						TefAtributoDef def = value.getTipoAtributo();

						if (def != null && def.getBeanField().equalsIgnoreCase("amount")) {
							importeOperacion += new Float(value.getValue())
									.floatValue();
							break;
						}
					}
				}
				itemView.put("importe", new Float(importeOperacion));

				EstadoOperacion lastOperationState = retrieveByPK(
						entityManager, EstadoOperacion.class, operacion
								.getUltimoEstadoId());

				// The date shown is when the operation entered its current state, formatted day
				// first with seconds.
				String retentionDate = DateUtils.getDateTimeFormat(
						lastOperationState.getFechaCreacion(),
						"dd/MM/yyyy - HH:mm:ss");
				itemView.put("fecha", retentionDate);

				view.add(itemView);
			}

		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
		return view;
	}

	/**
	 * Filtered lookup fixed to the retained state.
	 */
	private List obtenerTransfPendientesAutorizacionFiltered(Map filter)
			throws Exception {
		List result = obtenerOperacionesbyEstateType(filter,
				PKConstants.ESTADO_OPERACION_RETENIDA);
		return result;
	}

	/**
	 * Runs the filter query "view.operaciones.bystatetype.filtered" for one state type. Each
	 * expression takes its value straight from the filter map: mainframe number, name pattern,
	 * document, branch and creation date bounds.
	 */
	private List obtenerOperacionesbyEstateType(Map filter, Long stateType)
			throws Exception {

		List result = null;

		try {
			Map parameters = CollectionFactory.createMap();
			parameters.put("tipoEstadoId", stateType);

			/*
			 * Obtengo las transfrencias pendientes por adherente
			 */
			FilterQuery query = new FilterQuery(View.class,
					"view.operaciones.bystatetype.filtered");
			query.setParameters(parameters);

			query
					.addExpression(Expression.eq(
							"adh.idMainframe",
							filter
									.get(ViewConstants.CONSULTAR_TRANSACCIONES_NROADHERENTE)));

			query
					.addExpression(Expression.like(
							"adh.razonSocial",
							filter
									.get(ViewConstants.CONSULTAR_TRANSACCIONES_NOMBRE)));

			query
					.addExpression(Expression
							.eq(
									"adh.nroDoc",
									filter
											.get(ViewConstants.CONSULTAR_TRANSACCIONES_DOCUMENTO)));

			query
					.addExpression(Expression.eq(
							"adh.sucursal.businessPK",
							filter.get(ViewConstants.CONSULTAR_TRANSACCIONES_FILIAL)));

			query
					.addExpression(Expression.ge(
							"EsOp.fechaCreacion",
							filter
									.get(ViewConstants.CONSULTAR_TRANSACCIONES_FECHA_DESDE)));

			query
					.addExpression(Expression.le(
							"EsOp.fechaCreacion",
							filter
									.get(ViewConstants.CONSULTAR_TRANSACCIONES_FECHA_HASTA)));

			result = executeQuery(entityManager, query, true);
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * idAdherente is declared Long, so this call picks the Long overload below and not the Map
	 * one.
	 */
	private List obtenerTransfPendientesAutorizacion(Long idAdherente)
			throws Exception {
		List result = obtenerOperacionesbyEstateType(idAdherente,
				PKConstants.ESTADO_OPERACION_RETENIDA);
		return result;
	}

	// Operaciones por tipo de estado; sin adherente se consulta con id 0
	private List obtenerOperacionesbyEstateType(Long idAdherente, Long stateType)
			throws Exception {
		List result = null;
		try {
			NamedQuery query = new NamedQuery(View.class,
					"view.operaciones.bystatetype");
			Map parameters = CollectionFactory.createMap();
			parameters.put("tipoEstadoId", stateType);
			if (idAdherente == null) {
				idAdherente = new Long(0);
			}
			parameters.put("adherenteId", idAdherente);
			query.setParameters(parameters);
			result = executeQuery(entityManager, query, true);
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Builds one row per operation. Each row holds the creation date of its confeccionada state
	 * and the encoded operation id, plus type, current status, operator, source and target
	 * account, amount, currency and channel. applyBranchesFilter decodes the operacionID back, and
	 * it also reads the branch from the source and target account strings.
	 */
	private List getOpersPreparadasView(List opsObjects, Map loggerMap)
			throws Exception {

		List operList = CollectionFactory.createList();
		Operacion operacion;
		EstadoOperacion ultEstado;
		Map operMap;
		Iterator operIter = opsObjects.iterator();
		TipoOperacion tipoOp;
		EstadoOperacion confeccion;
		String account;
		Account sourceAccount;
		String cuentaDesdeShortDescription;
		while (operIter.hasNext()) {
			operacion = (Operacion) operIter.next();
			operMap = CollectionFactory.createMap();
			ultEstado = retrieveByPK(entityManager,
					EstadoOperacion.class, operacion.getUltimoEstadoId());
			tipoOp = operacion.getTipoOperacion();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

			confeccion = null;
			EstadoOperacion[] estados = settings
					.getEstadoOperacion(
							operacion,
							retrieveByBusinessPK(
									entityManager,
									TipoEstado.class,
									PKConstants.ESTADO_OPERACION_CONFECCIONADA));
			// The first confeccionada state returned gives the date. With none, the date is empty.
			if (estados != null) {
				confeccion = estados[0];
			}

			operMap.put("fecha", confeccion != null ? sdf
					.format(confeccion.getFechaCreacion()) : "");
			CipherService cipherService = (CipherService) ServiceProvider
					.getInstance().lookupService(CipherService.class);
			String operationIdText = operacion.getId().toString();
			// The numeric id is encoded with CipherService, and its BigInteger is sent as text
			// instead of the plain id.
			BigInteger encoded = cipherService.encode(operationIdText);
			String encodedOperationId = encoded.toString();
			operMap.put("operacionID", encodedOperationId);
			operMap.put("operationType", tipoOp.getShortDescription());
			operMap.put("operationStatus", ultEstado.getTipoEstado()
					.getNombre());
			operMap.put("operadorId", ultEstado.getOperadorInvolucrado()
					.getId());
			cuentaDesdeShortDescription = "";
			account = "";
			sourceAccount = operacion.getSourceAccount();
			if (sourceAccount != null) {
				cuentaDesdeShortDescription = sourceAccount.getShortDescription();
				account = sourceAccount.getNumeroCuenta();
			}
			operMap.put("sourceAccountShortDescription", cuentaDesdeShortDescription);
			operMap.put("sourceAccount", account);
			// The target account comes from one TEF, the first in the set's order; an operation
			// without TEFs shows an empty target.
			operMap.put("targetAccount", operacion.getTefs().isEmpty() ? "" : ((Tef) operacion.getTefs().iterator().next())
					.getTefField("targetAccountNumberWithFormat"));
			operMap.put("amount", new Double(String.valueOf(operacionEJB
					.getImporteOperacion(operacion))));
			operMap
					.put("moneda", operacionEJB.getOperationCurrency(operacion));
			operMap.put("medio", operacion.getMedio() == null ? "" :
				operacion.getMedio().getDescripcionCorta());
			operList.add(operMap);
		}
		return operList;
	}

	/**
	 * Obtiene la descripcion del estado mas avanzado de la operacion pasada por parametro.
	 */
	@Override
	public String getMostAdvancedOperationStateDetail(final String operationID) throws Exception{
		try {
			final Operacion operacion = retrieveByPK(entityManager, Operacion.class, new Long(operationID));
			final EstadoOperacion mostAdvancedOperationState = settings.getMostAdvancedOperationState(operacion);
			final String mostAdvancedOperationStateDetail = mostAdvancedOperationState.getTipoEstado().getDescripcion();
			return mostAdvancedOperationStateDetail;
		}catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Determina si se debe mostrar o no motivo sobre el estado mas avanzado de la operacion.
	 */
	@Override
	public Boolean mustShowStatusObservations(final String operationID) throws Exception{
		try {
			final Operacion operacion = retrieveByPK(entityManager, Operacion.class, new Long(operationID));
			final TipoEstado mostAdvancedOperationState = settings.getMostAdvancedOperationState(operacion).getTipoEstado();
			return EstadosOperConMotivoWellKnownInstanceHome.findEstadoByCode(mostAdvancedOperationState.getBusinessPK()) != null;
		}catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Narrows a result of viewActividadAdherente by branch. For each adherent it loads its
	 * operations through viewOpers and keeps the ids whose source and/or target branch match. Each
	 * kept entry's operation list is replaced in that same map, which is then copied into a new
	 * result map. Adherents with no matching operation are dropped, and with both filters empty no
	 * operation matches.
	 */
	@Override
	public Map applyBranchesFilter(Map results, String filialAdherente, String filialDestino, Map loggerMap) throws Exception{
		Map ret = CollectionFactory.createMap();

		long ini = System.currentTimeMillis();
		logger.info("Starting up with the filter ....");
		Set keys = results.keySet();
		logger.info("Starting up the first iteration ... ");

		Iterator iter = keys.iterator();
		while( iter.hasNext() ){
			Long element = (Long) iter.next();
			logger.info("Key: "+element);
			Map one = (Map) results.get(element);
			List idOperaciones = (List) one.get(ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_OPERACIONES);
			List listOperaciones = viewOpers(idOperaciones, loggerMap); //obtener la informacion completa de las operaciones
			List filteredIdOperations = CollectionFactory.createList();

			if (listOperaciones != null){
				logger.info("Starting up the second iteration ...");
				Iterator iterator = listOperaciones.iterator();
				while(iterator.hasNext()){
					Map valor = (Map) iterator.next();
					logger.info("Map de operaciones obtenido: "+valor);
					CipherService cipherService = (CipherService) ServiceProvider.getInstance().lookupService(CipherService.class);
					// Recovers the plain operation id from the encoded value produced by
					// getOpersPreparadasView.
					Long idOperacion = new Long(cipherService.decode(new BigInteger(valor.get("operacionID").toString())));
					String sourceCompare = "-1";
					String targetCompare = "-1";

					// The branch is the second '-' separated part of the account text, for example
					// "191" from "1-191-4567". If either value is missing or has no second part,
					// the exception is logged. The comparison then uses whatever was set before,
					// starting from "-1".
					try{
						sourceCompare = valor.get("sourceAccount").toString().split("-")[1];
						targetCompare = valor.get("targetAccount").toString().split("-")[1];
					}catch(Exception e){
						logger.error("", e);
					}
					// With both filters set, both branches must match. With only one set, only
					// that branch counts. Example: source filter "191" and target filter empty
					// keep every operation whose source branch is "191".
					boolean canInsert = false;
					if(filialAdherente.length() != 0){
						canInsert = filialAdherente.equals(sourceCompare);
						if (canInsert)
							logger.info("This sourceBranch ["+filialAdherente+"] match with this other value ["+sourceCompare+"]");
					}
					if(filialDestino.length() != 0){
						canInsert = (filialAdherente.length() != 0) ? canInsert && filialDestino.equals(targetCompare) : filialDestino.equals(targetCompare);
						if (canInsert)
							logger.info("This sourceBranch ["+filialDestino+"] match with this other value ["+targetCompare+"]");
					}

					if(canInsert){
						logger.info("putting this element ["+idOperacion+"] into List \"filteredIdOperations\"");
						filteredIdOperations.add(idOperacion);
					}
				}
				if (filteredIdOperations.size() != 0){
					one.put(ViewConstants.CONSULTAR_ACTIVIDAD_ADHERENTE_OPERACIONES, filteredIdOperations);
					ret.put(element, one);
				}
				logger.info("Ending second iteration at "+(System.currentTimeMillis() - ini));
			}
		}
		logger.info("Ending first iteration at "+(System.currentTimeMillis() - ini));
		logger.info("Result: " + ret);
		logger.info("getting out from applyBranchesFilter in "+(System.currentTimeMillis() - ini));
		return ret;
	}

	/**
	 * Shows the adherent's service limit for this operation's component. The adherent comes from
	 * the current state's operator. The contract component comes from the named query on adherent
	 * and component code, and only the first row is used. The limit chosen is the one in the
	 * source account's currency. Missing parts give "N/A", and the currency fields give empty
	 * text.
	 */
	@Override
	public Map getLimiteServicioView(Long idOperacion, Map loggerMap) throws Exception{
		Map rv = CollectionFactory.createMap();

		try {
			Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
			EstadoOperacion estado = retrieveByPK(entityManager, EstadoOperacion.class, operacion.getUltimoEstadoId());
			Adherente adherente = estado.getOperadorInvolucrado().getAdherente();

			NamedQuery query = new NamedQuery(ContractComponent.class, "adherente.limites.por.servicio");
			Component componente = retrieveByBusinessPK(entityManager, Component.class, operacion.getTipoOperacion().getComponentBusinessPK());
			Map parameters = CollectionFactory.createMap();
			parameters.put("adherentId", adherente.getId());
			parameters.put("componentCode", operacion.getTipoOperacion().getComponentBusinessPK());
			query.setParameters(parameters);

			List select = executeQuery(entityManager, query, true);
			Iterator iter = select.iterator();
			ContractComponent ccomp = null;
			Set limits = CollectionFactory.createSet();
			if (iter.hasNext()){
				ccomp = (ContractComponent) iter.next();
				limits = ccomp.getMaxAuthorizedLimits();
			}

			// Obtengo la cuenta desde donde se debitaria
			Limit limiteAdherenteComponent = null;
			// The source account id from operacionEJB is parsed with new Long, and the account
			// must exist because its currency is read below.
			Account cuentaOrigen = retrieveByPK(entityManager, Account.class, new Long(operacionEJB.getSourceAccount(operacion)) );
			for( Iterator iterator = limits.iterator();
				 iterator.hasNext();
			){
				// Currencies are compared by id, and the first matching limit is used.
				Limit element = (Limit) iterator.next();
				if (element.getCurrency().getId().equals(
							cuentaOrigen.getCurrency().getId()) ){
					limiteAdherenteComponent = element;
					break;
				}
			}

			String na = new String("N/A");
			String n  = new String("");

			rv.put("servicio",				(componente.getDescription() != null)? componente.getDescription() : na);
			rv.put("idServicio",			(ccomp != null && ccomp.getId() != null)? ccomp.getId().toString() : na);
			rv.put("adherentId",			adherente.getId().toString());
			rv.put("limiteMonedaSymbol",	(limiteAdherenteComponent != null)? limiteAdherenteComponent.getCurrency().getSymbol() : n);
			rv.put("limiteMonedaDescription",(limiteAdherenteComponent != null)? limiteAdherenteComponent.getCurrency().getDescription() : n);
			rv.put("limiteAmount",			(limiteAdherenteComponent != null)? NumberFormaterCBK.format( new Double(limiteAdherenteComponent.getAmount().doubleValue())) : na);
			rv.put("limitePK",				(limiteAdherenteComponent != null)? limiteAdherenteComponent.getId().toString() : na);

			return rv;

		} catch (Exception t){
			logger.error("", t);
			throw t;
		}
	}

	/**
	 * Lists retained operations for authorization from the named query
	 * "view.transf.pendientes.autorizar". The query is extended with text conditions and an ORDER
	 * BY on the mainframe number. Placeholders 1 and 2 are the date range, and 3 onward are the
	 * string filters in the order they were appended. Each row is enriched from the entities and
	 * from viewOperacionDetail, of which only simboloMoneda is read.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getTransfPendientesAutorizar(Map filter, Map loggerMap) throws Exception{

		StringBuffer whereClause = new StringBuffer();
		List<String> whereParams = new ArrayList<String>();

		// tipo de estado de la operacion
		Long tipoOperac = PKConstants.ESTADO_OPERACION_RETENIDA;
		// The state and branch values are written inline as numbers; only mainframe id, name and
		// document become '?' parameters.
		whereClause.append(" AND tipo.TE_BUSINESS_ID = ").append(tipoOperac).append("");

		// id mainframe adherente
		String adherenteId = (String) filter.get(ViewConstants.CONSULTAR_TRANSACCIONES_NROADHERENTE);
		if( (adherenteId != null) && (! adherenteId.equals("")) ){
			whereClause.append(" AND adh.ADH_ID_MAINFRAME = ?");
			whereParams.add(adherenteId);
		}
		// nombre del adherente
		String name = (String)filter.get(ViewConstants.CONSULTAR_TRANSACCIONES_NOMBRE);
		if( (name != null) && (!name.equals("")) ){
			// Substring match on the uppercased name, with % added on both sides in SQL.
			whereClause.append(" AND adh.ADH_RAZON_SOCIAL LIKE '%' || ? || '%'");
			whereParams.add(name.toUpperCase());
		}

		Long sucursalId = (Long)filter.get(ViewConstants.CONSULTAR_TRANSACCIONES_FILIAL);
		if( sucursalId != null ){
			whereClause.append(" AND suc.SUCUR_BUSINESS_ID = ").append(sucursalId).append("");
		}

		String docOperadorId = (String)filter.get(ViewConstants.CONSULTAR_TRANSACCIONES_DOCUMENTO);
		if( (docOperadorId != null) && (!docOperadorId.equals("")) ){
			whereClause.append(" AND adh.ADH_NRO_DOC = ?");
			whereParams.add(docOperadorId);
		}

		// Both "tipoOpDistinct" and "tipoOp" are required. The flag chooses between excluding that
		// operation type and keeping only that type, compared by its database id.
		boolean distinct =  ((Boolean)filter.get("tipoOpDistinct")).booleanValue();
		Long tipo = (Long)filter.get("tipoOp");
		TipoOperacion tipoOp = retrieveByBusinessPK(entityManager, TipoOperacion.class, tipo);
		Long tipoId = tipoOp.getId();
		if(distinct) {
			whereClause.append(" AND  op.T_OPER_ID <> ").append(tipoId);
		}else{
			whereClause.append(" AND  op.T_OPER_ID = ").append(tipoId);
		}

		// ORDER BY is appended last, so every condition must be added before this line.
		whereClause.append(" ORDER BY adh.ADH_ID_MAINFRAME");

		// Without fechaDesde the range starts now. fechaHasta, or now when absent, is moved one
		// day forward; a fechaHasta at midnight becomes midnight of the next day.
		Calendar calendar = Calendar.getInstance();
		Date fechaDesde = (Date) filter.get(ViewConstants.CONSULTAR_TRANSACCIONES_FECHA_DESDE);
		Timestamp desde = null;
		if( fechaDesde != null ){
			desde  =  new Timestamp(fechaDesde.getTime());
		}else{
			desde = new Timestamp(calendar.getTime().getTime());
		}

		Date fechaHasta = (Date) filter.get(ViewConstants.CONSULTAR_TRANSACCIONES_FECHA_HASTA);
		if( fechaHasta != null ){
			calendar.setTime(fechaHasta);
		}
		calendar.add(Calendar.DATE, 1);
		Timestamp hasta = new Timestamp( calendar.getTime().getTime() );

		BancaPreparedStatement bancaPreparedStatement = null;

		try {
			NamedQuery nQuery = new NamedQuery(View.class,
					"view.transf.pendientes.autorizar");
			String query = getQueryString(entityManager, nQuery) + whereClause.toString();
			query = query.replace('\n', ' ');
			query = query.replace('\t', ' ');

			bancaPreparedStatement = new BancaPreparedStatement(query);
			bancaPreparedStatement.setTimestamp(1, desde);
			bancaPreparedStatement.setTimestamp(2, hasta);
			// Positional parameters continue at 3 in the same order their '?' marks were appended:
			// mainframe id, then name, then document.
			int paramIndex = 3;
			for (String whereParam : whereParams) {
				bancaPreparedStatement.setString(paramIndex++, whereParam);
			}

			List registros = new LinkedList();
			Operacion operacion;
			TipoOperacion tipoOperacion;
			EstadoOperacion lastOperationState;
			Map detalleOperacion;
			ResultSet rs = bancaPreparedStatement.executeQuery();

			Long	adhID;
			Long	adhIDMainframe;
			String	razonSocial;
			String descripcionOperacion;
            Double  importe;
            Long 	suc;
            Long 	nroOperacion;
            Long	tipoOperacionId;
            String retentionDate;
            String telefono;
			String simboloMoneda;
			Map registro;
            while (rs.next()) {
            	adhID  			= new Long(rs.getLong("AD_ID"));
            	adhIDMainframe  = new Long(rs.getLong("AD_ID_MAINFRAME"));
            	razonSocial     = rs.getString("AD_RAZON_SOCIAL");
            	telefono        = rs.getString("DOM_AD_TELEFONO");
            	suc				= new Long(rs.getLong("AD_SUCUR_ID"));
            	nroOperacion 	= new Long(rs.getLong("NRO_OP"));
            	tipoOperacionId = new Long(rs.getLong("TIPO_OP"));

            	operacion = retrieveByPK(entityManager, Operacion.class, nroOperacion);
            	tipoOperacion = retrieveByPK(entityManager, TipoOperacion.class, tipoOperacionId);
            	descripcionOperacion = tipoOperacion.getShortDescription();

            	importe  = new Double(rs.getDouble("IMPORTE"));

            	lastOperationState = retrieveByPK(entityManager, EstadoOperacion.class, operacion.getUltimoEstadoId());

            	retentionDate = DateUtils.getDateTimeFormat(lastOperationState.getFechaCreacion(),
    		  						   			           "dd/MM/yyyy - HH:mm:ss");
            	// Called directly, not through the container, so it runs in this same transaction
            	// and also records its own log event.
            	detalleOperacion = viewOperacionDetail(nroOperacion, loggerMap);
            	simboloMoneda = (String)detalleOperacion.get("simboloMoneda");

            	registro = CollectionFactory.createMap();
            	registro.put("idAdherente", adhID);
            	registro.put("idMainframeAdherente", adhIDMainframe);
            	registro.put("nombreAdherente", razonSocial);
            	if (telefono == null || telefono.equals("")) {
            		telefono = "N/D";
            	}
				registro.put("telefonoAdherente", telefono);
			    // The branch id comes from getLong, which gives 0 for SQL NULL, so the "N/D"
			    // branch is only reached when suc is null.
			    registro.put("sucursalAdherente", suc == null ? "N/D" : suc.toString() );
			    registro.put("secuencia", nroOperacion.toString());
			    registro.put("descripcion", descripcionOperacion);
			    registro.put("importe", importe);
			    registro.put("fecha", retentionDate);
			    registro.put("simboloMoneda", simboloMoneda);
			    registro.put("medio", operacion.getMedio() == null ? "" :
	            		operacion.getMedio().getDescripcionCorta());
				registros.add(registro);

            }
            // Closed on success only; the statement is closed in finally in every case.
            rs.close();
			return registros;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}finally{
			if(bancaPreparedStatement != null)bancaPreparedStatement.close();
		}
	}

	/***
	 * Carga el detalle de los atributos visibles del primer TEF de la operacion.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	@SuppressWarnings("unchecked")
	public List<DetalleOperacionDTO> getOperacionUnicaTefAttr(Long idOperacion, Map loggerMap) throws Exception{
		List<DetalleOperacionDTO> atributos = new ArrayList<DetalleOperacionDTO>();
		try {
			// Obtengo la operacion
			Operacion operacion = retrieveByPK(entityManager, Operacion.class, idOperacion);
			Set tef = operacion.getTefs();
			Iterator tefIterator = tef.iterator();
			if (tefIterator != null && tefIterator.hasNext()){
				Tef element = (Tef) tefIterator.next();
				DetalleOperacionDTO detalle = null;
				Iterator iterator;
				TefAtributoFormatter formatter = TefAtributoFormatter.getInstance();
				for (iterator = element.getAtributos().iterator(); iterator.hasNext();) {
					TefAtributoValue tefAtributes = (TefAtributoValue) iterator.next();
					TefAtributoDef def = tefAtributes.getTipoAtributo();
					// Both flags are unboxed here, so each must be non-null for attributes that
					// have a definition.
					if ( def != null && def.getVisible() && def.getVisibleBcaMovil() ){
						detalle = new DetalleOperacionDTO();
						detalle.setOrden(new Numeric(def.getIndexView().longValue()));
						detalle.setTitulo(def.getShortDescription());
						detalle.setValor(formatter.formatear(def, tefAtributes));
						detalle.setTipoDato(def.getTipoAtributo());
						atributos.add(detalle);
					}
				}
			}
		}catch (Exception e){
			logger.error("", loggerMap, e);
			throw e;
		}
		return atributos;
	}

}
