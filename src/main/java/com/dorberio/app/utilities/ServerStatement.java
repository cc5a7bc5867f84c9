package com.dorberio.app.utilities;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * @see SQLServerStatement
 * @see DB2ServerStatement
 */
public class ServerStatement {

	private CallableStatement sttmt;

	/**
	 * Conexion.
	 */
	private Connection conn;

	private static Logger	logger	= Logger.getLogger(ServerStatement.class);

	/**
	 * Constructor de la clase.
	 */
	public ServerStatement() {
		// do nothing
	}

	/**
	 * conn is set as a side effect of getConnection before the call is prepared.
	 */
	public ServerStatement(String sttmtSTR, String connectionString) throws SQLException {
		getConnection(connectionString);
		try {
			sttmt = conn.prepareCall(sttmtSTR);
		} catch (SQLException e) {
			conn.close();
			throw e;
		}
	}

	/**
	 * Obtiene la conexión.
	 * @param connectionString
	 * @return
	 */		
	public Connection getConnection(String connectionString) {
		// The keys do not all match the data source names: "Default" maps to SQL Server, "DB2" to
		// DB2DS, "DB2BUP" to DB2BUPDS and "FIRMASDB" to FirmasDS, while DB2BancaDS and DB2HIS are
		// used unchanged. An unknown key leaves conn unchanged, so the constructor fails on a null
		// connection.
		if (connectionString.equals("Default")) {
			conn = DBConnection.getSQLServerConnection();
		} else if (connectionString.equals(DBConnection.DB2_BANCA_PROPERTIES)) {
			conn = DBConnection.getDB2BancaServerConnection();
		} else if (connectionString.equals("DB2")) {
			conn = DBConnection.getDB2ServerConnection();
		} else if ("DB2BUP".equals(connectionString)) {
			conn = DBConnection.getDB2BUPConnection();
		} else if (DBConnection.DB2_HISTORY.equals(connectionString)) {
			conn = DBConnection.getDB2HISConnection();
		} else if ("FIRMASDB".equals(connectionString)) {
			conn = DBConnection.getFirmasDBConnection();
		}

		return conn;
	}

	/**
	 * execute.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public boolean execute() throws SQLException {
		return sttmt.execute();
	}

	/**
	 * executeQuery.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public ResultSet executeQuery() throws SQLException {
		return sttmt.executeQuery();
	}
	
	/**
	 * Ejecuta la query y arma una lista de mapas agregando una entrada al resultado cuyo parámetro 
	 * resultSetKeys va a ser mapKey en el map.
	 * 
	 * @param mapKeys namesList
	 * @param resultSetKeys primaryKeyList
	 * 
	 * @return archivoList
	 * @throws SQLException
	 */
	public List executeQueryToList(String[] mapKeys, String[] resultSetKeys ) throws SQLException{

		// The ResultSet is not closed here; it is released when the statement is closed.
		ResultSet rs = executeQuery();

		return buildList(mapKeys, resultSetKeys, rs);

	}
	/**
	 * Construye lista de mapas.
	 * 
	 * @param mapKeys
	 * @param resultSetKeys
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public List buildList (String[] mapKeys, String[] resultSetKeys, ResultSet rs) throws SQLException {
		List result = new ArrayList();
		try {
			while (rs.next()) {
				Map registro = CollectionFactory.createMap();
				// mapKeys and resultSetKeys are paired by position, and mapKeys must be at least
				// as long as resultSetKeys or an ArrayIndexOutOfBoundsException is thrown. For
				// example, columns {"ID","NOM"} with keys {"id","nombre"} give one map {id=...,
				// nombre=...} per row.
				for (int i = 0; i < resultSetKeys.length; i++) {
					Object value = rs.getObject(resultSetKeys[i]);
					registro.put(mapKeys[i], value);
				}
				result.add(registro);
			}
			// An empty result set yields an empty list, never null.
			return result;
		} catch (SQLException e) {
			logger.error("No se pudo construir la lista de mapas ", e);
			throw e;
		}
	}
	
	/**
	 * executeUpdate.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public int executeUpdate() throws SQLException {
		return sttmt.executeUpdate();
	}

	/**
	 * Cierra la conexion.
	 */
	public void close() {
		try {
			// If the statement fails to close, the connection is not closed either, since both
			// share one try block.
			sttmt.close();
			conn.close();
		} catch (SQLException sqle) {
			logger.error("Unable to close connection:  ", sqle);
		}
	}

	/**
	 * @return obtiene y devuelve los nombres de los stored procedures de la base.
	 * 
	 */
	public Map getStoredProcedures() {
		Map ret = CollectionFactory.createMap();
		try {
			DatabaseMetaData dbmd = conn.getMetaData();
			// Null catalog and schema with the pattern "%" list every procedure visible through
			// this connection; column 3 of the result is the procedure name.
			ResultSet resultSet = dbmd.getProcedures(null, null, "%");
			int i = 1;
			while (resultSet.next()) {
				// Keys are numbered from 1 in result order, for example "Store #1", "Store #2".
				ret.put("Store #" + i, resultSet.getString(3));
				i++;
			}
		} catch (SQLException e) {
			// On error the entries read so far are still returned.
			logger.error("No se pudo obtener el nombre los stores procedures ", e);
		}
		return ret;
	}

	/**
	 * setBigDecimal.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setBigDecimal(int index, BigDecimal value) throws SQLException {
		sttmt.setBigDecimal(index, value);
	}

	/**
	 * setBoolean.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setBoolean(int index, boolean value) throws SQLException {
		sttmt.setBoolean(index, value);
	}

	/**
	 * setByte.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setByte(int index, byte value) throws SQLException {
		sttmt.setByte(index, value);
	}

	/**
	 * setDate.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setDate(int index, Date value) throws SQLException {
		sttmt.setDate(index, value);
	}

	/**
	 * setDate.
	 * 
	 * @param index
	 * @param value
	 * @param calendar
	 * @throws SQLException
	 */
	public void setDate(int index, Date value, Calendar calendar) throws SQLException {
		sttmt.setDate(index, value, calendar);
	}

	/**
	 * setDouble.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setDouble(int index, double value) throws SQLException {
		sttmt.setDouble(index, value);
	}

	/**
	 * setFloat.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setFloat(int index, float value) throws SQLException {
		sttmt.setFloat(index, value);
	}

	/**
	 * setInt.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setInt(int index, int value) throws SQLException {
		sttmt.setInt(index, value);
	}

	/**
	 * setLong.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setLong(int index, long value) throws SQLException {
		sttmt.setLong(index, value);
	}

	/**
	 * setShort.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setShort(int index, short value) throws SQLException {
		sttmt.setShort(index, value);
	}

	/**
	 * setString.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setString(int index, String value) throws SQLException {
		sttmt.setString(index, value);
	}

	/**
	 * setTime.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setTime(int index, Time value) throws SQLException {
		sttmt.setTime(index, value);
	}

	/**
	 * setTime.
	 * 
	 * @param index
	 * @param value
	 * @param calendar
	 * @throws SQLException
	 */
	public void setTime(int index, Time value, Calendar calendar) throws SQLException {
		sttmt.setTime(index, value, calendar);
	}

	/**
	 * 
	 * setTimestamp.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 *  
	 */
	public void setTimestamp(int index, Timestamp value) throws SQLException {
		sttmt.setTimestamp(index, value);
	}

	/**
	 * setTimestamo.
	 * 
	 * @param index
	 * @param value
	 * @param calendar
	 * @throws SQLException
	 */
	public void setTimestamo(int index, Timestamp value, Calendar calendar) throws SQLException {
		// Despite the method name, this sets a timestamp using the given calendar.
		sttmt.setTimestamp(index, value, calendar);
	}

	/**
	 * getInt.
	 * 
	 * @param paramterIndex
	 * @return
	 * @throws SQLException
	 */
	public int getInt(int paramterIndex) throws SQLException {
		return sttmt.getInt(paramterIndex);
	}

	/**
	 * getInt.
	 * 
	 * @param parameterName
	 * @return
	 * @throws SQLException
	 */
	public int getInt(String parameterName) throws SQLException {
		return sttmt.getInt(parameterName);
	}

	/**
	 * 
	 * @param paramterIndex
	 * @return
	 * @throws SQLException
	 */
	public double getDouble(int paramterIndex) throws SQLException {
		return sttmt.getDouble(paramterIndex);
	}

	/**
	 * 
	 * @param parameterName
	 * @return
	 * @throws SQLException
	 */
	public double getDouble(String parameterName) throws SQLException {
		return sttmt.getDouble(parameterName);
	}

	/**
	 * getString.
	 * 
	 * @param paramterIndex
	 * @return
	 * @throws SQLException
	 */
	public String getString(int paramterIndex) throws SQLException {
		return sttmt.getString(paramterIndex);
	}

	/**
	 * getString.
	 * 
	 * @param parameterName
	 * @return
	 * @throws SQLException
	 */
	public String getString(String parameterName) throws SQLException {
		return sttmt.getString(parameterName);
	}

	/**
	 * getShort.
	 * 
	 * @param paramterIndex
	 * @return
	 * @throws SQLException
	 */
	public short getShort(int paramterIndex) throws SQLException {
		return sttmt.getShort(paramterIndex);
	}

	/**
	 * getShort.
	 * 
	 * @param parameterName
	 * @return
	 * @throws SQLException
	 */
	public short getShort(String parameterName) throws SQLException {
		return sttmt.getShort(parameterName);
	}

	/**
	 * registerOutParameter.
	 * 
	 * @param paramterIndex
	 * @param sqlType
	 * @throws SQLException
	 */
	public void registerOutParameter(int paramterIndex, int sqlType) throws SQLException {
		// Output parameters must be registered before execute for the getInt, getString and other
		// getters to return their values.
		sttmt.registerOutParameter(paramterIndex, sqlType);
	}

	/**
	 * registerOutParameter.
	 * 
	 * @param paramterIndex
	 * @param sqlType
	 * @param typeName
	 * @throws SQLException
	 */
	public void registerOutParameter(int paramterIndex, int sqlType, String typeName) throws SQLException {
		sttmt.registerOutParameter(paramterIndex, sqlType, typeName);
	}
}
