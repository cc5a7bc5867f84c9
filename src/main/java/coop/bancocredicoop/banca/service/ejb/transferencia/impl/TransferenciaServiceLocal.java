/*
 * Local counterpart of the transfer contract, extending CRUDServiceLocal. It leaves out the
 * RemoteException found on the remote methods. Besides the sign, confirm, catalog and state-change
 * calls, it fills integration request objects for transfers to other banks, in a regular and a
 * payroll variant, from a client-transaction id, a user id and a parameter Map. It can also
 * reprocess an operation by id.
 */
package coop.bancocredicoop.banca.service.ejb.transferencia.impl;

import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;

import coop.bancocredicoop.banca.service.utilities.CRUDServiceLocal;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosHaberesRequest;
import coop.bancocredicoop.esb.integration.crecerxxi.origen.TransferenciasOtrosRequest;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface TransferenciaServiceLocal extends CRUDServiceLocal{
	
	public Long sendToSign( Map transferencia, Map usuario, Map parametros ) throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, Exception;
	
	public Long sendToSign( List movimientos, Long idTransferencia,  Date fecha, Map usuario, Map parametros ) throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, Exception;
	
	/**
	 * Takes the same arguments as the list overload of sendToSign but returns nothing, so any
	 * failure reaches the caller only as an exception.
	 */
	public void confirm( List movimientos, Long idTransferencia,  Date fecha, Map usuario, Map parametros ) throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, Exception;

	public List searchAllTransferTypes( Map criteria ) throws Exception;
	
	public Map searchTransferTypeById(Long idTransferType, Map criteria ) throws Exception;

	public List searchAllTransfersConcepts( Map criteria ) throws Exception;

	public String cambiarEstadoOperaciones(List<String> codigoOperaciones, String estado, Map parametros) throws Exception;

    /**
     * Completar datos request para transferencias a otros bancos.
     * @param request
     * @param idClienteTransaccion
     * @param idUsuario
     * @param parametros
     * @throws Exception
     */
	public void completarTransferenciasOtrosRequest(TransferenciasOtrosRequest request, Long idClienteTransaccion, Long idUsuario, Map parametros) throws Exception;

	/**
	 * Payroll variant of the method above: it takes the same ids and parameters and fills a
	 * TransferenciasOtrosHaberesRequest in place.
	 */
	public void completarTransfHaberesOtrosRequest(TransferenciasOtrosHaberesRequest request, Long idClienteTransaccion, Long idUsuario, Map parametros) throws Exception;

	/**
	 * Works from an operation id, a user id and a raw parameter Map, and returns nothing.
	 */
	public void reprocesarTransftCrecer(Long idOperacion, Long idUsuario, Map params) throws Exception;

	

}
