/*
 * Local counterpart of the Empresa contract. It declares the same operations but lists only
 * Exception in each throws clause, with no RemoteException or ApplicationException. Both
 * guardarAdherente overloads and getOperadoresForCombo override those of
 * AltaXMLAdherenteServiceLocal.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import java.util.List;
import java.util.Map;

public interface AltaXMLAdherenteEmpresaServiceLocal extends AltaXMLAdherenteServiceLocal{

	public Map getOperadores(String ticket, Map parametros) throws Exception ;
	@Override
	public List getOperadoresForCombo(String ticket, Map parametros)throws Exception;
	public List getCuentasOperadores(String ticket, Map parametros)throws Exception;
	public boolean validarEsquemaFirmas(String ticket, Map parametros)throws Exception;
	public Map getOperadoresFirmantesYEsquemasPorCuenta(String ticket,
			String cuenta, String tipoCuenta, Map parametros) throws Exception;
	public List getCuentasVinculadasCombo(String ticket, Map datos) throws Exception;

	public List getOperadoresForComboConRestricciones(String ticket,Map datos) throws Exception;
	
	/**
	 * The parameter names differ from the remote overload, which names its second argument ticket.
	 * Only position and type bind callers, so arguments must follow the remote order.
	 */
	@Override
	public void guardarAdherente(Map datosAdherente, String tipoDocIngresado, Map datosCombos)throws Exception;
	@Override
	public Map guardarAdherente(Map datosAdherente, String tipoAdherente, String tipoDoc, Map datosCombos)throws Exception;
	void normalizarEsquemaFirmas(final String ticket, final Map params) throws Exception;

	public void guardarCambiosBancaEmpresa(String ticket, Map datos, Map parametros, String tipoDoc, Map parametros2) throws Exception;

}
