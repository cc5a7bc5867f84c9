package com.dorberio.app.utilities;

import java.sql.SQLException;

/**
 * Clase que permite almacenar sentencias SQL para DB2 History.
 * 
 *
 */
public class DB2HistoryServerStatement extends ServerStatement {
	
	/**
	 * Constructor.
	 * 
	 * @param query
	 * @throws SQLException
	 */
	public DB2HistoryServerStatement(String query) throws SQLException {
		// Defaults to the "DB2HIS" data source, which the parent resolves through
		// DBConnection.DB2_HISTORY.
		super(query, DBConnection.DB2_HISTORY);
	}

	/**
	 * Constructor.
	 * 
	 * @param query
	 * @param db2Identifier
	 * @throws SQLException
	 */
	public DB2HistoryServerStatement(String query, String db2Identifier) throws SQLException {
		// The identifier must be one of the names ServerStatement.getConnection recognises.
		super(query, db2Identifier);
	}
}
