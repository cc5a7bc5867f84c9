/*
 * Remote interface for credit data: operations for a key within a date range, vouchers for an id,
 * lookup by operation number, and PDF generation. Because it extends java.rmi.Remote, every method
 * declares RemoteException as RMI requires, alongside BusinessException.
 */
package coop.credicoop.banca.service.ws.creditos.impl;

import com.dorberio.cbank.domain.dto.creditos.DocumentoCreditosResultDTO;
import coop.bancocredicoop.domain.dto.creditos.OperacionCreditoResultDTO;

import java.rmi.Remote;
import java.util.Calendar;

public interface CreditosService extends Remote
{

	/**
	 * Dates are given as a Calendar desde/hasta pair, and banca is a Long here.
	 */
	public OperacionCreditoResultDTO getOperacionesCreditosPorClaveBup(String tipo,String ip,String user,Long banca,Calendar desde,Calendar hasta)
	throws java.rmi.RemoteException,coop.bancocredicoop.common.exception.BusinessException;
	
	public DocumentoCreditosResultDTO getComrobantesCreditos(Long id,Calendar desde,Calendar hasta)
	throws java.rmi.RemoteException,coop.bancocredicoop.common.exception.BusinessException;

	/**
	 * banca is a String in this method though a Long in getOperacionesCreditosPorClaveBup, so
	 * callers holding one form must convert it.
	 */
	public DocumentoCreditosResultDTO getCreditosPorNroOperacion(String tipo,String ip,String user,String banca,Long nroComb,Calendar desde,Calendar hasta)
	throws java.rmi.RemoteException,coop.bancocredicoop.common.exception.BusinessException;
	
	/**
	 * Returns the PDF as raw bytes for the given voucher and operation ids, with isTit passed
	 * through as a flag.
	 */
	public byte[] generarPDFCreditos(Long idComprobante,Long idOperacion,boolean isTit)
	throws java.rmi.RemoteException,coop.bancocredicoop.common.exception.BusinessException;
	
}
