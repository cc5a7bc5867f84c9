/*
 * Extends AltaXMLAdherenteService with operator, linked-account and signature-scheme queries, a
 * signature-scheme normalization and a save of business-banking changes. It also redeclares both
 * guardarAdherente overloads and getOperadoresForCombo, adding ApplicationException to their
 * throws clauses. Every method here takes a ticket string plus parameter maps and declares
 * RemoteException. Results come back as untyped List, Map or boolean values.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.framework.exceptions.ApplicationException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface AltaXMLAdherenteEmpresaService extends AltaXMLAdherenteService{

	public Map getOperadores(String ticket, Map parametros)
		throws Exception, RemoteException ;

	@Override
	public List getOperadoresForCombo(String ticket, Map parametros)
		throws ApplicationException, RemoteException, Exception;
	
	public List getCuentasOperadores(String ticket, Map parametros)
	throws ApplicationException, RemoteException, Exception;
	
	public boolean validarEsquemaFirmas(String ticket, Map parametros)
		throws ApplicationException, RemoteException, Exception;

	/**
	 * Unlike its neighbours, this takes the account id and account type as separate strings rather
	 * than inside the parameter map.
	 */
	public Map getOperadoresFirmantesYEsquemasPorCuenta(String ticket,String idCuenta, String tipoCuenta, Map parametros)
		throws Exception, RemoteException;
	
	public List getCuentasVinculadasCombo(String ticket,Map datos) 
		throws ApplicationException, RemoteException, Exception;

	public List getOperadoresForComboConRestricciones(String ticket,Map datos) 
		throws ApplicationException, RemoteException, Exception;

	@Override
	public void guardarAdherente(Map datos, String ticket, Map parametros) throws ApplicationException, RemoteException, Exception;
	
	@Override
	public Map guardarAdherente(Map datos, String ticket, String tipoAdherente, Map parametros) throws ApplicationException, RemoteException, Exception;
	/**
	 * This is declared without public, but interface members are implicitly public, so it is
	 * visible exactly like the others.
	 */
	void normalizarEsquemaFirmas(final String ticket, final Map params) throws ApplicationException, RemoteException, Exception;
	public void guardarCambiosBancaEmpresa(String ticket, Map datos, Map parametros, String tipoDoc, Map parametros2) throws ApplicationException, RemoteException, Exception;
}
