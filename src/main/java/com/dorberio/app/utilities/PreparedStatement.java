package com.dorberio.app.utilities;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Permite ejecutar sentencias SQL sobre la base de banca o la base DB2.
 * 
 *
 */
public class PreparedStatement {

	private static Logger	logger	= Logger.getLogger(PreparedStatement.class);

	private java.sql.PreparedStatement myPreparedStatement;

	private Connection conn;

	/**
	 * Constructor de la clase. El parámetro connectionString define la conexion a utilizar.
	 * 
	 * @param sql
	 * @param connectionString
	 * @throws SQLException 
	 */
	public PreparedStatement(String sql, String connectionString) throws SQLException {
		// Only "DB2BancaDS" and "DB2DS" are recognised; any other name leaves conn null and the
		// prepareCall below fails with a NullPointerException.
		if (connectionString.equals("DB2BancaDS")) {
			conn = DBConnection.getDB2BancaServerConnection();
		}
		else if (connectionString.equals("DB2DS")) {
			conn = DBConnection.getDB2ServerConnection();
		}
		
		// prepareCall returns a CallableStatement, so both plain SQL and procedure calls are
		// accepted here.
		try {
			myPreparedStatement = conn.prepareCall(sql);
		} catch (SQLException e) {
			conn.close();
			throw e;
		}
	}

	/**
	 * Execute.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public boolean execute() throws SQLException {
		return myPreparedStatement.execute();
	}

	/**
	 * Ejecuta query.
	 * 
	 * @return ResultSet
	 * @throws SQLException
	 */
	public ResultSet executeQuery() throws SQLException {
		return myPreparedStatement.executeQuery();
	}

	/**
	 * Cierra la conexion.
	 */
	public void close() {
		// If the statement fails to close, the connection is not closed either, since both share
		// one try block.
		try {
			myPreparedStatement.close();
			conn.close();
		} catch (SQLException sqle) {
			// The log message is fixed text and does not reflect which database was in use.
			logger.error("Unable to close connection on getComex:  " + sqle.getMessage(), sqle);
		}
	}

	/**
	 * setBigDecimal.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setBigDecimal(int index, BigDecimal value) throws SQLException {
		myPreparedStatement.setBigDecimal(index, value);
	}

	/**
	 * setBoolean.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setBoolean(int index, boolean value) throws SQLException {
		myPreparedStatement.setBoolean(index, value);
	}

	/**
	 * setByte.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setByte(int index, byte value) throws SQLException {
		myPreparedStatement.setByte(index, value);
	}

	/**
	 * setDate.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setDate(int index, Date value) throws SQLException {
		myPreparedStatement.setDate(index, value);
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
		myPreparedStatement.setDate(index, value, calendar);
	}

	/**
	 * setDouble.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setDouble(int index, double value) throws SQLException {
		myPreparedStatement.setDouble(index, value);
	}

	/**
	 * setFloat.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setFloat(int index, float value) throws SQLException {
		myPreparedStatement.setFloat(index, value);
	}

	/**
	 * setInt.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setInt(int index, int value) throws SQLException {
		myPreparedStatement.setInt(index, value);
	}

	/**
	 * setLong.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setLong(int index, long value) throws SQLException {
		myPreparedStatement.setLong(index, value);
	}

	/**
	 * setShort.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setShort(int index, short value) throws SQLException {
		myPreparedStatement.setShort(index, value);
	}

	/**
	 * setString.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setString(int index, String value) throws SQLException {
		myPreparedStatement.setString(index, value);
	}

	/**
	 * setTime.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setTime(int index, Time value) throws SQLException {
		myPreparedStatement.setTime(index, value);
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
		myPreparedStatement.setTime(index, value, calendar);
	}

	/**
	 * setTimestamp.
	 * 
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setTimestamp(int index, Timestamp value) throws SQLException {
		myPreparedStatement.setTimestamp(index, value);
	}

	/**
	 * setTimestamp.
	 * 
	 * @param index
	 * @param value
	 * @param calendar
	 * @throws SQLException
	 */
	public void setTimestamp(int index, Timestamp value, Calendar calendar) throws SQLException {
		myPreparedStatement.setTimestamp(index, value, calendar);
	}

}
