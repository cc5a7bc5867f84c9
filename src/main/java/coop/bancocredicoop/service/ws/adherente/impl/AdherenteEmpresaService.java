/*
 * Remote contract for company-member operations: locking a member for modification, listing
 * accounts linked to online banking, reading the member's mail and fetching accounts and operators
 * for modification. Every method also takes a raw Map of parameters and declares RemoteException,
 * which a java.rmi.Remote interface requires on each remote method.
 */
package coop.bancocredicoop.service.ws.adherente.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.adherente.CuentasOperadoresResultadoDTO;
import coop.bancocredicoop.dto.adherente.XmlAdherenteResultDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

public interface AdherenteEmpresaService extends Remote {

	public XmlAdherenteResultDTO bloquearAdherenteParaModificacion(Long idAdherente, String codigoOperador, 
			String codigoUnidadDeNegocio, Map parametros) 
	throws BusinessException, RemoteException;
	
	public Collection getCuentasVinculadasABanca(Long tipoDocumento, Map parametros)
	throws BusinessException, RemoteException;
	
	public String getMailAdherente(Long idAdherente, Map parametros)
	throws BusinessException, RemoteException;
	
	public CuentasOperadoresResultadoDTO getCuentasOperadoresParaModificacion(Long idAdherente, String codigoCanal, String uuid, Map parametros)
	throws BusinessException, RemoteException;
}
