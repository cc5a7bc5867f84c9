/*
 * Local mirror of AdherenteIndividuoService. It has the same three methods and parameters, and
 * each method declares only BusinessException. No RemoteException is declared because callers in
 * the same process do not cross the RMI boundary.
 */
package coop.bancocredicoop.service.ws.adherente.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.adherente.CuentasOperadoresResultadoDTO;
import coop.bancocredicoop.dto.adherente.XmlAdherenteResultDTO;

import java.util.Collection;
import java.util.Map;

public interface AdherenteIndividuoServiceLocal {
	
	public XmlAdherenteResultDTO bloquearAdherenteParaModificacion(Long idAdherente, String codigoOperador, 
			String codigoUnidadDeNegocio, Map parametros) 
	throws BusinessException;
	
	public Collection getCuentasVinculadasABanca(Long tipoDocumento, Map parametros)
	throws BusinessException;
	
	public CuentasOperadoresResultadoDTO getCuentasOperadoresParaModificacion(Long idAdherente, String codigoCanal, String uuid, Map parametros)
	throws BusinessException;
}
