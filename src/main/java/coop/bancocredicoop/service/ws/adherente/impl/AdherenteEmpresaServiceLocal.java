/*
 * In-process counterpart of AdherenteEmpresaService. It declares the same four methods with
 * identical parameters and return types, but only BusinessException is thrown, because local calls
 * do not cross the RMI boundary and so cannot raise RemoteException.
 */
package coop.bancocredicoop.service.ws.adherente.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.adherente.CuentasOperadoresResultadoDTO;
import coop.bancocredicoop.dto.adherente.XmlAdherenteResultDTO;

import java.util.Collection;
import java.util.Map;

public interface AdherenteEmpresaServiceLocal {

	public XmlAdherenteResultDTO bloquearAdherenteParaModificacion(Long idAdherente, String codigoOperador, 
			String codigoUnidadDeNegocio, Map parametros) 
	throws BusinessException;
	
	public Collection getCuentasVinculadasABanca(Long tipoDocumento, Map parametros)
	throws BusinessException;
	
	public String getMailAdherente(Long idAdherente, Map parametros)
	throws BusinessException;
	
	public CuentasOperadoresResultadoDTO getCuentasOperadoresParaModificacion(Long idAdherente, String codigoCanal, String uuid, Map parametros)
	throws BusinessException;
}
