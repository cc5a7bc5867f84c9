/*
 * Declares the remote contract for automatic-debit queries: companies for an adherent, filtered
 * debit detail and movement states. All three return raw Lists.
 */
package coop.bancocredicoop.banca.service.ejb.debito.impl;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

public interface DebitoAutomaticoService {

		public List getEmpresasDebitoAutomaticoByAdherente(String adh,String cuit) throws SQLException, RemoteException;
		
		/**
		 * Takes seven String parameters, including the date range and the sort order and
		 * direction, and also declares ParseException.
		 */
		public List getDetalleDebitosAutomaticos(String cuit, String idAdherente, String cuenta, 
		         								 String fecDesde, String fecHasta, String order, String direction) 
				 								 throws SQLException,ParseException, RemoteException;
		
		public List getEstadoMovimientos() throws SQLException, RemoteException;
	}
