/*
 * Declares the local automatic-debit contract with the same three signatures as the remote one,
 * including RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.debito.impl;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

public interface DebitoAutomaticoServiceLocal {
	public List getEmpresasDebitoAutomaticoByAdherente(String adh,String cuit) throws SQLException, RemoteException;
	/**
	 * Dates, order and direction all arrive as Strings, as in the remote contract, and the method
	 * declares SQLException and ParseException.
	 */
	public List getDetalleDebitosAutomaticos(String cuit, String idAdherente, String cuenta, 
			 								 String fecDesde, String fecHasta, String order, String direction) 
											throws SQLException,ParseException, RemoteException;
	public List getEstadoMovimientos() throws SQLException, RemoteException;
	
	
}
