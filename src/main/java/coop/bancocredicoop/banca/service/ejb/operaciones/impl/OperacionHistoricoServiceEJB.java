package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.app.utilities.DB2HistoryServerStatement;
import com.dorberio.cbank.common.MapComparator;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.host.ExternalSystemMessage;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoOperacionTituloCampo;
import com.dorberio.cbank.domain.operaciones.TituloCampoOperacion;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.MalformedOperationException;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.domain.operaciones.OperacionHistorica;
import coop.bancocredicoop.domain.operaciones.TefHistorica;
import coop.bancocredicoop.dto.operaciones.OperacionHistoricaDTO;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
 * Service for operacion data.
 */
@Stateless
@Remote(OperacionHistoricoService.class)
@Local(OperacionHistoricoServiceLocal.class)
@RemoteBinding(jndiBinding = "OperacionHistoricoServiceEJB/remote")
@LocalBinding(jndiBinding = "OperacionHistoricoServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class OperacionHistoricoServiceEJB extends PersistenceService implements OperacionHistoricoService,
		OperacionHistoricoServiceLocal {

	private static String LOG_HEAD = "bcclbiservices - ";
	static Logger logger = Logger.getLogger(OperacionHistoricoServiceEJB.class);

	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	@EJB
	private OperacionServiceLocal operacionEJB;

	private static final String DB_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSSSS";

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	/**
	 * Returns a list with the historical operaciones of an adherente.
	 * 
	 * @param adherenteId
	 * @param fieldsToFilterMap
	 *            A Map with keys "filtroTipoOperacion", "filtroNroOperacion", "filtroFechaDesde", "filtroFechaHasta"
	 * @return List<Map_<String, Object>> A list of Maps, each filled with:
	 *         <ul>
	 *         <li>nroOperacion Operacion ID
	 *         <li>tipoOperacionBusinessPK Tipo de Operacion business ID
	 *         <li>tipoOperacion Tipo de Operacion Descripcion
	 *         <li>estadoOperacionBusinessPk Tipo de Estado business ID
	 *         <li>estadoOperacion Tipo de Estado Descripcion
	 *         <li>fecha Tipo de Estado Fecha
	 *         <li>importe Operacion Monto
	 *         <li>canPrintTicket
	 *         <li>tipoCuentaOrigen
	 *         <li>numeroCuentaOrigen
	 *         </ul>
	 *         or null if the query fails.
	 * @throws Exception
	 *             .
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getOperacionesByAdherente(Long adherenteId, Long operadorId, Map fieldsToFilterMap, Map loggerMap)
			throws Exception {
		// Logging
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		// The log event is saved before the query runs, so a record exists even when the query
		// later fails.
		event.log("operador-id", operadorId);
		event.save(manager);

		List result = null;
		DB2HistoryServerStatement sttmt = null;
		String message = "";
		try {
			StringBuffer query = new StringBuffer();
			message = ("Parsing parameters: AdherenteId = " + adherenteId.toString() + " OperadorId = "
					+ operadorId.toString() + " Fields = " + fieldsToFilterMap.toString());

			String nroOperacion = (String) fieldsToFilterMap.get("filtroNroOperacion");
			String tipoOperacion = (String) fieldsToFilterMap.get("filtroTipoOperacion");
			String fechaDesde = (String) fieldsToFilterMap.get("filtroFechaDesde");
			String fechaHasta = (String) fieldsToFilterMap.get("filtroFechaHasta");

			query
					.append("SELECT BC_HISTORICO_OPERACIONES.OPER_ID AS OPERACION_ID"
							+ ", BC_HISTORICO_OPERACIONES.T_BUSINESS_ID AS TO_BUSINESS_ID"
							+ ", BC_HISTORICO_OPERACIONES.T_OPER_DESCRIP AS TO_DESCRIP"
							+ ", BC_HISTORICO_OPERACIONES.TE_BUSINESS_ID AS TE_BUSINESS_PK"
							+ ", BC_HISTORICO_OPERACIONES.TE_DESCRIP AS TE_DESCRIP"
							+ ", BC_HISTORICO_OPERACIONES.ES_OPER_FECHA AS ES_OPER_FECHA"
							+ ", BC_HISTORICO_OPERACIONES.OPER_IMPORTE_TOTAL AS OPERACION_MONTO"
							+ ", BC_HISTORICO_OPERACIONES.T_OPER_CAN_PRINT_TICKET AS TO_CAN_PRINT"
							+ ", BC_HISTORICO_OPERACIONES.OPER_TIPO_CUENTA_ORIGEN AS TPO_CTA_ORIGEN"
							+ ", BC_HISTORICO_OPERACIONES.OPER_CUENTA_ORIGEN AS NRO_CTA_ORIGEN"
							+ " FROM BIP.BC_HISTORICO_OPERACIONES AS BC_HISTORICO_OPERACIONES WHERE");

			// Add filters; numeric filters are parsed so no raw text reaches the query
			query.append(" BC_HISTORICO_OPERACIONES.ADH_ID = " + adherenteId.toString());
			if (!StringUtils.isEmpty(nroOperacion)) { // if filtroNroOperacion
				// When an operation number is given, the type and date filters are ignored. The
				// adherente condition still applies, so only that adherente's operation is
				// returned. Long.valueOf throws on non-numeric text, the catch below logs it, and
				// the method returns null.
				query.append(" AND BC_HISTORICO_OPERACIONES.OPER_ID = " + Long.valueOf(nroOperacion.trim()));
			} else {
				if (!StringUtils.isEmpty(tipoOperacion)) { // if filtroTipoOperacion
					query.append(" AND BC_HISTORICO_OPERACIONES.T_BUSINESS_ID = " + Long.valueOf(tipoOperacion.trim()));
				}
				// The date range applies only when both bounds are present; a single bound is
				// ignored.
				if (!StringUtils.isEmpty(fechaDesde) && !StringUtils.isEmpty(fechaHasta)) { // if
					// filtroFechaDesde
					Date dFechaHasta = DateUtils.getDateFromString(fechaHasta, "dd/MM/yyyy");
					// The end date is parsed and reformatted before conversion, so a value such as
					// "1/2/2024" comes out as "01/02/2024". Both bounds go through DATE(), so the
					// time of day plays no part and the range includes both end days.
					fechaHasta = DateUtils.getDateTimeFormat(dFechaHasta, "dd/MM/yyyy");
					query
							.append(" AND DATE(BC_HISTORICO_OPERACIONES.ES_OPER_FECHA) BETWEEN DATE('"
									+ DateUtils.changeDateFormat(fechaDesde, "dd/MM/yyyy", DB_DATE_TIME_FORMAT)
									+ "') AND DATE('" + DateUtils.changeDateFormat(fechaHasta, "dd/MM/yyyy", DB_DATE_TIME_FORMAT)
									+ "')");
				}
			}
			// Rows are sorted by day only, so operations on the same day come back in no set
			// order.
			query.append(" ORDER BY DATE(BC_HISTORICO_OPERACIONES.ES_OPER_FECHA) DESC");
			String sQuery = query.toString();
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = ("Ejecutando query: " + sQuery);
			sttmt = new DB2HistoryServerStatement(sQuery);

			String[] mapKeys = { "nroOperacion", "tipoOperacionBusinessPK", "tipoOperacion", "estadoOperacionBusinessPk",
					"estadoOperacion", "fecha", "importe", "canPrintTicket", "tipoCuentaOrigen", "numeroCuentaOrigen" };
			String[] resultKeys = { "OPERACION_ID", "TO_BUSINESS_ID", "TO_DESCRIP", "TE_BUSINESS_PK", "TE_DESCRIP",
					"ES_OPER_FECHA", "OPERACION_MONTO", "TO_CAN_PRINT", "TPO_CTA_ORIGEN", "NRO_CTA_ORIGEN" };
			logger.debug(LOG_HEAD + "Query to execute " + sQuery);
			result = sttmt.executeQueryToList(mapKeys, resultKeys);
			logger.debug(LOG_HEAD + message + ".............[ OK ]\n");
			message = "formateando el listado de operaciones historicas pedidas";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
		} catch (Exception ex) {
			logger.error(LOG_HEAD + "Excetion rise on OperacionHistoricoEJB.getOperacionesByAdherente "
					+ ex.getLocalizedMessage(), ex);
		} finally {
			if (sttmt != null)
				sttmt.close();
		}
		return result;
	}

	/**
	 * Returns operacion detail data.
	 * 
	 * @param operacionId
	 *            Operacion ID
	 * @return Map with:
	 *         <ul>
	 *         <li>operationAttributesHeaderList list with the common fields of the operacion
	 *         <li>operationAttributesBodyList map with the table data and its metadata
	 *         <li>reporteOperacion report name of the Tipo de Operacion
	 *         </ul>
	 *         or null if nothing was found or the query fails.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Map getOperacionDetail(Long operacionId, Map loggerMap) throws Exception {
		List result = null;
		DB2HistoryServerStatement sttmt = null;
		String message = "";
		Map operationDetail = null;
		try {
			StringBuffer query = new StringBuffer();
			message = ("Parsing parameters: OperacionId = " + operacionId.toString());

			query
					.append("SELECT BC_HISTORICO_OPERACIONES.OPER_ID AS OPERACION_ID"
							+ ", BC_HISTORICO_OPERACIONES.OPER_SEQ_NUMBER AS OPERACION_SECUENCIA"
							+ ", BC_HISTORICO_OPERACIONES.ADH_ID_MAINFRAME AS ADH_ID_MAINFRAME"
							+ ", BC_HISTORICO_OPERACIONES.T_BUSINESS_ID AS TO_BUSINESS_ID"
							+ ", BC_HISTORICO_OPERACIONES.T_OPER_CAN_PRINT_TICKET AS TO_CAN_PRINT"
							+ ", BC_HISTORICO_OPERACIONES.T_OPER_DESCRIP AS TO_DESCRIP"
							+ ", BC_HISTORICO_OPERACIONES.T_OPER_NOMBRE_REPORTE AS TO_REPORTE"
							+ ", BC_HISTORICO_OPERACIONES.TE_BUSINESS_ID AS TE_BUSINESS_PK"
							+ ", BC_HISTORICO_OPERACIONES.TE_DESCRIP AS TE_DESCRIP"
							+ ", BC_HISTORICO_OPERACIONES.ES_OPER_MSG AS ES_OPER_MSG"
							+ ", BC_HISTORICO_OPERACIONES.ES_OPER_FECHA AS ES_OPER_FECHA"
							+ ", BC_HISTORICO_OPERACIONES.OPER_IMPORTE_TOTAL AS OPERACION_MONTO"
							+ ", BC_HISTORICO_OPERACIONES.OPER_TIPO_CUENTA_ORIGEN AS TPO_CTA_ORIGEN"
							+ ", BC_HISTORICO_OPERACIONES.OPER_CUENTA_ORIGEN AS NRO_CTA_ORIGEN"
							+ ", BC_HISTORICO_OPERACIONES.FECHA_ACTIVACION AS FECHA_ACTIVACION"
							+ ", BC_HISTORICO_OPERACIONES.FECHA_PAGO AS FECHA_PAGO"
							+ " FROM BIP.BC_HISTORICO_OPERACIONES WHERE");

			// Add filters
			if (operacionId != null) {
				query.append(" BC_HISTORICO_OPERACIONES.OPER_ID = " + operacionId);
			}

			String sQuery = query.toString();
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = ("Ejecutando query: " + sQuery);
			sttmt = new DB2HistoryServerStatement(sQuery);

			String[] mapKeys = { "nroOperacion", "secuenciaOperacion", "nroAdherente", "tipoOperacionBusinessPK",
					"canPrintTicket", "tipoOperacion", "reporteOperacion", "estadoOperacionBusinessPk",
					"estadoOperacion", "mensajeEstado", "fecha", "importe", "tipoCuentaOrigen", "numeroCuentaOrigen",
					"fechaActivacion", "fechaPago" };
			String[] resultKeys = { "OPERACION_ID", "OPERACION_SECUENCIA", "ADH_ID_MAINFRAME", "TO_BUSINESS_ID",
					"TO_CAN_PRINT", "TO_DESCRIP", "TO_REPORTE", "TE_BUSINESS_PK", "TE_DESCRIP", "ES_OPER_MSG",
					"ES_OPER_FECHA", "OPERACION_MONTO", "TPO_CTA_ORIGEN", "NRO_CTA_ORIGEN", "FECHA_ACTIVACION",
					"FECHA_PAGO" };
			logger.debug(LOG_HEAD + "Query to execute " + sQuery);
			result = sttmt.executeQueryToList(mapKeys, resultKeys);
			logger.debug(LOG_HEAD + message + ".............[ OK ]\n");
			message = "formateando operacion pedida";
			// Only the first row is used. getHeaderFields and getBodiesFields can throw, for
			// example when there are no TEFs; the catch below logs it and the method then returns
			// null.
			if (!CollectionUtils.isEmpty(result)) {
				Iterator iter = result.iterator();
				if (iter.hasNext()) {
					Map operacionResultado = (Map) iter.next();

					operationDetail = CollectionFactory.createMap();
					operationDetail.put("operationAttributesHeaderList", this.getHeaderFields(operacionResultado));
					operationDetail.put("operationAttributesBodyList", this.getBodiesFields(operacionResultado));

					// The report name comes straight from the row; it is null when the column is
					// empty.
					operationDetail.put("reporteOperacion", operacionResultado.get("reporteOperacion"));
				}
			}
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
		} catch (Exception ex) {
			logger.error(LOG_HEAD + "Excetion rise on OperacionHistoricoEJB.getOperacionDetail "
					+ ex.getLocalizedMessage(), ex);
		} finally {
			if (sttmt != null)
				sttmt.close();
		}
		return operationDetail;
	}

	/**
	 * Create a list of Map with a common information of Operation, sorted by META_DATA_COLUMN_INDEX.
	 * 
	 * @param result
	 *            Map that has the general operation information
	 * @return List<Map<String,Object>> List with one Map per field: adherente, nro operacion, nro secuencia, tipo de
	 *         operacion, estado, observacion del estado, cuenta origen, fecha de activacion, fecha de pago and monto
	 *         total.
	 * @throws MalformedOperationException
	 * @throws Exception
	 * 
	 */
	private List getHeaderFields(Map result) throws MalformedOperationException, Exception {
		List returnValue = CollectionFactory.createList();
		Map valueMap = null;

		// The negative META_DATA_COLUMN_INDEX values set the display order; the final sort puts
		// -140 first and -30 last. A new field needs a free index placed where it should show.
		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Nro. Adherente:");
		valueMap.put("Valor", result.get("nroAdherente"));
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-140"));
		returnValue.add(valueMap);

		// The casts here and below assume the history driver returns INTEGER columns as Integer;
		// any other type makes them throw ClassCastException.
		Integer operacionId = (Integer) result.get("nroOperacion");
		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Nro. Operaci&oacute;n:");
		valueMap.put("Valor", operacionId);
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-130"));
		returnValue.add(valueMap);

		//Seteo el numero de secuencia de la operacion.
		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Nro. Secuencia:");
		if (result.get("secuenciaOperacion") == null)
			valueMap.put("Valor", "N/A");
		else
			valueMap.put("Valor", result.get("secuenciaOperacion"));
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-120"));
		returnValue.add(valueMap);

		Integer tipoOperacionBusinessPK = (Integer) result.get("tipoOperacionBusinessPK");
		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Tipo de Operaci&oacute;n:");
		valueMap.put("Valor", result.get("tipoOperacion"));
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-110"));
		valueMap.put("tipoOperacionBusinessPk", tipoOperacionBusinessPK);
		returnValue.add(valueMap);

		valueMap = CollectionFactory.createMap();
		valueMap.put("META_DATA", "Estado Operaci&oacute;n:");
		valueMap.put("Valor", result.get("estadoOperacion"));
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-80"));
		valueMap.put("tipoEstadoBusinessPk", result.get("estadoOperacionBusinessPk"));
		returnValue.add(valueMap);

		//Seteo la nueva observacion del mensaje de estado de la operacion.
		String hostMessageForLastStateOperation = (String) result.get("mensajeEstado");
		// A mapped message replaces the host code only when the mapping is non-empty; otherwise
		// the raw host code is shown.
		String externalSystemMessage = operacionEJB.getExternalSystemMessaje(hostMessageForLastStateOperation);
		if (!StringUtils.isEmpty(externalSystemMessage)) {
			hostMessageForLastStateOperation = externalSystemMessage;
		}
		valueMap = CollectionFactory.createMap();
		valueMap.put("Valor", hostMessageForLastStateOperation);
		valueMap.put("META_DATA", "Observaci&oacute;n del Estado:");
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-70"));
		returnValue.add(valueMap);

		valueMap = CollectionFactory.createMap();
		// The type alone is never shown; with only a number the number is shown on its own, and
		// with both you get "type number".
		if (result.get("tipoCuentaOrigen") == null && result.get("numeroCuentaOrigen") == null) {
			valueMap.put("Valor", "N/A");
		} else if (result.get("tipoCuentaOrigen") == null && result.get("numeroCuentaOrigen") != null) 
			valueMap.put("Valor", (String) result.get("numeroCuentaOrigen"));
		else if (result.get("tipoCuentaOrigen") != null && result.get("numeroCuentaOrigen") == null)
			valueMap.put("Valor", "N/A");
		else if (result.get("tipoCuentaOrigen") != null && result.get("numeroCuentaOrigen") != null)
			valueMap.put("Valor", (String) result.get("tipoCuentaOrigen") + " " + (String) result.get("numeroCuentaOrigen"));
		valueMap.put("META_DATA", "Cuenta origen:");
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-60"));
		returnValue.add(valueMap);

		valueMap = CollectionFactory.createMap();
		// This expects a "yyyy-MM-dd..." string, e.g. "2023-07-15" becomes "15/07/2023". A null
		// date throws NullPointerException, and a shorter string throws
		// StringIndexOutOfBoundsException.
		String fecha = ((String) result.get("fechaActivacion")).replaceAll("-", "/");
		valueMap.put("Valor", fecha.substring(8, 10) + "/" + fecha.substring(5, 7) + "/" + fecha.substring(0, 4)); //dd/mm/yyyy
		valueMap.put("META_DATA", "Fecha de activaci&oacute;n:");
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-50"));
		returnValue.add(valueMap);

		//Seteo la fecha de pago.
		valueMap = CollectionFactory.createMap();
		fecha = ((String) result.get("fechaPago")).replaceAll("-", "/");
		valueMap.put("Valor", fecha.substring(8, 10) + "/" + fecha.substring(5, 7) + "/" + fecha.substring(0, 4)); //dd/mm/yyyy
		valueMap.put("META_DATA", "Fecha de pago:");
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-40"));
		returnValue.add(valueMap);

		valueMap = CollectionFactory.createMap();
		// getMonedaOperacion may run twice, and each call is another database query. When it
		// returns "N/A" the amount is shown without a currency sign.
		if ("N/A".equals(getMonedaOperacion(operacionId, tipoOperacionBusinessPK))) {
			valueMap.put("Valor", new NumberFormaterCBK().format((Double) result.get("importe")));
		} else {
			valueMap.put(
					"Valor",
					new StringBuilder().append(getMonedaOperacion(operacionId, tipoOperacionBusinessPK)).append(" ")
							.append(new NumberFormaterCBK().format((Double) result.get("importe"))).toString());
		}
		valueMap.put("META_DATA", "Monto total:");
		valueMap.put("META_DATA_COLUMN_INDEX", new Short("-30"));
		returnValue.add(valueMap);

		Collections.sort(returnValue, new MapComparator("META_DATA_COLUMN_INDEX"));

		return returnValue;
	}

	private String getFecha(String fecha) {
		// This expects at least 19 characters in "yyyy-MM-dd HH:mm:ss" form, e.g. "2023-07-15
		// 10:20:30.000" becomes "15/07/2023 - 10:20:30".
		fecha = fecha.replaceAll("-", "/").substring(0, 19);
		return fecha.substring(8, 10) + "/" + fecha.substring(5, 7) + "/" + fecha.substring(0, 4) + " -"
				+ fecha.substring(10, fecha.length()); //dd/mm/yyyy - hh:mi:ss
	}

	/**
	 * Create Map with custom information of operacion shown in the table in operation detail.
	 * 
	 * @param result
	 *            Map with the general operation information
	 * @return Map with the table data ("Valor") and its metadata ("META_DATA") built from the TEFs of the operacion.
	 * @throws MalformedOperationException
	 *             if the operacion has no TEFs
	 * @throws Exception
	 * 
	 */
	private Map getBodiesFields(Map result) throws MalformedOperationException, Exception {
		List lista = null;
		Map returnValue = null;

		DB2HistoryServerStatement sttmt = null;

		Integer operacionId = (Integer) result.get("nroOperacion");
		// A null tipoOperacionBusinessPK throws NullPointerException before any query runs.
		Long idTipoOperacion = new Long(((Integer) result.get("tipoOperacionBusinessPK")).longValue());

		try {
			StringBuffer query = new StringBuffer();

			query
					.append("SELECT HTEF.TARGET_ACCOUNT_TYPE AS CAMPO1, HTEF.TARGET_ACCOUNT_NUMBER AS CAMPO2, HTEF.TARGET_ACCOUNT_CBU AS CAMPO3, HTEF.TARGET_BENEFICIARIO AS CAMPO4, HTEF.TARGET_MONEDA AS CAMPO5, HTEF.TARGET_AMOUNT AS CAMPO6, HTEF.TE_DESCRIP AS TEF_ESTADO, HTEF.ES_TEF_HOST_MSG AS TEF_ESTADO_OBS FROM BIP.BC_HISTORICO_OPERACIONES_TEFS AS HTEF WHERE ");
			query.append(" HTEF.OPER_ID = " + operacionId.toString());

			query.append(" ORDER BY HTEF.TEF_ID ASC");

			String sQuery = query.toString();
			String message = ("Ejecutando query: " + sQuery);
			sttmt = new DB2HistoryServerStatement(sQuery);

			String[] mapKeys = { "campo1", "campo2", "campo3", "campo4", "campo5", "campo6", "estado", "mensajeEstado" };
			String[] resultKeys = { "CAMPO1", "CAMPO2", "CAMPO3", "CAMPO4", "CAMPO5", "CAMPO6", "TEF_ESTADO",
					"TEF_ESTADO_OBS" };
			lista = sttmt.executeQueryToList(mapKeys, resultKeys);
			logger.debug(LOG_HEAD + message + ".............[ OK ]\n");
			if (CollectionUtils.isEmpty(lista)) {
				// An operation without TEFs counts as malformed. The exception is rethrown to the
				// caller instead of returning an empty table.
				throw new MalformedOperationException();
			}
			// Armo la lista con los datos de la tabla
			returnValue = crearCamposTabla(lista, idTipoOperacion);
		} catch (MalformedOperationException ex) {
			logger.error("", ex);
			throw ex;
		} catch (Exception ex) {
			logger.error(LOG_HEAD + "Excetion rise on OperacionHistoricoEJB.getAtributoOperacion "
					+ ex.getLocalizedMessage(), ex);
			throw ex;
		} finally {
			if (sttmt != null)
				sttmt.close();
		}
		return returnValue;
	}

	/**
	 * crea la lista que finalmente se mostrara en la tabla con los campos y los valores de cada operacion
	 * 
	 * @param lista
	 * @param idTipoOperacion
	 * @return Map con una lista data y una lista metaData, que representa los datos de la tabla y su respectiva metadata
	 * @throws MalformedOperationException
	 * @throws Exception
	 */
	@Override
	public Map crearCamposTabla(List lista, Long idTipoOperacion) throws MalformedOperationException, Exception {
		Map map = CollectionFactory.createMap();
		List bodyDataList = new LinkedList();
		List metadataList = new LinkedList();
		Map itemMetaData = CollectionFactory.createMap();

		//se buscan los titulos de columna para el tipo de operacion
		TipoOperacion tipoOperacion = retrieveByBusinessPK(this.manager, TipoOperacion.class,
				idTipoOperacion);

		//Se agrega el registro vacio del collapsible.

		itemMetaData.put("Valor", "una imagen");
		// The collapsible column comes first at index -100. The type columns use index 0 and are
		// placed after it, and Estado (-20) and estadoObs (-10) are added last, so the list order
		// is the display order and nothing sorts it here.
		itemMetaData.put("META_DATA", "COLUMN_WITH_ROW_COLLAPSIBLE");
		itemMetaData.put("META_DATA_COLUMN_INDEX", new Short((short) -100));
		metadataList.add(itemMetaData);

		metadataList.addAll(createMetaDataList(tipoOperacion));
		int entityIndex = 0;

		// se crea la lista de filas de la tabla
		for (Iterator iter = lista.iterator(); iter.hasNext();) {
			Map tef = (Map) iter.next();
			Map valores = CollectionFactory.createMap();

			// The keys are "campo" plus the configured order, which match the CAMPO1..CAMPO6
			// aliases of the TEF query. An order outside 1..6 always shows "N/A".
			for (TipoOperacionTituloCampo totc : (Set<TipoOperacionTituloCampo>) tipoOperacion.getOrdenesCampos()) {
				if (tef.get("campo" + totc.getOrden()) == null) {
					valores.put("campo" + totc.getOrden(), "N/A");
				} else {
					valores.put("campo" + totc.getOrden(), tef.get("campo" + totc.getOrden()));
				}
			}
			valores.put("Estado", (String) tef.get("estado"));

			if (tef.get("mensajeEstado") != null) {
				String estadoObs = operacionEJB.getExternalSystemMessaje((String) tef.get("mensajeEstado"));
				// Unlike the header, an empty mapped message is kept here; the raw code is used
				// only when the lookup returns null.
				valores.put("estadoObs", estadoObs != null ? estadoObs : (String) tef.get("mensajeEstado"));
			} else {
				valores.put("estadoObs", "");
			}
			valores.put("COLUMN_WITH_ROW_COLLAPSIBLE", CollectionFactory.createList());
			//variable que se puede utilizar para identificar una determinada fila
			entityIndex++;
			valores.put("entityIndex", String.valueOf(entityIndex));
			bodyDataList.add(valores);
		}

		itemMetaData = CollectionFactory.createMap();
		itemMetaData.put("Valor", "Estado");
		itemMetaData.put("META_DATA", "Estado");
		itemMetaData.put("META_DATA_COLUMN_INDEX", new Short((short) -20));
		metadataList.add(itemMetaData);

		itemMetaData = CollectionFactory.createMap();
		itemMetaData.put("Valor", "Observaci&oacute;n del Estado ");
		itemMetaData.put("META_DATA", "estadoObs");
		itemMetaData.put("META_DATA_COLUMN_INDEX", new Short((short) -10));
		metadataList.add(itemMetaData);

		map.put("Valor", bodyDataList);
		map.put("META_DATA", metadataList);

		return map;
	}

	private List createMetaDataList(TipoOperacion tipoOperacion) {
		Map itemMetaData;
		int i = 0;
		List metadataList = new LinkedList();

		//se arma la lista de titulos ordenados.
		List<TituloCampoOperacion> titulosOrdenados = ordenarListaTitulos(tipoOperacion.getOrdenesCampos(), tipoOperacion
				.getTitulosCampos());
		// Titles are matched by position to this same iteration, so the Set must give the same
		// order here as in ordenarListaTitulos. When no title matches, find returns null and
		// getTituloCampo throws NullPointerException.
		for (TipoOperacionTituloCampo totc : (Set<TipoOperacionTituloCampo>) tipoOperacion.getOrdenesCampos()) {
			itemMetaData = CollectionFactory.createMap();
			itemMetaData.put("Valor", titulosOrdenados.get(i).getTituloCampo());
			itemMetaData.put("META_DATA", "campo" + totc.getOrden());
			itemMetaData.put("META_DATA_COLUMN_INDEX", 0);
			metadataList.add(itemMetaData);
			i++;
		}
		return metadataList;
	}

	/**
	 * ordena la lista de titulos de campos segun el orden que viene en la lista de orden TipoOperacionTituloCampo.
	 * 
	 * @param ordenes
	 * @param titulos
	 */
	private List<TituloCampoOperacion> ordenarListaTitulos(Set<TipoOperacionTituloCampo> ordenes,
			Set<TituloCampoOperacion> titulos) {
		List<TituloCampoOperacion> listaTitulosOrdenados = new ArrayList<TituloCampoOperacion>();

		for (TipoOperacionTituloCampo toptcmpo : ordenes) {
			listaTitulosOrdenados.add((TituloCampoOperacion) CollectionUtils.find(titulos, "tcoBusinessPK", toptcmpo
					.getTituloCampoBPK()));
		}
		return listaTitulosOrdenados;
	}

	/**
	 * Obtiene el simbolo monetario de una operacion.
	 * 
	 * @param operacionId
	 *            Operacion ID
	 * @return $ : pesos / U$S : dolares / N/A; para compra-venta de moneda extranjera, la moneda destino
	 */
	private String getMonedaOperacion(Integer operacionId, Integer tipoOperacionBusinessPk)
			throws MalformedOperationException, Exception {
		String sign = null;
		// For currency buy/sell operations the destination currency is returned unchanged; it can
		// be null when the TEF has no currency.
		if (tipoOperacionBusinessPk.equals(PKConstants.TIPO_OPER_COMPRA_VENTA_MONEX.intValue())) {
			sign = getMonedaDestinoOperacion(operacionId);
		} else {
			sign = getMonedaOrigenOperacion(operacionId);
			if (sign == null)
				sign = "N/A";
			else if (sign.endsWith("U$S"))
				sign = "U$S";
			else
				sign = "$";
		}
		return sign;
	}

	/**
	 * Obtiene la informacion de la cuenta origen de la operacion historica.
	 * 
	 * @param operacionId
	 * @return String moneda de la cuenta origen
	 * @throws SQLException
	 */
	private String getMonedaOrigenOperacion(Integer operacionId) throws SQLException {
		List lista = null;
		String result = null;
		DB2HistoryServerStatement sttmt = null;

		try {
			StringBuffer query = new StringBuffer();

			query
					.append("SELECT BC_HISTORICO_OPERACIONES.OPER_TIPO_CUENTA_ORIGEN AS TPO_CTA_ORIGEN FROM BIP.BC_HISTORICO_OPERACIONES AS BC_HISTORICO_OPERACIONES WHERE");
			query.append(" BC_HISTORICO_OPERACIONES.OPER_ID = " + operacionId.toString());

			String sQuery = query.toString();
			String message = ("Ejecutando query: " + sQuery);
			sttmt = new DB2HistoryServerStatement(sQuery);

			String[] mapKeys = { "valor" };
			String[] resultKeys = { "TPO_CTA_ORIGEN" };
			lista = sttmt.executeQueryToList(mapKeys, resultKeys);
			logger.debug(LOG_HEAD + message + ".............[ OK ]\n");

			// Throws NoSuchElementException when no row matches; that exception is not caught as
			// SQLException and reaches the caller.
			Map element = (Map) lista.iterator().next();
			result = (String) element.get("valor");
		} catch (SQLException e) {
			this.logger.error(LOG_HEAD + "Excetion rise on OperacionHistoricoEJB.getMonedaOrigenOperacion "
					+ e.getLocalizedMessage(), e);
			throw e;
		} finally {
			if (sttmt != null)
				sttmt.close();
		}
		return result;
	}

	/**
	 * Obtiene la moneda destino del primer TEF de una operacion de compra-venta de moneda extranjera.
	 * 
	 * @param operacionId
	 * @throws SQLException
	 */
	private String getMonedaDestinoOperacion(Integer operacionId) throws SQLException {
		List lista = null;
		String result = null;
		DB2HistoryServerStatement sttmt = null;

		try {
			StringBuffer query = new StringBuffer();

			query
					.append("SELECT BC_HISTORICO_OPERACIONES_TEFS.TARGET_MONEDA AS TARGET_MONEDA FROM BIP.BC_HISTORICO_OPERACIONES_TEFS WHERE ");
			query.append(" BC_HISTORICO_OPERACIONES_TEFS.OPER_ID = " + operacionId.toString());
			// Without ORDER BY, "first" TEF is whichever row DB2 returns first.
			query.append(" FETCH FIRST 1 ROWS ONLY");

			String sQuery = query.toString();
			String message = ("Ejecutando query: " + sQuery);
			sttmt = new DB2HistoryServerStatement(sQuery);

			String[] mapKeys = { "valor" };
			String[] resultKeys = { "TARGET_MONEDA" };
			lista = sttmt.executeQueryToList(mapKeys, resultKeys);
			logger.debug(LOG_HEAD + message + ".............[ OK ]\n");

			Map element = (Map) lista.iterator().next();
			result = (String) element.get("valor");
		} catch (SQLException e) {
			this.logger.error(LOG_HEAD + "Excetion rise on OperacionHistoricoEJB.getMonedaOrigenOperacion "
					+ e.getLocalizedMessage(), e);
			throw e;
		} finally {
			if (sttmt != null)
				sttmt.close();
		}
		return result;
	}

	/**
	 * Obtiene una operacion historica de la base de dato, con todos sus datos.
	 * 
	 * @param operacionId
	 * @return la operacion historica, o null si no existe
	 * @throws Exception
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public OperacionHistoricaDTO getOperationHis(String operacionId) throws Exception {
		StringBuffer sb = new StringBuffer();
		CollectionFactory.createList();
		OperacionHistoricaDTO operacionHistoricaDTO = null;
		DB2HistoryServerStatement sttmt = null;

		try {
			logger.info("Comienza la obtencion de la operacion historica con OPER_ID[" + operacionId + "]");

			// trim plus Long.valueOf rejects non-numeric ids with NumberFormatException before the
			// query is built.
			String sQuery = sb.append(this.createHeaderQueryOperacion()).append(" HOPE.OPER_ID=" + Long.valueOf(operacionId.trim()))
					.toString();
			sttmt = new DB2HistoryServerStatement(sQuery);
			String[] mapKeys = getMapKeys();
			// The same array is used for map keys and result keys, so each value is stored under
			// its column name. The header query aliases the TEF state columns with an HTEF_ prefix
			// so they do not collide with the operation state columns of the same name.
			String[] resultKeys = getMapKeys();

			// The statement is closed in the finally block below.
			List<Map<String, Object>> listaMapasOperHist = sttmt.executeQueryToList(mapKeys, resultKeys);

			List<OperacionHistorica> results = crearListaOperacionesHistoricas(listaMapasOperHist);

			/*
			 * Dado que se puede reutilizar el codigo que ya existe para obtener todas las operaciones historicas, se
			 * obtienen las mismas y como la busqueda es por OPER_ID, se retorna la ultima obtenida.
			 */
			Iterator it = results.iterator();
			while (it.hasNext()) {
				OperacionHistorica operacion = (OperacionHistorica) it.next();
				operacionHistoricaDTO = BancaPersistible2DTO.convertToOperacionHistoricaDTO(operacion);
			}

			logger.debug(LOG_HEAD + " OperacionHistoricoEJB.getAllOperationHis " + ".............[ OK ]\n");
		} catch (Exception ex) {
			logger.error(LOG_HEAD + "Excetion rise on OperacionHistoricoEJB.getAllOperationHis "
					+ ex.getLocalizedMessage(), ex);
			throw ex;
		} finally {
			if (sttmt != null)
				sttmt.close();
		}
		return operacionHistoricaDTO;
	}

	/**
	 * Obtiene un listado de operaciones historicas de un adherente, que cumplen con los criterios de filtrado
	 * parametro.
	 * 
	 * @param filter
	 *            parametros de filtrado
	 * @return listado de operaciones historicas
	 * @throws Exception
	 */
	@Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List<OperacionHistoricaDTO> obtenerValoresParaReporte(Map filter) throws Exception {
		List operacionesDTO = CollectionFactory.createList();

		new SimpleDateFormat("");
		DB2HistoryServerStatement sttmt = null;
		try {
			String sQuery = this.createQueryOperacionesHistoricas(filter);
			sttmt = new DB2HistoryServerStatement(sQuery);
			String[] mapKeys = getMapKeys();
			String[] resultKeys = getMapKeys();

			List<Map<String, Object>> listaMapasOperHist = sttmt.executeQueryToList(mapKeys, resultKeys);

			List<OperacionHistorica> operacionesHistoricas = crearListaOperacionesHistoricas(listaMapasOperHist);

			for (OperacionHistorica operacionHistorica : operacionesHistoricas) {
				OperacionHistoricaDTO operacionDTO = BancaPersistible2DTO.convertToOperacionHistoricaDTO(operacionHistorica);
				operacionesDTO.add(operacionDTO);
			}
			logger.debug("OperacionHistoricoEJB.obtenerValoresParaReporte " + ".............[ OK ]\n");
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		} finally {
			if (sttmt != null)
				sttmt.close();
		}
		return operacionesDTO;
	}

	/**
	 * Columnas de la consulta historica; se usan tanto como claves del mapa como claves del resultado.
	 * 
	 * @return mapKeys utilizado para obtener los resultados del query.
	 */
	private String[] getMapKeys() {
		String[] mapKeys = new String[] { "OPER_ID", "ADH_ID", "ADH_ID_MAINFRAME", "OPER_SEQ_NUMBER", "T_OPER_ID",
				"T_BUSINESS_ID", "T_OPER_DESCRIP", "T_OPER_CAN_PRINT_TICKET", "T_OPER_NOMBRE_REPORTE", "TE_ID",
				"TE_BUSINESS_ID", "TE_DESCRIP", "OPER_TIPO_CUENTA_ORIGEN", "OPER_CUENTA_ORIGEN", "FECHA_ACTIVACION",
				"FECHA_PAGO", "ES_OPER_FECHA", "ES_OPER_MSG", "OPER_IMPORTE_TOTAL", "NRO_BPM", "NRO_TESIN", "TEF_ID",
				"HTEF_TE_ID", "HTEF_TE_BUSINESS_ID", "HTEF_TE_DESCRIP", "TARGET_ACCOUNT_TYPE", "TARGET_ACCOUNT_NUMBER",
				"TARGET_ACCOUNT_CBU", "TARGET_BENEFICIARIO", "TARGET_MONEDA", "TARGET_AMOUNT" };
		return mapKeys;
	}

	/**
	 * Crea el Query que obtiene a todos las operaciones historicas de un adherente que satisfacen los criterios de
	 * filtrado del mapa <b>filter</b>.
	 * 
	 * @param filter
	 *            mapa de filtros.
	 * @return String query
	 * @throws Exception
	 */
	private String createQueryOperacionesHistoricas(Map<String, Object> filter) throws Exception {
		StringBuffer sb = new StringBuffer();

		logger.info("Comienza la obtencion de operaciones historicas");

		String fechaDesde = (String) filter.get("filtroFechaDesde");
		String fechaHasta = (String) filter.get("filtroFechaHasta");

		sb.append(this.createHeaderQueryOperacion());

		/*
		 * Se obtiene la operacion indicada por nroOperacion. Si no esta presente, se buscaran todas las operaciones
		 * pertenecientes a un adherente. Los filtros numericos se parsean para que no llegue texto libre al query.
		 */
		if (!StringUtils.isEmpty((String) filter.get("filtroNroOperacion"))) {
			sb.append(" HOPE.OPER_ID = " + Long.valueOf(((String) filter.get("filtroNroOperacion")).trim()));
			if (!StringUtils.isEmpty((String) filter.get("adherenteId"))) {
				sb.append(" AND HOPE.ADH_ID = " + Long.valueOf(((String) filter.get("adherenteId")).trim()));
			}
		} else {

			// Without an operation number an adherenteId is required; a missing one throws
			// NullPointerException.
			sb.append(" HOPE.ADH_ID = " + Long.valueOf(((String) filter.get("adherenteId")).trim()));

			if (!StringUtils.isEmpty((String) filter.get("filtroTipoOperacion"))) {
				sb.append(" AND HOPE.T_BUSINESS_ID = " + Long.valueOf(((String) filter.get("filtroTipoOperacion")).trim()));
			}
			if (!StringUtils.isEmpty(fechaDesde) && !StringUtils.isEmpty(fechaHasta)) {
				Date dFechaHasta = DateUtils.getDateFromString(fechaHasta, "dd/MM/yyyy");
				fechaHasta = DateUtils.getDateTimeFormat(dFechaHasta, "dd/MM/yyyy");
				sb
						.append(" AND DATE(HOPE.ES_OPER_FECHA) BETWEEN DATE('"
								+ DateUtils.changeDateFormat(fechaDesde, "dd/MM/yyyy", DB_DATE_TIME_FORMAT) + "')"
								+ " AND DATE('" + DateUtils.changeDateFormat(fechaHasta, "dd/MM/yyyy", DB_DATE_TIME_FORMAT)
								+ "')");
			}
		}
		sb.append(" ORDER BY DATE(HOPE.ES_OPER_FECHA) DESC");
		logger.info("Query a ejecutar para la obtencion de operaciones historicas [" + sb.toString() + "]");
		return sb.toString();
	}

	/**
	 * Define el cabezal del query de obtencion de operaciones historicas, el cual es utilizado tanto para la obtencion
	 * de una operacion como para obtener los valores del reporte.
	 * 
	 * @return cabezal del query historico de operaciones
	 */
	private String createHeaderQueryOperacion() {
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ");
		sb.append("HOPE.OPER_ID, HOPE.ADH_ID, HOPE.ADH_ID_MAINFRAME, HOPE.OPER_SEQ_NUMBER, HOPE.T_OPER_ID, HOPE.T_BUSINESS_ID, HOPE.T_OPER_DESCRIP, ")
				.append(
						"HOPE.T_OPER_CAN_PRINT_TICKET, HOPE.T_OPER_NOMBRE_REPORTE, HOPE.TE_ID, HOPE.TE_BUSINESS_ID, HOPE.TE_DESCRIP, ")
				.append(
						"HOPE.OPER_TIPO_CUENTA_ORIGEN, HOPE.OPER_CUENTA_ORIGEN, HOPE.FECHA_ACTIVACION, HOPE.FECHA_PAGO, HOPE.ES_OPER_FECHA, HOPE.ES_OPER_MSG, HOPE.OPER_IMPORTE_TOTAL, ")
				.append("HOPE.NRO_BPM, HOPE.NRO_TESIN, ");
		sb
				.append("HTEF.TEF_ID, HTEF.TE_ID AS HTEF_TE_ID, HTEF.TE_BUSINESS_ID AS HTEF_TE_BUSINESS_ID, HTEF.TE_DESCRIP AS HTEF_TE_DESCRIP, HTEF.TARGET_ACCOUNT_TYPE, ")
				.append(
						"HTEF.TARGET_ACCOUNT_NUMBER, HTEF.TARGET_ACCOUNT_CBU, HTEF.TARGET_BENEFICIARIO, HTEF.TARGET_MONEDA, HTEF.TARGET_AMOUNT ");
		sb
				.append("FROM BC_HISTORICO_OPERACIONES AS HOPE ")
				.append("INNER JOIN BC_HISTORICO_OPERACIONES_TEFS AS HTEF ON HOPE.OPER_ID = HTEF.OPER_ID WHERE");

		return sb.toString();
	}

	/**
	 * Creacion de la lista de operaciones historicas obtenidas mediantes la consulta al sto del banco. Esto permite
	 * unificar la creacion de las instancias tanto para la obtencion de una operacion historica como para la obtencion
	 * de una serie de ellas.
	 * 
	 * @param listaMapasOperHist
	 *            consulta con las operaciones historicas
	 * @return lista de operaciones historicas.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
    private List<OperacionHistorica> crearListaOperacionesHistoricas(List<Map<String, Object>> listaMapasOperHist) throws ServiceException {
		int i;
		long operId = 0;
		// Operation and TEF ids read from each row are stored in the domain objects. Rows of the
		// same operation are merged, so an operation with three TEFs yields one entry in the
		// returned list carrying three TEFs.
		long operIdAnt = 0;
		boolean addedTef = false;
		String msgSistemaExterno;
		OperacionHistorica operacionHistorica = null;
		List<OperacionHistorica> operacionesHistoricas = new ArrayList<OperacionHistorica>();
		// Going through the container proxy makes the REQUIRES_NEW attribute of
		// getExternalSystemMessage take effect; a direct this-call would bypass it.
		OperacionHistoricoServiceLocal ohs = (OperacionHistoricoServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(
				OperacionHistoricoService.class);

		i = 1;
		Map<Long, OperacionHistorica> operacionesPorId = new HashMap<Long, OperacionHistorica>();
		for (Map<String, Object> mapaOperacionHistorica : listaMapasOperHist) {
			Long idOperacion = new Long(((Integer) mapaOperacionHistorica.get("OPER_ID")).toString());
			OperacionHistorica operacionExistente = operacionesPorId.get(idOperacion);
			if (operacionExistente != null) {
				operacionExistente.addTef(crearTefHistorica(mapaOperacionHistorica));
				continue;
			}
			operacionHistorica = new OperacionHistorica();
			operacionesPorId.put(idOperacion, operacionHistorica);

			operacionHistorica.setId(new Long(((Integer) mapaOperacionHistorica.get("OPER_ID"))
					.toString()));
			operacionHistorica.setAdhId(new Long(((Integer) mapaOperacionHistorica.get("ADH_ID"))
					.toString()));
			operacionHistorica.setAdhIdMainframe((String) mapaOperacionHistorica
					.get("ADH_ID_MAINFRAME"));

			if (mapaOperacionHistorica.get("OPER_SEQ_NUMBER") != null) {
				operacionHistorica.setSeq(new Long(((Integer) mapaOperacionHistorica
						.get("OPER_SEQ_NUMBER")).toString()));
			}

			operacionHistorica.setTipoOper(new Long(((Integer) mapaOperacionHistorica.get("T_OPER_ID"))
					.toString()));
			operacionHistorica.setTipoOperBusiness(new Long(((Integer) mapaOperacionHistorica
					.get("T_BUSINESS_ID")).toString()));
			operacionHistorica.setTipoOperDescrip((String) mapaOperacionHistorica
					.get("T_OPER_DESCRIP"));
			operacionHistorica.setCanPrint(new Long(((Integer) mapaOperacionHistorica
					.get("T_OPER_CAN_PRINT_TICKET")).toString()));

			if (mapaOperacionHistorica.get("T_OPER_NOMBRE_REPORTE") != null) {
				operacionHistorica.setReportName((String) mapaOperacionHistorica
						.get("T_OPER_NOMBRE_REPORTE"));
			}

			operacionHistorica.setTipoEstadoId(new Long(((Integer) mapaOperacionHistorica
					.get("TE_ID")).toString()));
			operacionHistorica.setTipoEstadoBusiness(new Long(((Integer) mapaOperacionHistorica
					.get("TE_BUSINESS_ID")).toString()));
			operacionHistorica.setTipoEstadoDescrip((String) mapaOperacionHistorica
					.get("TE_DESCRIP"));

			operacionHistorica.setTipocuenta((String) mapaOperacionHistorica
					.get("OPER_TIPO_CUENTA_ORIGEN"));
			operacionHistorica.setCuenta((String) mapaOperacionHistorica.get("OPER_CUENTA_ORIGEN"));
			operacionHistorica.setFechaActivacion((String) mapaOperacionHistorica
					.get("FECHA_ACTIVACION"));

			// A null FECHA_PAGO throws NullPointerException here and aborts the whole list.
			String fechaPago = mapaOperacionHistorica.get("FECHA_PAGO").toString();
			operacionHistorica.setFechaPago(fechaPago.substring(8, 10) + "/" + fechaPago.substring(5, 7) + "/"
					+ fechaPago.substring(0, 4));

			operacionHistorica.setFechaEstado(new java.sql.Date(((Timestamp) mapaOperacionHistorica
					.get("ES_OPER_FECHA")).getTime()));

			operacionHistorica.setTotal((Double) mapaOperacionHistorica.get("OPER_IMPORTE_TOTAL"));

			if (mapaOperacionHistorica.get("NRO_BPM") != null) {
				operacionHistorica.setBpm(new Long(((Integer) mapaOperacionHistorica.get("NRO_BPM"))
						.toString()));
			}

			if (mapaOperacionHistorica.get("NRO_TESIN") != null) {
				operacionHistorica.setTesin(new Long(((Integer) mapaOperacionHistorica.get("NRO_TESIN"))
						.toString()));
			}

			// si la operacion esta rechazada => buscar en la tabla de mensajes del sistema externo.
			if (PKConstants.ESTADO_OPERACION_RECHAZADA.equals(operacionHistorica.getTipoEstadoBusiness())) {
				msgSistemaExterno = ohs.getExternalSystemMessage((String) mapaOperacionHistorica
						.get("ES_OPER_MSG"));
				if (msgSistemaExterno == null) {
					operacionHistorica.setMsgEstado((String) mapaOperacionHistorica
							.get("ES_OPER_MSG"));
				} else {
					operacionHistorica.setMsgEstado(msgSistemaExterno);
				}
			}

			TefHistorica tefHistorica = crearTefHistorica(mapaOperacionHistorica);
			operacionHistorica.addTef(tefHistorica);

			operacionesHistoricas.add(operacionHistorica);
		}
		return operacionesHistoricas;
	}

	/**
	 * Creacion de un tef historico, metodo utilizado en la creacion de la lista de operaciones historicas.
	 * 
	 * @param mapaTefHistorica
	 */
	private TefHistorica crearTefHistorica(Map<String, Object> mapaTefHistorica) {
		TefHistorica tefHistorica = new TefHistorica();

		tefHistorica.setId(new Long(((Integer) mapaTefHistorica.get("TEF_ID")).toString()));
		tefHistorica.setTipoEstadoId(new Long(((Integer) mapaTefHistorica.get("HTEF_TE_ID"))
				.toString()));
		tefHistorica.setTipoEstadoBusinessId(new Long(((Integer) mapaTefHistorica
				.get("HTEF_TE_BUSINESS_ID")).toString()));
		tefHistorica.setTipoEstadoDescr((String) mapaTefHistorica.get("HTEF_TE_DESCRIP"));

		if (mapaTefHistorica.get("TARGET_ACCOUNT_TYPE") != null) {
			tefHistorica.setTargetAccountType((String) mapaTefHistorica
					.get("TARGET_ACCOUNT_TYPE"));
		}

		if (mapaTefHistorica.get("TARGET_ACCOUNT_NUMBER") != null) {
			tefHistorica.setTargetAccountNumber((String) mapaTefHistorica
					.get("TARGET_ACCOUNT_NUMBER"));
		}

		if (mapaTefHistorica.get("TARGET_ACCOUNT_CBU") != null) {
			tefHistorica.setTargetAccountCBU((String) mapaTefHistorica.get("TARGET_ACCOUNT_CBU"));
		}

		if (mapaTefHistorica.get("TARGET_BENEFICIARIO") != null) {
			tefHistorica.setBeneficiario((String) mapaTefHistorica.get("TARGET_BENEFICIARIO"));
		}

		if (mapaTefHistorica.get("TARGET_MONEDA") != null) {
			tefHistorica.setCurrency((String) mapaTefHistorica.get("TARGET_MONEDA"));
		}

		if (mapaTefHistorica.get("TARGET_AMOUNT") != null) {
			try {
				tefHistorica.setAmount(NumberFormaterCBK.format(Double.valueOf(mapaTefHistorica.get(
						"TARGET_AMOUNT").toString())));
			} catch (NumberFormaterCBKException e) {
				tefHistorica.setAmount("0");
				logger.error("", e);
			} catch (NumberFormatException e) {
				tefHistorica.setAmount("0");
				logger.error("", e);
			}
		}
		return tefHistorica;
	}

	/**
	 * Obtiene el mensaje de un sistema externo que se encuentra en la base de dato para la clave ingresada.
	 * 
	 * @param remoteCode
	 *            clave a buscar en la base de dato.
	 * @return mensaje que coincide con la clave que se ingresa, si este existe en la base de dato, null en caso
	 *         contrario.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public String getExternalSystemMessage(String remoteCode) {
		String result = null;
		ExternalSystemMessage externalSystemMessage;

		// Null or empty codes skip the lookup; lookup errors are logged and give null.
		if (!StringUtils.isEmpty(remoteCode)) {
			try {
				externalSystemMessage = retrieveByBusinessPK(manager,
						ExternalSystemMessage.class, remoteCode);

				if (externalSystemMessage != null) {
					result = externalSystemMessage.getMessage();
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return result;
	}

	@Override
    public Long obtenerAdhId(final long idOperacion) throws Exception {
		// Returns 0 when the operation does not exist.
		Long idAdherente = new Long(0);
		OperacionHistoricaDTO operacionHistoricaDTO = null;
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ADH_ID FROM BC_HISTORICO_OPERACIONES AS HOPE WHERE HOPE.OPER_ID=" + idOperacion);

		DB2HistoryServerStatement sttmt = null;
		try {
			sttmt = new DB2HistoryServerStatement(sb.toString());
			String[] mapKeys = new String[] { "ADH_ID" };
			String[] resultKeys = new String[] { "ADH_ID" };

			List<Map<String, Object>> listaMapasOperHist = sttmt.executeQueryToList(mapKeys, resultKeys);

			if (!listaMapasOperHist.isEmpty()) {
				// The value is read as Integer, so it fails if the driver returns a different
				// type.
				idAdherente = new Long(((Integer) ((Map) listaMapasOperHist.iterator().next()).get("ADH_ID")).intValue())
						.longValue();
			}
		} catch (Exception ex) {
			logger.error(LOG_HEAD + "Se produce una exception al intentar obtener el idAdherente de una operacion historica " + "para indicar si se puede acceder a su detalle", ex);
			throw ex;
		} finally {
			if (sttmt != null)
				sttmt.close();
		}
		return idAdherente;
	}

}
