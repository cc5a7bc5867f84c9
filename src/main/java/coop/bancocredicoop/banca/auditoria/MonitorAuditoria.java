/*
 * Collects audit data for one operation from several tables into a DatosAuditoria object and
 * writes it as one row in BIP.MONITOREO_TRANSACCIONAL_OPERACION plus one row per tef in
 * BIP.MONITOREO_TRANSACCIONAL_TEFS. monitorearTransaccion fills the object step by step (adherent,
 * session log, operation, then tefs) before inserting; monitorearLogin takes a caller-filled
 * object and a single tef, draws both ids from database sequences, and adds only the adherent key.
 * Reads go through BancaPreparedStatement with SQL text built by concatenation, while both inserts
 * share one connection from ServerStatement with auto-commit off. The read order matters:
 * getDatosTef chooses its query from the operation type that getDatosOperacion loads.
 */
package coop.bancocredicoop.banca.auditoria;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.ServerStatement;

import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances keep no fields; everything shared lives in the static query strings, the type constant
 * and the logger, so one instance can serve any number of calls.
 */
public class MonitorAuditoria{
	public static LoggerBI logger = LoggerBI.getLogger(MonitorAuditoria.class);
	/**
	 * Its eight placeholders are bound by position in insertTefs; MTT_MTO_ID receives the
	 * operation id, which ties each tef row to its operation row.
	 */
	static String insertQueryTef = 
		"INSERT INTO BIP.MONITOREO_TRANSACCIONAL_TEFS(" + 
			"MTT_TEF_ID, " + 
			"MTT_TEF_TE, " + 
			"MTT_DESTINO, " + 
			"MTT_IMPORTE_TEF, " + 
			"MTT_MTO_ID," + 
			"MTT_DESCRICION_ENTE," + 
			"MTT_COD_ENTE," + 
			"MTT_MOTIVO" + 
			") VALUES(?,?,?,?,?,?,?,?)";
	/**
	 * The 22 placeholders are bound by position in insertarDatosAuditoria, so adding or reordering
	 * a column means changing this list and every setXxx index together.
	 */
	static String insertQueryOperacion =
		"INSERT INTO BIP.MONITOREO_TRANSACCIONAL_OPERACION(" +
			"MTO_OPER_ID, " + 
			"MTO_MEDIO, " + 
			"MTO_ADH_ID, " + 
			"MTO_ADH_CLAVE_BUP, " + 
			"MTO_ID_CRECER, " + 
			"MTO_RAZON_SOCIAL, " + 
			"MTO_LOG_ID, " + 
			"MTO_NRO_IP, " + 
			"MTO_CERTIFICADO, " + 
			"MTO_OP_CLAVE_BUP, " + 
			"MTO_NAVEGADOR, " + 
			"MTO_SO, " + 
			"MTO_T_OPER_ID, " + 
			"MTO_OPER_TE, " + 
			"MTO_OPER_IMPORTE_TOTAL, " + 
			"MTO_CTA_DEBITO, " + 
			"MTO_FECHA_PAGO," +
			"MTO_FECHA_LOG," +
			"MTO_T_OPER_DESCRIP," + 
			"MTO_CANT_TEF," +
			"MTO_MOTIVO_RESULTADO," +
			"MTO_TIPO_BANCA" +
			")" +
		"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Compared by equals against the Integer operation type, which getDatosOperacion reads from
	 * TIPOS_OPERACIONES.T_BUSINESS_ID; it selects the query that also returns CODIGO_ENTE.
	 */
	static Integer pagoServiciosBusinessId = 28;
	/**
	 * Each sequence statement returns one row with one column, read by getSequenceMonitoreo and
	 * getSequenceTef through getLong(1).
	 */
	static String QUERY_GET_OPER_ID = "values next value  for SEQ_LOGIN";
	static String QUERY_GET_TEF_ID = "values next value  for seq_TEF_ID";
	
	/**
	 * Every failure, including a missing or mistyped loggerMap entry, is caught below and only
	 * logged, so the caller gets no signal. loggerMap must hold "tipoAdherente" as a numeric
	 * String and "sessionId" as a Long; otherwise the cast or parse throws and nothing is
	 * inserted.
	 */
	public void monitorearTransaccion(Long id,Long idAdherente,Map loggerMap){
		try{
			logger.debug("Comenzando monitoreo tranzacional ",id,loggerMap);
			DatosAuditoria datosAuditoria = new DatosAuditoria();
			datosAuditoria.setOperId(id.intValue());
			datosAuditoria.setAdherenteId(idAdherente.intValue());
			// Parses the String as a decimal integer, e.g. "2" becomes 2; a non-numeric value
			// throws NumberFormatException, which ends up in the catch.
			datosAuditoria.setTipoBanca(new Integer((String)loggerMap.get("tipoAdherente")));
			datosAuditoria.setMedioAcceso("BI");
			logger.debug("Obteniendo datos de la tabla ADEHERENTES ",id,loggerMap);
			getDatosAdherente(datosAuditoria);
			// Must be set before getDatosLog, whose query filters LOG.CONNECTION_ID by this value.
			datosAuditoria.setLogId(((Long)loggerMap.get("sessionId")).intValue());
			logger.debug("Obteniendo datos de la tabla LOG ",id,loggerMap);
			getDatosLog(datosAuditoria);
			logger.debug("Obteniendo datos de la operacion ",id,loggerMap);
			// Has to run before getDatosTef, because it sets the operation type that getDatosTef
			// uses to pick its query and to decide which columns to read.
			getDatosOperacion(datosAuditoria);
			logger.debug("Obteniendo datos de la/s tef/s ",id,loggerMap);
			// Throws when no tef rows are found, so insertarDatosAuditoria is skipped and no audit
			// rows are written.
			getDatosTef(datosAuditoria);
			logger.debug("Insertando datos de auditoria ",id,loggerMap);
			insertarDatosAuditoria(datosAuditoria);
			logger.debug("Datos insertados Ok ",id,loggerMap);
		}
		catch(Exception ex){
			// Logs with an empty message; the exception object and the ids carry the context.
			logger.error("",id,loggerMap,ex);
		}
	}
	
	/**
	 * Writes the operation row and then its tefs on one connection. An SQLException rolls back
	 * whatever has not been committed and is rethrown, and the connection is closed on every path.
	 */
	private void insertarDatosAuditoria(DatosAuditoria datosAuditoria)throws SQLException{
		ServerStatement serverStatement = new ServerStatement();
		Connection conexion = serverStatement.getConnection("DB2HIS");
		try{

		// aca se redondea el importe total
		Double importeTotal = Math.rint(datosAuditoria.getImporteTotal()*100)/100;
			
		// With auto-commit off, a failure while inserting the operation row or any tef, before the
		// commit inside insertTefs, is undone by the rollback in the catch.
		conexion.setAutoCommit(false);
		PreparedStatement statement = conexion.prepareStatement(insertQueryOperacion);
		statement.setInt(1,datosAuditoria.getOperId());
		statement.setString(2,datosAuditoria.getMedioAcceso());
		statement.setInt(3,datosAuditoria.getAdherenteId());
		statement.setString(4,datosAuditoria.getClaveBupAdh());
		statement.setLong(5,datosAuditoria.getAdhIdCrecer());
		statement.setString(6,datosAuditoria.getRazonSocial());
		statement.setInt(7, datosAuditoria.getLogId());
		statement.setString(8,datosAuditoria.getNroIp());
		// The terminal name loaded by getDatosLog is stored in the MTO_CERTIFICADO column.
		statement.setString(9,datosAuditoria.getTerminalNombre());
		statement.setString(10,datosAuditoria.getOperadorClaveBup());
		statement.setString(11,datosAuditoria.getBrowser());
		statement.setString(12,datosAuditoria.getSo());
		statement.setInt(13,datosAuditoria.getTipoOperacion());
		statement.setString(14,datosAuditoria.getEstadoOperacion());
		// Binds the total rounded to two decimals with Math.rint: 1234.567 gives 123456.7, then
		// 123457, then 1234.57. Exact halves go to the even neighbour, so 0.125 gives 12.5, then
		// 12, then 0.12.
		statement.setDouble(15, importeTotal);
		statement.setString(16,datosAuditoria.getCuentaOrigen());
		statement.setDate(17, datosAuditoria.getFechaPago());
		// MTO_FECHA_LOG receives the moment of insertion, wrapped as java.sql.Date, not a time
		// taken from the source tables.
		statement.setDate(18,new Date(Calendar.getInstance().getTimeInMillis()));
		statement.setString(19,datosAuditoria.getTipoOperacionDescr());
		// For monitorearTransaccion this is the number of rows getDatosTef read; for
		// monitorearLogin it is whatever the caller set.
		statement.setInt(20,datosAuditoria.getCantTef());
		statement.setString(21,datosAuditoria.getMotivoResultado());
		statement.setInt(22,datosAuditoria.getTipoBanca());
		statement.executeUpdate();
		
		//--------------------------------------------------------
		//		inserto las tef/s
		//--------------------------------------------------------
		insertTefs(datosAuditoria.getTefs(),conexion);
	
		// Closing the statement does not affect the uncommitted insert; the commit below still
		// applies to the connection.
		if(statement != null){
			statement.close();
		}
		// insertTefs has already committed on this same connection, so this commit only covers
		// work done after that point.
		conexion.commit();
		}
		catch(SQLException ex){
			// Undoes only work since the last commit on this connection, then rethrows so the
			// public methods can log it.
			conexion.rollback();
			throw ex;
		}
		finally{
			// Runs after either the commit or the rollback, so the connection is always returned,
			// even when the rollback itself throws.
			conexion.close();
		}
	}
	
	/**
	 * Reuses one prepared statement for all tefs and overwrites its eight parameters on each pass.
	 * An empty list inserts nothing but still commits; a null list throws NullPointerException at
	 * iterator().
	 */
	private void insertTefs(List<DatosTefAuditoria> tefs, Connection conexion) throws SQLException{
		PreparedStatement statement = conexion.prepareStatement(insertQueryTef);
		for(Iterator<DatosTefAuditoria> iter=tefs.iterator();iter.hasNext();){
			DatosTefAuditoria datosTefAuditoria = iter.next();
			statement.setInt(1, datosTefAuditoria.getTefId());
			statement.setString(2, datosTefAuditoria.getEstadoTef());
			statement.setString(3, datosTefAuditoria.getDestino());
			statement.setDouble(4, datosTefAuditoria.getImporte());
			// The operation id copied into each tef is what links these rows to MTO_OPER_ID of the
			// operation row.
			statement.setInt(5, datosTefAuditoria.getOperacionId());
			statement.setString(6, datosTefAuditoria.getDescripcionEnte());
			statement.setString(7, datosTefAuditoria.getCodigoEnte());
			statement.setString(8, datosTefAuditoria.getMotivoTef());
			statement.executeUpdate();
		}
		if(statement != null){
			statement.close();
		}
		// Commits on the caller's connection, making the operation row and every tef row durable
		// here, before insertarDatosAuditoria reaches its own commit.
		conexion.commit();
	}
	
	/**
	 * Picks one of three queries by operation type and maps each row to a DatosTefAuditoria. Every
	 * query inner-joins AUDITORIA_BEAN_FIELD_EQUIVALENCIAS for the type, so a type with no
	 * configuration row returns nothing, which is the case the exception message names. For
	 * example, type 5 uses the third-party query and builds the destination from two columns,
	 * while type 28 uses the service-payment query and also reads CODIGO_ENTE.
	 */
	private void getDatosTef(DatosAuditoria datosAuditoria)throws Exception{
		com.dorberio.app.utilities.PreparedStatement base= null;
		ResultSet select = null;
		String selectQuery = null;
		
		// The terceros test comes first. These two checks must stay disjoint, since the loop below
		// reads CODIGO_ENTE for type 28, and only the service-payment query returns that column.
		if(esOperTercerosBancoCredicoop(datosAuditoria.getTipoOperacion())){
			selectQuery = obtenerQueryCtaTerceros(datosAuditoria.getOperId(),datosAuditoria.getTipoOperacion());
		} 
		else{
			if(datosAuditoria.getTipoOperacion().equals(pagoServiciosBusinessId)){
				selectQuery = obtenerQueryPagoServicios(datosAuditoria.getOperId(),datosAuditoria.getTipoOperacion());
			}
			else{
				selectQuery = obtenerQueryOtrasOperaciones(datosAuditoria.getOperId(),datosAuditoria.getTipoOperacion());
			}
		}

		base = new BancaPreparedStatement(selectQuery);
		 
		select = base.executeQuery();
		// Created before the null check, so the size recorded below is 0 when no result set comes
		// back.
		List datosTefsAuditoria = CollectionFactory.createList();
		if(select!=null){
			while(select.next()){
				DatosTefAuditoria datosTefAuditoria = new DatosTefAuditoria();
				datosTefAuditoria.setTefId(select.getInt("TEF_ID"));
				datosTefAuditoria.setEstadoTef(select.getString("ESTADO_TEF"));
				datosTefAuditoria.setImporte(select.getDouble("IMPORTE"));
				datosTefAuditoria.setDescripcionEnte(select.getString("ENTE"));
				datosTefAuditoria.setOperacionId(datosAuditoria.getOperId());
				datosTefAuditoria.setMotivoTef(select.getString("MOTIVO"));
				if(datosAuditoria.getTipoOperacion().equals(pagoServiciosBusinessId)){
					datosTefAuditoria.setCodigoEnte(select.getString("CODIGO_ENTE"));
				}
				if(esOperTercerosBancoCredicoop(datosAuditoria.getTipoOperacion())){
					// Joins account type and destination with a dash, e.g. "A" and "123" give
					// "A-123"; a null in either column throws NullPointerException from concat.
					datosTefAuditoria.setDestino(select.getString("TIPO_CTA_DESTINO").concat("-").concat(select.getString("DESTINO")));		
				}
				else{
					datosTefAuditoria.setDestino(select.getString("DESTINO"));
				}
				datosTefsAuditoria.add(datosTefAuditoria);
			}
			// Only replaces the tef list when a result set exists; the empty case still throws
			// below.
			datosAuditoria.setTefs(datosTefsAuditoria);
		}
		// This count is what insertarDatosAuditoria writes to MTO_CANT_TEF.
		datosAuditoria.setCantTef(datosTefsAuditoria.size());
		if(base != null){
			base.close();
		}
		if(select != null){
			select.close();
		}
		// Checked after closing the statement and result set, so no open statement or result set
		// is left behind by an empty result.
		if(datosTefsAuditoria.isEmpty()){
			throw new Exception("No existen datos en la tabla " +
					"AUDITORIA_BEAN_FIELD_EQUIVALENCIAS para el " +
					"tipo de operacion " + datosAuditoria.getTipoOperacion());
		}
	}
	
	/**
	 * True for exactly seven operation types (1, 5, 10, 12, 16, 17 and 24); any other value,
	 * including 28, returns false. A null argument throws NullPointerException when the switch
	 * unboxes it.
	 */
	private boolean esOperTercerosBancoCredicoop(Integer tipoOperacion) {
		switch(tipoOperacion){
		case 1:
			return true;
		case 5:
			return true;
		case 10:
			return true;
		case 12:
			return true;
		case 16:
			return true;
		case 17:
			return true;
		case 24:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Each tef attribute is found by joining ATRIBS_TEFS to DESCRIP_ATRIBS_TEFS on the bean field
	 * name configured for this type, once each for destination, amount and ente. Because all joins
	 * are inner, a tef missing any of these attributes is left out. Both ids are Integers, so
	 * their decimal digits go into the SQL text.
	 */
	private String obtenerQueryOtrasOperaciones(Integer operID, Integer tipoOper){
		String query = null;		
		query = 
			"SELECT " + 
			"TEFS.TEF_ID AS TEF_ID, " + 
			"TIPOS_ESTADOS.TE_NOMBRE AS ESTADO_TEF, " + 
			"DESTINO.A_TEF_VALOR AS DESTINO, " + 
			"IMPORTE_TEF.A_TEF_VALOR AS IMPORTE, " + 
			"ENTE_TEF.A_TEF_VALOR AS ENTE, " +
			"ESTADOS_TEFS.ES_TEF_HOST_MSG AS MOTIVO " + 
			"FROM TEFS " + 
			"INNER JOIN ESTADOS_TEFS ON TEFS.ES_TEF_ID=ESTADOS_TEFS.ES_TEF_ID " + 
			"INNER JOIN TIPOS_ESTADOS ON ESTADOS_TEFS.TE_ID=TIPOS_ESTADOS.TE_ID " + 
			"INNER JOIN AUDITORIA_BEAN_FIELD_EQUIVALENCIAS EQUIVALENCIAS ON EQUIVALENCIAS.ABFE_TIPO_OPERACION=" + tipoOper + " " + 
			"INNER JOIN ATRIBS_TEFS DESTINO ON  TEFS.TEF_ID=DESTINO.TEF_ID " + 
			"INNER JOIN DESCRIP_ATRIBS_TEFS DESCR_DESTINO ON EQUIVALENCIAS.ABFE_DESTINO=DESCR_DESTINO.DA_TEF_BEAN_FIELD AND DESTINO.DA_TEF_ID=DESCR_DESTINO.DA_TEF_ID " +
			"INNER JOIN ATRIBS_TEFS IMPORTE_TEF ON  TEFS.TEF_ID=IMPORTE_TEF.TEF_ID " + 
			"INNER JOIN DESCRIP_ATRIBS_TEFS IMPORTE_DESCR ON EQUIVALENCIAS.ABFE_IMPORTE=IMPORTE_DESCR.DA_TEF_BEAN_FIELD AND IMPORTE_TEF.DA_TEF_ID=IMPORTE_DESCR.DA_TEF_ID " +
			"INNER JOIN ATRIBS_TEFS ENTE_TEF ON  ENTE_TEF.TEF_ID=TEFS.TEF_ID " + 
			"INNER JOIN DESCRIP_ATRIBS_TEFS ENTE_DESCR ON  ENTE_DESCR.DA_TEF_BEAN_FIELD=EQUIVALENCIAS.ABFE_DESCRIPCION_ENTE AND ENTE_DESCR.DA_TEF_ID=ENTE_TEF.DA_TEF_ID " +
			"WHERE TEFS.OPER_ID=" + operID;
		return query;
	}
	
	/**
	 * Same joins as the general query plus one more attribute pair for CODIGO_ENTE through
	 * ABFE_CODIGO_ENTE; the aliases must match the column names read in getDatosTef.
	 */
	private String obtenerQueryPagoServicios(Integer operID, Integer tipoOper){
		String query = null;		
		query = 
			"SELECT " + 
			"TEFS.TEF_ID AS TEF_ID, " + 
			"TIPOS_ESTADOS.TE_NOMBRE AS ESTADO_TEF, " + 
			"DESTINO.A_TEF_VALOR AS DESTINO, " + 
			"IMPORTE_TEF.A_TEF_VALOR AS IMPORTE, " + 
			"ENTE_TEF.A_TEF_VALOR AS ENTE, " +
			"ESTADOS_TEFS.ES_TEF_HOST_MSG AS MOTIVO, " +
			"CODIGO_ENTE.A_TEF_VALOR AS CODIGO_ENTE " +
			"FROM TEFS " + 
			"INNER JOIN ESTADOS_TEFS ON TEFS.ES_TEF_ID=ESTADOS_TEFS.ES_TEF_ID " + 
			"INNER JOIN TIPOS_ESTADOS ON ESTADOS_TEFS.TE_ID=TIPOS_ESTADOS.TE_ID " + 
			"INNER JOIN AUDITORIA_BEAN_FIELD_EQUIVALENCIAS EQUIVALENCIAS ON EQUIVALENCIAS.ABFE_TIPO_OPERACION=" + tipoOper + " " + 
			"INNER JOIN ATRIBS_TEFS DESTINO ON  TEFS.TEF_ID=DESTINO.TEF_ID " + 
			"INNER JOIN DESCRIP_ATRIBS_TEFS DESCR_DESTINO ON EQUIVALENCIAS.ABFE_DESTINO=DESCR_DESTINO.DA_TEF_BEAN_FIELD AND DESTINO.DA_TEF_ID=DESCR_DESTINO.DA_TEF_ID " +
			"INNER JOIN ATRIBS_TEFS IMPORTE_TEF ON  TEFS.TEF_ID=IMPORTE_TEF.TEF_ID " + 
			"INNER JOIN DESCRIP_ATRIBS_TEFS IMPORTE_DESCR ON EQUIVALENCIAS.ABFE_IMPORTE=IMPORTE_DESCR.DA_TEF_BEAN_FIELD AND IMPORTE_TEF.DA_TEF_ID=IMPORTE_DESCR.DA_TEF_ID " +
			"INNER JOIN ATRIBS_TEFS ENTE_TEF ON  ENTE_TEF.TEF_ID=TEFS.TEF_ID " + 
			"INNER JOIN DESCRIP_ATRIBS_TEFS ENTE_DESCR ON  ENTE_DESCR.DA_TEF_BEAN_FIELD=EQUIVALENCIAS.ABFE_DESCRIPCION_ENTE AND ENTE_DESCR.DA_TEF_ID=ENTE_TEF.DA_TEF_ID " +
			"INNER JOIN ATRIBS_TEFS CODIGO_ENTE ON TEFS.TEF_ID=CODIGO_ENTE.TEF_ID " +
			"INNER JOIN DESCRIP_ATRIBS_TEFS DESCR_CODIGO_ENTE ON EQUIVALENCIAS.ABFE_CODIGO_ENTE = DESCR_CODIGO_ENTE.DA_TEF_BEAN_FIELD AND CODIGO_ENTE.DA_TEF_ID= DESCR_CODIGO_ENTE.DA_TEF_ID " +
			"WHERE TEFS.OPER_ID=" + operID;
		return query;
	}
	
	/**
	 * Same joins as the general query plus TIPO_CTA_DESTINO through ABFE_TIPO_CTA_DESTINO, the
	 * column getDatosTef puts before the destination.
	 */
	private String obtenerQueryCtaTerceros(Integer operID, Integer tipoOper){
		String query= null;
		query = 
			"SELECT " + 
			"TEFS.TEF_ID AS TEF_ID, " + 
			"TIPOS_ESTADOS.TE_NOMBRE AS ESTADO_TEF, " + 
			"DESTINO.A_TEF_VALOR AS DESTINO, " + 
			"IMPORTE_TEF.A_TEF_VALOR AS IMPORTE, " + 
			"ENTE_TEF.A_TEF_VALOR AS ENTE, " +
			"ESTADOS_TEFS.ES_TEF_HOST_MSG AS MOTIVO, " + 
			"TIPO_CTA_DESTINO.A_TEF_VALOR AS TIPO_CTA_DESTINO " +
			"FROM TEFS " + 
			"INNER JOIN ESTADOS_TEFS ON TEFS.ES_TEF_ID=ESTADOS_TEFS.ES_TEF_ID " + 
			"INNER JOIN TIPOS_ESTADOS ON ESTADOS_TEFS.TE_ID=TIPOS_ESTADOS.TE_ID " + 
			"INNER JOIN AUDITORIA_BEAN_FIELD_EQUIVALENCIAS EQUIVALENCIAS ON EQUIVALENCIAS.ABFE_TIPO_OPERACION=" + tipoOper + " " + 
			"INNER JOIN ATRIBS_TEFS DESTINO ON  TEFS.TEF_ID=DESTINO.TEF_ID " + 
			"INNER JOIN DESCRIP_ATRIBS_TEFS DESCR_DESTINO ON EQUIVALENCIAS.ABFE_DESTINO=DESCR_DESTINO.DA_TEF_BEAN_FIELD AND DESTINO.DA_TEF_ID=DESCR_DESTINO.DA_TEF_ID " +
			"INNER JOIN ATRIBS_TEFS IMPORTE_TEF ON  TEFS.TEF_ID=IMPORTE_TEF.TEF_ID " + 
			"INNER JOIN DESCRIP_ATRIBS_TEFS IMPORTE_DESCR ON EQUIVALENCIAS.ABFE_IMPORTE=IMPORTE_DESCR.DA_TEF_BEAN_FIELD AND IMPORTE_TEF.DA_TEF_ID=IMPORTE_DESCR.DA_TEF_ID " +
			"INNER JOIN ATRIBS_TEFS ENTE_TEF ON  ENTE_TEF.TEF_ID=TEFS.TEF_ID " + 
			"INNER JOIN DESCRIP_ATRIBS_TEFS ENTE_DESCR ON  ENTE_DESCR.DA_TEF_BEAN_FIELD=EQUIVALENCIAS.ABFE_DESCRIPCION_ENTE AND ENTE_DESCR.DA_TEF_ID=ENTE_TEF.DA_TEF_ID " +
			"INNER JOIN ATRIBS_TEFS TIPO_CTA_DESTINO ON TEFS.TEF_ID=TIPO_CTA_DESTINO.TEF_ID " +
			"INNER JOIN DESCRIP_ATRIBS_TEFS DESCR_TIPO_CTA_DESTINO ON EQUIVALENCIAS.ABFE_TIPO_CTA_DESTINO=DESCR_TIPO_CTA_DESTINO.DA_TEF_BEAN_FIELD AND TIPO_CTA_DESTINO.DA_TEF_ID=DESCR_TIPO_CTA_DESTINO.DA_TEF_ID " +
			"WHERE TEFS.OPER_ID=" + operID;
		return query;
	}
	
	/**
	 * Loads the operation's type, state, total, origin account, payment date, type description,
	 * result message and operator key in one joined query. If no row matches, nothing is set and
	 * no error is raised. The operator key is zero-padded to 2, 11 and 2 characters: document type
	 * 5, number 12345678 and province 1 give "050001234567801".
	 */
	private void getDatosOperacion(DatosAuditoria datosAuditoria) throws SQLException{
		com.dorberio.app.utilities.PreparedStatement base = null;
		ResultSet select =  null;
		String selectQuery = 
				"SELECT " +
					"ADHERENTES.ADH_ID_PERSONA_T24 as ID_CRECER, " +
					"ADHERENTES.ADH_RAZON_SOCIAL as RAZON_SOCIAL, " +
					"TIPOS_OPERACIONES.T_BUSINESS_ID AS TIPO_OPERACION, " +
					"TIPOS_ESTADOS.TE_NOMBRE AS ESTADO_OPERACION, " +
					"OPERACIONES.OPER_IMPORTE_TOTAL AS IMPORTE_TOTAL, " +
					"(CUENTAS.CUE_TIPO || CUENTAS.CUE_SUCURSAL|| CUENTAS.CUE_NUMERO) AS CUENTA, " +
					"OPERACIONES.OPER_FECHA_PAGO AS FECHA_PAGO, " +
					"REPEAT('0',2- length(rtrim(cast(TIPOS_DOCUMENTOS.TD_BUSINESS_ID as char(2))))) || " +
						"rtrim(cast(TIPOS_DOCUMENTOS.TD_BUSINESS_ID as char(2))) || " +
						"REPEAT('0',11- length(rtrim(cast(OPERADORES.OPERADOR_NRO_DOC as char(11))))) || " +
						"rtrim(cast(OPERADOR_NRO_DOC as char(11))) || " +
						"REPEAT('0',2- length(rtrim(cast(PROVINCIAS.PROV_CODIGO as char(2))))) || " +
						"rtrim(cast(PROVINCIAS.PROV_CODIGO  as char(2))) AS OPERADOR_CLAVE_BUP,  " +
					"TIPOS_OPERACIONES.T_OPER_DESCRIP AS TIPO_OPERACION_DESCRIPCION, " +
					"ESTADO_OPERACION.ES_OPER_MSG AS MOTIVO_RESULTADO " +
				"FROM " +
					"OPERACIONES " +
					"INNER JOIN ADHERENTES ON OPERACIONES.ADH_ID=ADHERENTES.ADH_ID " +
					"INNER JOIN TIPOS_OPERACIONES ON OPERACIONES.T_OPER_ID=TIPOS_OPERACIONES.T_OPER_ID " +
					"INNER JOIN ESTADOS_OPERACIONES ESTADO_OPERACION ON OPERACIONES.ES_OPER_ID=ESTADO_OPERACION.ES_OPER_ID " +
					"INNER JOIN OPERADORES ON ESTADO_OPERACION.OPERADOR_ID=OPERADORES.OPERADOR_ID " +
					"INNER JOIN TIPOS_DOCUMENTOS ON OPERADORES.OPERADOR_TIPO_DOC_ID=TIPOS_DOCUMENTOS.TD_ID " +
					"INNER JOIN PROVINCIAS ON OPERADORES.OPERADOR_PROV_EMI_ID=PROVINCIAS.PROV_ID " +
					"INNER JOIN TIPOS_ESTADOS ON ESTADO_OPERACION.TE_ID=TIPOS_ESTADOS.TE_ID " +
					"INNER JOIN CUENTAS ON OPERACIONES.OPER_CUE_ORIGEN_ID=CUENTAS.CUE_ID " +
				"WHERE " +
					"OPERACIONES.OPER_ID=" + datosAuditoria.getOperId();
		base = new BancaPreparedStatement(selectQuery);
		 
		select = base.executeQuery();
		// Reads only the first row; OPER_ID identifies a single operation, so extra rows are not
		// expected.
		if(select!=null && select.next()){
				datosAuditoria.setAdhIdCrecer(select.getLong("ID_CRECER"));
				datosAuditoria.setRazonSocial(select.getString("RAZON_SOCIAL"));
				// The type stored here is the business id, the same code space used by
				// esOperTercerosBancoCredicoop and pagoServiciosBusinessId.
				datosAuditoria.setTipoOperacion(select.getInt("TIPO_OPERACION"));
				datosAuditoria.setEstadoOperacion(select.getString("ESTADO_OPERACION"));
				datosAuditoria.setImporteTotal(select.getDouble("IMPORTE_TOTAL"));
				// CUENTA concatenates type, branch and number with no separator.
				datosAuditoria.setCuentaOrigen(select.getString("CUENTA"));
				datosAuditoria.setFechaPago(select.getDate("FECHA_PAGO"));
				datosAuditoria.setOperadorClaveBup(select.getString("OPERADOR_CLAVE_BUP"));
				datosAuditoria.setTipoOperacionDescr(select.getString("TIPO_OPERACION_DESCRIPCION"));
				datosAuditoria.setMotivoResultado(select.getString("MOTIVO_RESULTADO"));
		}
		if(base != null){
			base.close();
		}
		if(select != null){
			select.close();
		}
		
	}
	
	/**
	 * Copies IP, terminal name, browser and OS from the LOG row for the session id; if no row
	 * matches, these fields are left unset.
	 */
	private void getDatosLog(DatosAuditoria datosAuditoria)throws SQLException{
		com.dorberio.app.utilities.PreparedStatement base = null;
		ResultSet select =  null;
		String selectQuery = "SELECT CON_NRO_IP,CON_TERM_NOMBRE,CON_BROWSER,CON_OS FROM LOG WHERE LOG.CONNECTION_ID=" + datosAuditoria.getLogId();
		base = new BancaPreparedStatement(selectQuery);
		 
		select = base.executeQuery();
		if(select!=null){
			if(select.next()){
				datosAuditoria.setNroIp(select.getString("CON_NRO_IP"));
				datosAuditoria.setTerminalNombre(select.getString("CON_TERM_NOMBRE"));
				datosAuditoria.setBrowser(select.getString("CON_BROWSER"));
				datosAuditoria.setSo(select.getString("CON_OS"));
			}
		}
		if(base != null){
			base.close();
		}
		if(select != null){
			select.close();
		}
		
	}
	
	/**
	 * Builds the adherent key with the same 2/11/2 zero-padding as the operator key in
	 * getDatosOperacion. Both public methods call it, and it leaves the key unset if the adherent
	 * is not found.
	 */
	private void getDatosAdherente(DatosAuditoria datosAuditoria)throws SQLException{
		com.dorberio.app.utilities.PreparedStatement base = null;
		ResultSet select =  null;
		String selectQuery = "SELECT " +
									"REPEAT('0',2- length(rtrim(cast(TIPOS_DOCUMENTOS.TD_BUSINESS_ID as char(2))))) || " +
									"rtrim(cast(TIPOS_DOCUMENTOS.TD_BUSINESS_ID as char(2))) || " +
									"REPEAT('0',11- length(rtrim(cast(ADHERENTES.ADH_NRO_DOC as char(11))))) || " +
									"rtrim(cast(ADH_NRO_DOC as char(11))) || " +
									"REPEAT('0',2- length(rtrim(cast(PROVINCIAS.PROV_CODIGO as char(2))))) || " +
									"rtrim(cast(PROVINCIAS.PROV_CODIGO  as char(2))) AS ADHERENTE_CLAVE_BUP " +
									"FROM " +
										"ADHERENTES  " +
										" INNER JOIN TIPOS_DOCUMENTOS ON ADHERENTES.ADH_TIPO_DOC_ID=TIPOS_DOCUMENTOS.TD_ID " +
										"INNER JOIN PROVINCIAS ON ADHERENTES.ADH_PROV_DOC_ID=PROVINCIAS.PROV_ID " +
									"WHERE " +
										"ADHERENTES.ADH_ID=" + datosAuditoria.getAdherenteId();
		base = new BancaPreparedStatement(selectQuery);
		 
		select = base.executeQuery();
		if(select!=null){
			if(select.next()){
				datosAuditoria.setClaveBupAdh(select.getString("ADHERENTE_CLAVE_BUP"));
			}
		}
		if(base != null){
			base.close();
		}
		if(select != null){
			select.close();
		}
		
	}
	
	/**
	 * Registra el monitoreo de un login, con una unica tef asociada.
	 * Los ids de operacion y de tef se obtienen de sus secuencias.
	 */
	public void monitorearLogin(DatosAuditoria datosAuditoria, DatosTefAuditoria datosTefLogin)throws Exception{
		// Unlike monitorearTransaccion, failures are logged and rethrown. An SQLException is
		// replaced by a plain Exception carrying its message and the SQLException's own cause, not
		// the SQLException itself.
		try{
			logger.info(("COMIENZO DEL MONITOREO DEL LOGIN."),null);
			List<DatosTefAuditoria> tefs = new ArrayList<DatosTefAuditoria>();
			
			// The same operation id goes to the operation and to the single tef, so the tef row
			// points at the operation row being inserted.
			Integer idOperacion = getSequenceMonitoreo();
			datosAuditoria.setOperId(idOperacion);
			datosTefLogin.setOperacionId(idOperacion);
			datosTefLogin.setTefId(getSequenceTef());
			tefs.add(datosTefLogin);
			datosAuditoria.setTefs(tefs);
			
			// Only the adherent key is looked up; every other column comes from what the caller
			// put in datosAuditoria and datosTefLogin.
			getDatosAdherente(datosAuditoria);
			insertarDatosAuditoria(datosAuditoria);
			logger.info(("SE GUARDO EL MONITOREO DEL LOGIN CON EL ID: " + idOperacion),null);
			logger.info(("FIN MONITOREO DEL LOGIN."),null);
		}
		catch(SQLException se){
			logger.error("",null,se);
			Exception e = new Exception(se.getMessage(), se.getCause());
			throw e;
		}
		catch(Exception e){
			logger.error("",null,e);
			throw e;
		}
	}
	
	/**
	 * Returns the next SEQ_LOGIN value narrowed to int, or 0 if no row comes back. Values beyond
	 * Integer.MAX_VALUE wrap, e.g. 2147483648 becomes -2147483648.
	 */
	private Integer getSequenceMonitoreo() throws SQLException{
		com.dorberio.app.utilities.PreparedStatement base = null;
		ResultSet select =  null;
		Long returnValue = 0l;
		base = new BancaPreparedStatement(QUERY_GET_OPER_ID);
		 
		select = base.executeQuery();
		if(select!=null){
			if(select.next()){
				returnValue = select.getLong(1);
			}
		}
		if(base != null){
			base.close();
		}
		if(select != null){
			select.close();
		}
		
		return returnValue.intValue();
	}
	
	/**
	 * Same as getSequenceMonitoreo but draws from seq_TEF_ID, returning 0 when no row is read and
	 * wrapping in the same way when narrowed to int.
	 */
	private Integer getSequenceTef()throws SQLException{
		com.dorberio.app.utilities.PreparedStatement base = null;
		ResultSet select =  null;
		Long returnValue = 0l;
		base = new BancaPreparedStatement(QUERY_GET_TEF_ID);
		 
		select = base.executeQuery();
		if(select!=null){
			if(select.next()){
				returnValue = select.getLong(1);
			}
		}
		if(base != null){
			base.close();
		}
		if(select != null){
			select.close();
		}
		
		return returnValue.intValue();
	}
}
