package com.dorberio.app.utilities;

import java.sql.SQLException;

/**
 * Statement de la base de banca.
 * 
 */
public class BancaPreparedStatement extends PreparedStatement {

	/**
	 * Constructor del Prepared Statement.
	 * 
	 * @param stringQuery sentencia sql a correr.
	 * 
	 * @throws SQLException
	 */
	public BancaPreparedStatement(String stringQuery) throws SQLException {
		// Uses the "DB2BancaDS" data source, one of the two names the parent constructor
		// recognises.
		super(stringQuery, DBConnection.DB2_BANCA_PROPERTIES);
	}
}
