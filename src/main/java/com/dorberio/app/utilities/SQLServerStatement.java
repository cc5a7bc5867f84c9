package com.dorberio.app.utilities;

import java.sql.SQLException;

public class SQLServerStatement extends ServerStatement {
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param query
	 * 			Query
	 * @throws SQLException
	 * 			Exception
	 */
	public SQLServerStatement(String query) throws SQLException{
		super(query, "Default");
	}
	
	/**
	 * Constructor de la clase.
	 * 
	 * @param query
	 * 			Query
	 * @param database
	 * 			Database
	 * @throws SQLException
	 * 			Exception
	 */
	public SQLServerStatement(String query, String database) throws SQLException {
		super(query, database);
	}
}
