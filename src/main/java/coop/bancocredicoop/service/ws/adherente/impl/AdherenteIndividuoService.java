/*
 * Remote contract for individual-member operations. It matches AdherenteEmpresaService except that
 * it has no mail lookup, and it likewise declares RemoteException on each method. The blanket
 * warning suppression covers the raw Map and Collection types used in these signatures.
 */
package coop.bancocredicoop.service.ws.adherente.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.adherente.CuentasOperadoresResultadoDTO;
import coop.bancocredicoop.dto.adherente.XmlAdherenteResultDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

@SuppressWarnings("all")
public interface AdherenteIndividuoService extends Remote {

	public XmlAdherenteResultDTO bloquearAdherenteParaModificacion(Long idAdherente, String codigoOperador, 
			String codigoUnidadDeNegocio, Map parametros) 
	throws BusinessException, RemoteException;
	
	public Collection getCuentasVinculadasABanca(Long tipoDocumento, Map parametros)
	throws BusinessException, RemoteException;
	
	public CuentasOperadoresResultadoDTO getCuentasOperadoresParaModificacion(Long idAdherente, String codigoCanal, String uuid, Map parametros)
	throws BusinessException, RemoteException;
}
