/*
 * Local counterpart of CreditosService with the same four signatures and no Remote supertype.
 */
package coop.credicoop.banca.service.ws.creditos.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import com.dorberio.cbank.domain.dto.creditos.DocumentoCreditosResultDTO;
import coop.bancocredicoop.domain.dto.creditos.OperacionCreditoResultDTO;

import java.rmi.RemoteException;
import java.util.Calendar;

public interface CreditosServiceLocal 
{

	public OperacionCreditoResultDTO getOperacionesCreditosPorClaveBup(String tipo,String ip,String user,Long banca,Calendar desde,Calendar hasta)
	throws RemoteException, BusinessException;
	
	public DocumentoCreditosResultDTO getComrobantesCreditos(Long id,Calendar desde,Calendar hasta)
	throws RemoteException, BusinessException;
	
	public DocumentoCreditosResultDTO getCreditosPorNroOperacion(String tipo,String ip,String user,String banca,Long nroComb,Calendar desde,Calendar hasta)
	throws RemoteException, BusinessException;

	/**
	 * Unlike the other methods here, this one declares only BusinessException, so local callers
	 * need not handle RemoteException for it.
	 */
	public byte[] generarPDFCreditos(Long idComprobante,Long idOperacion,boolean isTit)
	throws BusinessException;
	
}
