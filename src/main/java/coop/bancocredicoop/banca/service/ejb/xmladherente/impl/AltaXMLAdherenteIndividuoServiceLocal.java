/*
 * Local view that redeclares both guardarAdherente overloads under different parameter names and
 * adds getCuentasOperadores, with each method declaring only Exception.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import java.util.List;
import java.util.Map;

public interface AltaXMLAdherenteIndividuoServiceLocal extends AltaXMLAdherenteServiceLocal{

	@Override
	public Map guardarAdherente(Map datosAdherente, String tipoAdherente, String tipoDocIngresado, Map datosCombos)throws Exception;

	@Override
	public void guardarAdherente(Map datosAdherente, String tipoDocIngresado, Map datosCombos)throws Exception;

	public List getCuentasOperadores(String ticket, Map comboCuentasId) throws Exception;
	
}
