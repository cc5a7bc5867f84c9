package com.dorberio.cbank.common;

import java.sql.Connection;

/**
 * The web utilities' name for the DB2 connection of {@link com.dorberio.app.utilities.DBConnection}.
 */
public class DBConnection extends com.dorberio.app.utilities.DBConnection {

	/**
	 * Same connection as getDB2ServerConnection; only the name differs.
	 */
	public static Connection getDB2Connection() {
		return getDB2ServerConnection();
	}
}
