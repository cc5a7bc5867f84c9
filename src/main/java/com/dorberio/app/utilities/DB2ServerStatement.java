package com.dorberio.app.utilities;

import java.sql.SQLException;

public class DB2ServerStatement extends ServerStatement {
	
	/**
	 * Constructor por default.
	 * 
	 * @param query
	 * 			Query
	 * @throws SQLException
	 * 			Exception
	 */
	public DB2ServerStatement(String query) throws SQLException {
		// "DB2" is the parent's key for the "DB2DS" data source, not the data source name itself.
		super(query, "DB2");
	}
	
	/**
	 * Constructor.
	 * 
	 * @param query
	 * 			Query
	 * @param db2Identifier
	 * 			Identificador de la base de datos a usar.
	 * @throws SQLException
	 * 			Exception
	 */
	public DB2ServerStatement(String query, String db2Identifier) throws SQLException {
		// The identifier must be one of the names ServerStatement.getConnection recognises.
		super(query, db2Identifier);
	}
	
}
