/*
 * Holds the JNDI names of the program's data sources and hands out a connection for each through
 * one lookup helper. Each public getter passes its constant to getServerConnection, so
 * DB2_PROPERTIES is looked up as java:/DB2DS. Failures are logged, not thrown, so callers get null
 * instead of an exception and must check for it before use.
 */
package com.dorberio.app.utilities;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class DBConnection {
	public static final String DB2_PROPERTIES = "DB2DS";

	public static final String DB2_BUP_PROPERTIES = "DB2BUPDS";

	public static final String DB2_HISTORY = "DB2HIS";

	public static final String SQL_SERVER_PROPERTIES = "SQLServerDB";

	public static final String FIRMAS_DB = "FirmasDS";

	public static final String DB2_BANCA_PROPERTIES = "DB2BancaDS";

	private static Logger logger = Logger.getLogger(DBConnection.class);

	/**
	 * Returns null when the lookup yields no DataSource or any step fails; the inner Exception
	 * catch logs the error and the outer Throwable catch swallows anything else.
	 */
	private static Connection getServerConnection(String jndiName) {
		Connection conn = null;

		try {

			try {
				Context ctx = new InitialContext();
				DataSource ds = null;

				if (ctx != null) {
					ds = (DataSource) ctx.lookup("java:/" + jndiName);

					if (ds != null) {
						conn = ds.getConnection();
					}
				} else {
					throw new Exception("No se genero el initial context correctamente");
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		
		} catch (Throwable e) {
			// se ignora y se devuelve la conexión obtenida hasta el momento
		}

		return conn;
	}

	public static Connection getDB2ServerConnection() {
		return getServerConnection(DB2_PROPERTIES);
	}

	public static Connection getDB2BancaServerConnection() {
		return getServerConnection(DB2_BANCA_PROPERTIES);
	}

	public static Connection getSQLServerConnection() {
		return getServerConnection(SQL_SERVER_PROPERTIES);
	}

	public static Connection getFirmasDBConnection() {
		return getServerConnection(FIRMAS_DB);
	}

	public static Connection getDB2BUPConnection() {
		return getServerConnection(DB2_BUP_PROPERTIES);
	}

	public static Connection getDB2HISConnection() {
		return getServerConnection(DB2_HISTORY);
	}
}
