/*
 * Remote contract, extending CRUDService, for sending transfers to signing, confirming them,
 * reading transfer types and concepts, and changing the state of operations by code. Transfer and
 * user data travel as untyped Maps. The send and confirm calls declare bank, branch and
 * malformed-TEF exceptions besides RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;

import coop.bancocredicoop.banca.service.utilities.CRUDService;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface TransferenciaService extends CRUDService{
	
	/**
	 * Works from a single transfer Map; the overload below takes an already built movement list
	 * with a transfer id and a date.
	 */
	public Long sendToSign( Map transferencia, Map usuario, Map parametros ) throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, RemoteException, Exception;
	
	public Long sendToSign( List movimientos, Long idTransferencia,  Date fecha, Map usuario, Map parametros ) throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, RemoteException,  Exception;
	
	public void confirm( List movimientos, Long idTransferencia,  Date fecha, Map usuario, Map parametros ) throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, RemoteException,  Exception;

	public List searchAllTransferTypes( Map criteria ) throws RemoteException, Exception;
	
	public Map searchTransferTypeById(Long idTransferType, Map criteria ) throws RemoteException, Exception;
	
	public List searchAllTransfersConcepts( Map criteria ) throws RemoteException, Exception;

	/**
	 * Applies one estado to the listed operation codes and reports the outcome as a String.
	 */
	public String cambiarEstadoOperaciones(List<String> codigoOperaciones, String estado, Map parametros) throws Exception;

}
