/*
 * Fetches deposit records for one account and date range from a DB2 stored procedure and returns
 * them as a list of maps for display. Dates go in and come out as dd/MM/yyyy text. Any failure is
 * logged and yields null instead of a list.
 */
package com.dorberio.cbank.web.utils;

import com.dorberio.cbank.common.DBConnection;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class DepositCardsGetter  {

	private static Logger logger = Logger.getLogger(DepositCardsGetter.class);
	
	public static ArrayList getRecaudaciones(String banco, String sucursal, String cuenta, String tipoCuenta, String desde, String hasta)
		{
			Connection conn = null;
			CallableStatement stmt = null;
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			try
			{
				conn = DBConnection.getDB2Connection();
				stmt = conn.prepareCall("{call SP_BI_RECAUDA_VERTARJETASDEP(?,?, ?, ?, ?,?)}");
				stmt.setString(1, banco);
				stmt.setString(2, sucursal);
				// Account types "0" and "9" are sent as "CC" and every other value as "CA". A null
				// tipoCuenta throws and ends in the catch.
				if (tipoCuenta.equals("0") || tipoCuenta.equals("9"))
					stmt.setString(3, "CC");
				else stmt.setString(3, "CA");
				stmt.setString(4, cuenta );
				stmt.setDate(5, new Date(sdf.parse(desde).getTime()));
				stmt.setDate(6, new Date(sdf.parse(hasta).getTime()));
				ResultSet rs = stmt.executeQuery();
				
				ArrayList result = new ArrayList();
				while (rs.next())
				{
					Map elem = CollectionFactory.createMap();
					elem.put("fecha", sdf.format(rs.getDate("Fecha")));
					elem.put("cajero", rs.getString("Cajero").trim());
					elem.put("comprobante", rs.getString("NroComprobante").trim());
					elem.put("depositante", rs.getString("NombreTrjTenedor").trim());
					// The amount is kept as the double's default string form, so 1500.5 becomes
					// "1500.5", not local format.
					elem.put("importe", rs.getDouble("Importe") + "");
					elem.put("idDepositante", rs.getString("IdTrjTenedor").trim());
					elem.put("tarjeta", rs.getString("Tarjeta").trim());
					elem.put("tipoDeposito", rs.getString("DesDeposito").trim());
					elem.put("ubicacion", rs.getString("Ubicacion").trim());
					result.add(elem);
				}
				
				return result;
			}
			catch (Exception e)
			{
				// Callers must handle null, which also covers a date not in dd/MM/yyyy form and a
				// null column being trimmed.
				logger.error("Exception rise on getRecaudaciones: ", e);
				return null;
			}
			finally
			{
				try {
					// Only the connection is closed here.
					if (conn != null) conn.close();
				} catch (SQLException sqle) {
					logger.error("Unable to close connection on getRecaudaciones:  ", sqle);
				}
			}
		}
	
	
}
