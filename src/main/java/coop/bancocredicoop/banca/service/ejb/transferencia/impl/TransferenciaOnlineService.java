/*
 * Remote contract for CBU lookups and online transfer execution, each returning a LinkResultDTO.
 * All three methods declare RemoteException and Exception.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import coop.bancocredicoop.dto.coelsa.alias.TokenDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;
import coop.bancocredicoop.dto.transferencias.TransferenciaDTO;

import java.rmi.RemoteException;
import java.util.Map;

public interface TransferenciaOnlineService {
	
	/**
	 * Overload without a token; the token overload adds a TokenDTO and a raw parameter Map.
	 */
	public LinkResultDTO consultaCBU(String idUsuario, String idCuenta,String idUsuarioTrn) throws RemoteException, Exception;

	public LinkResultDTO realizarTransferencia( TransferenciaDTO request, String idClienteTrn ) throws RemoteException, Exception;
	
	/**
	 * Consulta de CBU con token.
	 */
	public LinkResultDTO consultaCBU(String idUsuario, String idCuenta,String idUsuarioTrn, TokenDTO token, Map parametros)throws RemoteException, Exception;

	
}
