/*
 * Serves back-office lookups. It covers a card summary read through a terminal navigation client,
 * direct-debit payments and received transfers read from DB2 stored procedures, operator
 * connection and PIN-request logs, and adherents that have certificates, and it can change an
 * adherent's email with an audit record. The stored-procedure reads first get a
 * TransactionLogEvent from the injected logger service, add any error to it, and save it through
 * the entity manager in finally. The two log searches share helpers: addFiltroPorAdherente and
 * appendCriterias build an AND suffix, getFechaDesde and getFechaHasta derive the two timestamps,
 * cleanQuery flattens the named query text, and getPedidosStatement binds the dates. Query,
 * persistence and audit helpers not declared here, such as getQueryString, select, persist, store
 * and crearLogAuditoria, come from the RegistroAuditoria superclass.
 */
package coop.bancocredicoop.banca.service.ejb.consulta.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.ViewConstants;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.solicitud.PedidoPIN;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.ConnectionLogEvent;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.security.Certificate;
import com.dorberio.cbank.services.tn3270.TN3270Exception;

import coop.bancocredicoop.banca.domain.auditoria.LogAuditoria;
import coop.bancocredicoop.banca.domain.auditoria.LogAuditoriaDetalle;
import coop.bancocredicoop.banca.service.ejb.tn3270.impl.NavegationServiceEJB;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.service.core.tn3270.client.Navegation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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

/**
 * Stateless bean bound under a remote and a local JNDI name; per-call data lives in local
 * variables, and the fields hold only the injected persistence context, the injected logger
 * service and a log4j logger.
 */
@Stateless
@Remote(ConsultaService.class)
@Local(ConsultaServiceLocal.class)
@RemoteBinding(jndiBinding = "ConsultaServiceEJB/remote")
@LocalBinding(jndiBinding = "ConsultaServiceEJB/local")
public class ConsultaEJB extends RegistroAuditoria implements ConsultaService, ConsultaServiceLocal {

	/**
	 * Entity manager for persistence unit "A0", used for named-query text lookups, adherent and
	 * audit persistence, and saving transaction log events.
	 */
	@PersistenceContext(unitName="A0")
	EntityManager manager;

	/**
	 * Prefix put in front of error messages in getAdherentesCertificated and changeMail.
	 */
	private static String LOG_HEAD = "bcclbiservices - ";
	private Logger logger = Logger.getLogger(ConsultaEJB.class);

	/**
	 * Container-injected service that builds TransactionLogEvent objects from a caller's loggerMap
	 * and reports sessions left open.
	 */
	@EJB
	private LoggerServiceLocal loggerEJB;

	/**
	 * Builds a new Navegation client with the CABAL configuration on every call and passes all
	 * seven arguments through unchanged; a ServiceException is logged and rewrapped as
	 * TN3270Exception, while other runtime exceptions pass through as they are.
	 */
	@SuppressWarnings("unchecked")
	public Map getResumen(String posicionAnterior, String posicionCliente, String posicionProducto, String producto, String sucursal, String tipoDocumento, String nroDocumento) throws TN3270Exception {
		try {
			Navegation nav = new Navegation(NavegationServiceEJB.CABAL_CONFIGURATION);
		    	return nav.getResumen(posicionAnterior, posicionCliente, posicionProducto, producto, sucursal, tipoDocumento, nroDocumento);
		} catch (ServiceException e) {
			logger.error("", e);
			throw new TN3270Exception(e);
		}
	}

	/**
	 * NOT_SUPPORTED makes the container suspend any caller transaction. Failures are not rethrown:
	 * the error message goes onto the event, the method returns null, and the event is still
	 * saved.
	 */
	@TransactionAttribute(value = TransactionAttributeType.NOT_SUPPORTED)
	public List getPagosDirectos(String tipoDoc, String nroDoc, Map loggerMap) throws Exception {

		// The event is created and given the document type and number before the query, so a
		// failed query still leaves an event carrying them; if this step throws, nothing is saved
		// and the exception reaches the caller.
		TransactionLogEvent event = createAndLogPagosDirectosTransaction(tipoDoc, nroDoc, loggerMap);
		List result = null;
		DB2ServerStatement stmt = null;
		try {
			// The two eight-entry arrays are positional pairs handed to executeQueryToList; for
			// example "FechaAplic" stands beside "fechaPago" and "Estado" beside "descRetorno", so
			// reordering one array without the other mismatches the fields.
			String [] mapKeys = {"descEmpresa","identificador","fechaVenc","cuota","moneda","importe","fechaPago","descRetorno"};
			String [] resultKeys = {"DesEmpresa","Identificador","FechaVenc","Cuota","Moneda","Importe","FechaAplic","Estado"};
			stmt = createPagosDB2Statement(tipoDoc, nroDoc);
			result = stmt.executeQueryToList(mapKeys, resultKeys);
		} catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("", ex);
		} finally {
			// Saving happens in finally so the event is stored on success and on failure; the
			// statement is closed only if it was created.
			event.save(manager);
			if (stmt != null) {
				stmt.close();
			}
		}
		return result;
	}

	/**
	 * Document type goes to placeholder 1 and number to placeholder 2, matching the procedure's
	 * two parameters.
	 */
	private DB2ServerStatement createPagosDB2Statement(String tipoDoc, String nroDoc) throws SQLException {
		DB2ServerStatement stmt = new DB2ServerStatement("{call SP_BI_DEBDIREC_VERMOVIMIENTOS (?, ?)}");
		stmt.setString(1, tipoDoc);
		stmt.setString(2, nroDoc);
		return stmt;
	}

	private TransactionLogEvent createAndLogPagosDirectosTransaction(String tipoDoc, String nroDoc, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("tipo-documento-operador", tipoDoc);
		event.log("numero-documento-operador", nroDoc);
		return event;
	}
	
    /**
     * NEVER makes the container reject a call made inside an existing transaction. The method
     * reads the transfer rows, then the product catalogue, and then, after the statements are
     * closed, labels each transfer row with its product description.
     */
    @TransactionAttribute(value=TransactionAttributeType.NEVER)
    public List getTransferenciasRecibidas(String cuenta, String desde, String hasta, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		List result = null;
		DB2ServerStatement stmt = null;
		List productos = null;
		DB2ServerStatement qstmt = null;
		try {
			// Seven positional pairs; for example "docoriginante" stands beside "doc_originante"
			// and "referencia" beside "concepto".
			String[] resultKeys = {"producto", "docoriginante", "nombreyapellido", "fechainfo", "fechacomp", "importe",
					"referencia"};
			String[] mapKeys = {"producto", "doc_originante", "nombre_originante", "fecha_origen", "fecha_compensacion", "importe",
					"concepto"};
		    stmt = createTransferDB2Statement(cuenta, desde, hasta);
			result = stmt.executeQueryToList(mapKeys, resultKeys);
				
		    // The catalogue comes from a plain select; its rows carry the "codigo" and
		    // "descripcion" keys that createProductosMap reads.
		    String query = "select PRODUCTO,DESPRODUCTO from BI_TRANSFERENCIAS_RECIBIDAS_PRODUCTOS";
			resultKeys = new String[]{"producto","desproducto"};
			mapKeys = new String[]{"codigo","descripcion"};
			qstmt = new DB2ServerStatement(query.toString());
			productos = qstmt.executeQueryToList(mapKeys, resultKeys);
		} catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("", ex);
		} finally {
			// closeStatements handles either statement being null, for instance when the procedure
			// call fails before qstmt is created.
			event.save(manager);
			closeStatements(stmt, qstmt);
		}
		// Enrichment runs after finally, on plain lists that are independent of the now-closed
		// statements.
		Map productosMap = createProductosMap(productos);
		populateResultWithMap(result, productosMap);
		return result;
    }

	/**
	 * Each statement is closed under its own null check, so one missing statement does not keep
	 * the other open.
	 */
	private void closeStatements(DB2ServerStatement stmt, DB2ServerStatement qstmt) {
		if (stmt != null) {
			stmt.close();
		}
		if (qstmt != null) {
			qstmt.close();
		}
	}

	@SuppressWarnings("unchecked")
	private Map createProductosMap(List productos) {
		Map productosMap = CollectionFactory.createMap();
		Iterator pit = productos.iterator();
		while (pit.hasNext()) {
			Map prodMap = (Map) pit.next();
			productosMap.put(prodMap.get("codigo"), prodMap.get("descripcion"));
		}
		return productosMap;
	}

	@SuppressWarnings("unchecked")
	private void populateResultWithMap(List result, Map productosMap) {
		Iterator it = result.iterator();
		while (it.hasNext()) {
			Map trfMap = (Map) it.next();
			String producto = (String)trfMap.get("producto");
			String productoDesc = (String)productosMap.get(producto);
			trfMap.put("productoDesc", productoDesc);
		}
	}

	/**
	 * Binding order differs from the parameter order: desde goes to 1, hasta to 2 and cuenta to 3.
	 */
	private DB2ServerStatement createTransferDB2Statement(String cuenta, String desde, String hasta) throws SQLException {
		DB2ServerStatement stmt = new DB2ServerStatement("{call SP_BI_TRANSFERENCIAS_RECIBIDAS (?, ?, ?)}");
		stmt.setString(1, desde);
		stmt.setString(2, hasta);
		stmt.setString(3, cuenta);
		return stmt;
	}

	/**
	 * Examina las conexiones realizadas por operadores y devuelve una lista de maps con los datos correspondientes.
	 * @param queryMap parametros de consulta.
	 */
	@SuppressWarnings("unchecked")
	public List getConnectionLog(Map queryMap, Map loggerMap) throws Exception {

		// The adherent filter is appended first and the operator, terminal, name and surname
		// filters after it; each begins with AND and is concatenated to the named query text.
		StringBuffer whereClause = new StringBuffer();
		addFiltroPorAdherente(queryMap, whereClause);
		appendCriterias(queryMap, whereClause);

		Timestamp desde = getFechaDesde(queryMap);
		// The upper bound is one day after the requested end date, or after now when none is
		// given; an end of 10 March 00:00 becomes 11 March 00:00, which takes in the whole end
		// day.
		Timestamp hasta = new Timestamp(getFechaHasta(queryMap));

		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			NamedQuery nQuery = new NamedQuery(ConnectionLogEvent.class, "connection.event.search");
			String query = getQueryString(manager, nQuery) + whereClause.toString();
			// Newlines and tabs are replaced by spaces before the text is given to the prepared
			// statement.
			query = cleanQuery(query);
			// The dates are bound to placeholders 1 and 2, so the named query must hold the date
			// range as its first two parameters.
			bancaPreparedStatement = getPedidosStatement(desde, hasta, query);
			List registros = new LinkedList();
			ResultSet rs = bancaPreparedStatement.executeQuery();

			while (rs.next()) {
				Map registro = createRegistroMap(rs);
				registros.add(registro);
			}
			rs.close();
			return registros;
		} catch (Exception ex) {
			logger.error("", ex);
			// Exceptions are logged and rethrown unchanged; finally closes the statement on either
			// path.
			throw ex;
		}
		finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
	}

	/**
	 * Each filter is added only when its key is present. The numeric operator id is appended as
	 * quoted text, and the other values are upper-cased. Name and surname are wrapped in % so they
	 * match anywhere, while the terminal value is used as given, so any wildcard the caller
	 * includes decides how it matches. For example the name o'neil becomes LIKE '%O''NEIL%'.
	 */
	@SuppressWarnings("unchecked")
	private void appendCriterias(Map queryMap, StringBuffer whereClause) {
		Long operadorId = (Long) queryMap.get(ViewConstants.USUARIOS_CONECTADOS_OPERADOR);
		if (operadorId != null) {
			whereClause.append(" AND oper.OPERADOR_NRO_DOC = '" + operadorId + "'");
		}
		// Los textos se concatenan en el SQL, por eso se duplican las comillas simples
		String terminalName = (String) queryMap.get(ViewConstants.USUARIOS_CONECTADOS_TERMINAL);
		if (terminalName != null) {
			whereClause.append(" and connection.CON_TERM_NOMBRE LIKE '" + terminalName.toUpperCase().replace("'", "''") + "'");
		}
		String name = (String) queryMap.get(ViewConstants.USUARIOS_CONECTADOS_NOMBRE);
		if (name != null) {
			whereClause.append(" and oper.OPERADOR_NOMBRE LIKE '%" + name.toUpperCase().replace("'", "''") + "%'");
		}
		String lastName = (String) queryMap.get(ViewConstants.USUARIOS_CONECTADOS_APELLIDO);
		if (lastName != null) {
			whereClause.append(" and oper.OPERADOR_APELLIDO LIKE '%" + lastName.toUpperCase().replace("'", "''") + "%'");
		}
	}

	@SuppressWarnings("unchecked")
	private Map createRegistroMap(ResultSet rs) throws SQLException {
		Map registro = CollectionFactory.createMap();
		String opNroDoc = rs.getString("OPE_TIPO_DOC") + "-" + rs.getString("OP_NRODOC") + "-" + rs.getString("OPE_DOC_EMISOR");
		registro.put(ViewConstants.USUARIOS_CONECTADOS_OPERADOR, opNroDoc);
		registro.put(ViewConstants.USUARIOS_CONECTADOS_ADHERENTE, new Long(rs.getLong("AD_ID")));
		registro.put(ViewConstants.USUARIOS_CONECTADOS_TERMINAL, rs.getString("CON_TERMINAL"));
		registro.put(ViewConstants.USUARIOS_CONECTADOS_NROCONEXION, new Long(rs.getLong("CONNECTION_ID")));
		registro.put(ViewConstants.USUARIOS_CONECTADOS_NOMBRE, rs.getString("OPER_NOMBRE"));
		registro.put(ViewConstants.USUARIOS_CONECTADOS_APELLIDO, rs.getString("OPER_APELLIDO"));
		registro.put(ViewConstants.USUARIOS_CONECTADOS_FECHA_DESDE, rs.getTimestamp("CONN_INIT_TIME"));
		registro.put(ViewConstants.USUARIOS_CONECTADOS_FECHA_HASTA, rs.getTimestamp("CONN_END_TIME"));
		return registro;
	}

	/**
	 * Recupera un objeto Integer con el numero de conexiones registradas por el operador.
	 * @param idOperador identificador numerico del operador.
	 */
	private Integer getNroConexionesByOperador(Long idOperador) throws Exception {

		Integer nroConexiones = null;
		BancaPreparedStatement bancaPreparedStatement = null;
		try {
			NamedQuery queryNamed = new NamedQuery(ConnectionLogEvent.class, "connection.count.byOperator");
			String query = getQueryString(manager, queryNamed);
			query = cleanQuery(query);
			bancaPreparedStatement = createBancaStatement(idOperador, query);
			ResultSet rs = bancaPreparedStatement.executeQuery();

			if (rs.next()) {
				nroConexiones = new Integer(rs.getInt("nroConexiones"));
			}
            rs.close();
			return nroConexiones;
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		} finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
	}

	private BancaPreparedStatement createBancaStatement(Long idOperador, String query) throws SQLException {
		BancaPreparedStatement bancaPreparedStatement = new BancaPreparedStatement(query);
		bancaPreparedStatement.setLong(1, idOperador);
		return bancaPreparedStatement;
	}

	/**
	 * Busca los adherentes con certificado que cumplen los filtros indicados.
	 */
    @SuppressWarnings("unchecked")
    public List getAdherentesCertificated(String mainframe_id, String razon_social, String documento, String filial, Map loggerMap) throws Exception {

        List result = new LinkedList();
        boolean wasClosedTransaction = false;
        try{
            NamedQuery query = createNamedQuery(mainframe_id, razon_social, documento);
            List select = executeQuery(manager, query, true);

            populateResultList(result, select);
            wasClosedTransaction = true;
        }catch(Exception e){
            wasClosedTransaction = true;
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }finally {
        	if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed("ConsultasEJB.getAdherentesCertificated");
			}
        }
        return result;
    }

	@SuppressWarnings("unchecked")
	private void populateResultList(List result, List select) {
		if (select != null && !select.isEmpty()) {
            Iterator iter = select.iterator();
            while (iter.hasNext()) {
			    Object[] adheCert = (Object[])iter.next();
				Adherente adherente = (Adherente)adheCert[0];
				Certificate certificate = (Certificate)adheCert[1];

				Map resulMap = CollectionFactory.createMap();
				resulMap.putAll(adherente.toHashMap());
				resulMap.putAll(certificate.toHashMap());
				result.add(resulMap);
			}
            Collections.sort(result, new HashMapComparator("idMainframe"));
		}
	}

	@SuppressWarnings("unchecked")
	private NamedQuery createNamedQuery(String mainframe_id, String razon_social, String documento) {
		NamedQuery query = new NamedQuery(Adherente.class, "adherente.consulta.adherente.withCertificate.filtrada");
		Map parameters = CollectionFactory.createMap();
		parameters.put("tipo", PKConstants.TIPO_ADHERENTE_EMPLEADO);
		parameters.put("mainframe_id", mainframe_id);
		parameters.put("razon_Social", razon_social.toUpperCase());
		parameters.put("documento", documento);
		int emptyFieldMark = 0;
		int nonEmptyFieldMark = 1;

		if (StringUtils.isEmpty(mainframe_id)){
			parameters.put("mainframeIdMark", new Integer(emptyFieldMark));
		} else {
			parameters.put("mainframeIdMark", new Integer(nonEmptyFieldMark));
		}

		if (StringUtils.isEmpty(documento)) {
			parameters.put("documentoMark", new Integer(emptyFieldMark));
		} else {
			parameters.put("documentoMark", new Integer(nonEmptyFieldMark));
		}

		query.setParameters(parameters);
		return query;
	}

    /**
	 * Metodo para cambiar el email, pasado el id mainframe del adherente
	 * @param param - contiene el id mainframe
	 * @param newMail - nuevo email
     */
	@SuppressWarnings("unchecked")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void changeMail(Map param, String newMail) throws Exception{
		try {
			Map<String, Object> mapa = new HashMap<String, Object>();
			// String.valueOf turns a missing mainframe_id into the text "null" instead of failing
			// here.
			mapa.put("mainframeId", String.valueOf(param.get("mainframe_id")));
			// The first match is taken; an empty result makes next() throw NoSuchElementException,
			// which is logged and rethrown.
			Adherente adherente = (Adherente) this.select(manager, "adherente.search.by.mainframe.id", mapa).iterator().next();

			adherente.setMail(newMail);
			this.persist(manager, adherente);

			Map<String, Object> detalle = new HashMap<String, Object>();
			detalle.put("email", newMail);

			LogAuditoriaDetalle logAuditoriaDetalle = crearLogAuditoriaDetalle(manager, PKConstants.ACCION_MODIFICACION, PKConstants.DESCRIPCION_DIRECCION_CORREO_SEGURA, detalle, "");
			// The admin user is passed as both of the first two arguments, and adherente.getId()
			// ties the record to the changed adherent.
			LogAuditoria logAuditoria =  crearLogAuditoria(manager, param.get("usuarioAdmin").toString(),param.get("usuarioAdmin").toString(),PKConstants.FUNCIONALIDAD_CONSULTA_PC_CERTIFICADA_BANCA_ADMIN,adherente.getId(), param.get("idSession").toString());
			logAuditoria.addDetalle(logAuditoriaDetalle);

			this.store(manager, logAuditoria);
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
			throw e;
		}
	}


	@SuppressWarnings("unchecked")
	private NamedQuery createNamedQuery(Map parameters) {
		NamedQuery query = new NamedQuery(Adherente.class, "adherente.consulta.adherente.filtrada");
		fillParameters(parameters);
		query.setParameters(parameters);
		return query;
	}

	@SuppressWarnings("unchecked")
	private void fillParameters(Map parameters) {
		parameters.put("razon_social","");
		parameters.put("documento","");
		int emptyFieldMark = 0;
		int nonEmptyFieldMark = 1;

		if (parameters.get("mainframe_id") == null || parameters.get("mainframe_id").equals("")){
			parameters.put("mainframeIdMark", new Integer(emptyFieldMark));
		} else {
			parameters.put("mainframeIdMark", new Integer(nonEmptyFieldMark));
		}

		if (parameters.get("documento") == null || parameters.get("documento").equals("")) {
			parameters.put("documentoMark", new Integer(emptyFieldMark));
		} else {
			parameters.put("documentoMark", new Integer(nonEmptyFieldMark));
		}
		parameters.put("tipo", PKConstants.TIPO_ADHERENTE_EMPLEADO);
	}

	@SuppressWarnings("unchecked")
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public List getPedidosNip(Map queryMap, Map loggerMap) throws Exception {

		StringBuffer whereClause = new StringBuffer();
		addFiltroPorAdherente(queryMap, whereClause);

		Timestamp desde = getFechaDesde(queryMap);
		Timestamp hasta = new Timestamp(getFechaHasta(queryMap));
		BancaPreparedStatement bancaPreparedStatement = null;

		try {
			NamedQuery nQuery = new NamedQuery(PedidoPIN.class,"pedidoPIN.event.search");
			String query = getQueryString(manager, nQuery) + whereClause.toString();
			query = cleanQuery(query);
			bancaPreparedStatement = getPedidosStatement(desde, hasta, query);
			ResultSet rs = bancaPreparedStatement.executeQuery();
			return getRegistros(rs);
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}	 finally {
			if (bancaPreparedStatement != null) {
				bancaPreparedStatement.close();
			}
		}
    }

	@SuppressWarnings("unchecked")
	private List getRegistros(ResultSet rs) throws SQLException {
		List registros = new LinkedList();
		while (rs.next()) {
			Map registro = getRegistro(rs);
			registros.add(registro);
		}
		rs.close();
		return registros;
	}

	/**
	 * Range start goes to placeholder 1 and range end to 2.
	 */
	private BancaPreparedStatement getPedidosStatement(Timestamp desde, Timestamp hasta, String query) throws SQLException {
		BancaPreparedStatement bancaPreparedStatement = new BancaPreparedStatement(query);
		bancaPreparedStatement.setTimestamp(1, desde);
		bancaPreparedStatement.setTimestamp(2, hasta);
		return bancaPreparedStatement;
	}

	/**
	 * Starts from now when no end date is given, then adds one calendar day and keeps the time of
	 * day; for example 5 May 14:00 gives 6 May 14:00 as epoch milliseconds.
	 */
	private long getFechaHasta(Map queryMap) {
		Calendar calendar = Calendar.getInstance();
		Date fechaHasta = (Date) queryMap.get(ViewConstants.USUARIOS_CONECTADOS_FECHA_HASTA);
		if (fechaHasta != null) {
			calendar.setTime(fechaHasta);
		}
		calendar.add(Calendar.DATE, 1);
		return calendar.getTime().getTime();
	}

	/**
	 * With no start date the range begins at the current instant, so a query with neither date
	 * covers now to the same time tomorrow.
	 */
	private Timestamp getFechaDesde(Map queryMap) {
		Timestamp desde;
		Date fechaDesde = (Date) queryMap.get(ViewConstants.USUARIOS_CONECTADOS_FECHA_DESDE);
		if (fechaDesde != null) {
			desde = new Timestamp(fechaDesde.getTime());
		} else {
			desde = new Timestamp(Calendar.getInstance().getTime().getTime());
		}
		return desde;
	}

	/**
	 * The adherent id is compared as quoted text with ADH_ID_MAINFRAME, and the filter is added
	 * only when the id is present.
	 */
	private void addFiltroPorAdherente(Map queryMap, StringBuffer whereClause) {
		Long adherenteId = (Long) queryMap.get(ViewConstants.USUARIOS_CONECTADOS_ADHERENTE);
		if (adherenteId != null) {
			whereClause.append(" AND adh.ADH_ID_MAINFRAME = '" + adherenteId + "'");
		}
	}

	/**
	 * Each character is swapped one for one without collapsing runs, so "a\n\tb" becomes "a  b".
	 */
	private String cleanQuery(String query) {
		query = query.replace('\n', ' ');
		query = query.replace('\t', ' ');
		return query;
	}

	@SuppressWarnings("unchecked")
	private Map getRegistro(ResultSet rs) throws SQLException {
		Map registro = CollectionFactory.createMap();
		registro.put("NroAdherente", rs.getString("IdAdherente"));
		registro.put("RazonSocial", rs.getString("RazonSocial"));
		registro.put("DetalleDocumento", rs.getString("DescDocumento"));
		registro.put("NroDocOperador", rs.getString("NroDocOperador"));
		registro.put("NombreOperador", rs.getString("NombreOperador"));
		registro.put("ApellidoOperador", rs.getString("ApellidoOperador"));
		registro.put("OperadorInvolucrado", rs.getString("OperadorInvolucrado")==null?"":rs.getString("OperadorInvolucrado"));
		registro.put("FechaPedido", rs.getTimestamp("fecha"));
		return registro;
	}

	/**
     * Examina el ultimo pedido NIP realizado por el operador.
     * @param idOperador identificador numerico del operador.
     */
	@SuppressWarnings("unchecked")
	public Map getPedidoNipByOperador(Long idOperador) throws Exception {
		try {
			List pedidos = retrieveByOperador(idOperador);
			return buildPedidoNIPOperadorMap(pedidos);
		} catch (Exception e) {
			logger.error("", e);
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	public List retrieveByOperador(Long operadorId) {

		List pedidosNIP = CollectionFactory.createList();
		try {

			Map parameters = CollectionFactory.createMap();
			parameters.put("operadorId", operadorId);
			pedidosNIP = select(manager, "pedidoPIN.ultimo.por.operador", parameters);

			return pedidosNIP;

		}catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar el ultimo pedido de NIP correspondiente al operador:"
					+ operadorId + " - " + ClassUtils.getShortName(ConsultaService.class), e);
		}
	}

	@SuppressWarnings("unchecked")
	private Map buildPedidoNIPOperadorMap(List pedidos) {
		Map pedidoNIPOperador = CollectionFactory.createMap();
		if(pedidos.size() > 0){
			// Obtengo el ultimo de la lista.
			PedidoPIN pedido = (PedidoPIN)pedidos.get(pedidos.size() - 1);
			pedidoNIPOperador.put("fecha", pedido.getDate());
			pedidoNIPOperador.put("AdherenteId", pedido.getAdherenteId());
			pedidoNIPOperador.put("OperadorId", pedido.getOperadorId());
			pedidoNIPOperador.put("OperadorInvolucrado", pedido.getOpInvol());
		}
		return pedidoNIPOperador;
	}
}
