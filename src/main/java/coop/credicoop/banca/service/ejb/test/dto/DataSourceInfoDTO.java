/*
 * Captures a DataSource's connection metadata (user, driver, URL and maximum connections) in a
 * serializable value object. The constructor opens one connection to read these values, and the
 * setters let callers fill in or adjust fields afterwards.
 */
package coop.credicoop.banca.service.ejb.test.dto;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class DataSourceInfoDTO implements Serializable {
	private static Logger logger = Logger.getLogger(DataSourceInfoDTO.class);
	/**
	 * Stays empty unless setDataSourceName is called, because the constructor never sets it.
	 */
	private String dataSourceName = "";
	private String user = "";
	private String url = "";
	private String driver = "";
	private int maxAllowedConnection = 0;

	/**
	 * If getConnection or a metadata call throws SQLException, the error is logged and the fields
	 * not yet read keep their defaults. For example, if getMaxConnections fails, user and driver
	 * are set but url stays empty.
	 */
	public DataSourceInfoDTO(DataSource dataSource) {
		try {
			Connection con = dataSource.getConnection();
			user = con.getMetaData().getUserName();
			driver = con.getMetaData().getDriverName();
			// In JDBC, getMaxConnections returns 0 when there is no limit or the limit is unknown,
			// which matches the field's default.
			maxAllowedConnection = con.getMetaData().getMaxConnections();
			url = con.getMetaData().getURL();
			con.close();
		} catch (SQLException e) {
			logger.error("", e);
		}

	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String URL) {
		this.url = URL;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public int getMaxAllowedConnection() {
		return maxAllowedConnection;
	}

	public void setMaxAllowedConnection(int maxAllowedConnection) {
		this.maxAllowedConnection = maxAllowedConnection;
	}

}
