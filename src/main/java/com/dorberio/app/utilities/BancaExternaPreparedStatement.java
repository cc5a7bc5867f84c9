package com.dorberio.app.utilities;

import java.sql.SQLException;

/**
 * Prepared statement sobre la conexión DB2.
 * 
 */
public class BancaExternaPreparedStatement extends PreparedStatement {

	/**
	 * Constructor del Prepared Statement.
	 * 
	 * @param stringQuery sentencia sql a correr.
	 * 
	 * @throws SQLException
	 */
	public BancaExternaPreparedStatement(String stringQuery) throws SQLException {
		// Uses the "DB2DS" data source, one of the two names the parent constructor recognises.
		super(stringQuery, DBConnection.DB2_PROPERTIES);
	}
}
