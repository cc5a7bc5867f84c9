/*
 * Remote Mastercard settlement interface. It extends java.rmi.Remote, and every method declares
 * RemoteException as RMI requires. It fetches settlement documents for a date range, either by
 * product account number or by a Long key. It renders a document as PDF bytes and reads or updates
 * the mail and opt-in preferences tied to a request number, and for the mail address also to a
 * client and a holder flag.
 */
package coop.bancocredicoop.banca.service.ejb.tarjetas.mastercard.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterResultDTO;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Servicio para gestionar las liquidaciones de Mastercard
 * 
 */
public interface LiquidacionesMastercardService extends Remote{

	/**
	 * Looks up by account number string. The Calendar pair bounds the period.
	 */
	DocumentoMasterResultDTO getMasterPorCuentaProducto(String nroCuenta,
			Calendar desde, Calendar hasta)
			throws RemoteException, BusinessException, ServiceException;

	/**
	 * Same period query, keyed by a Long instead of an account string.
	 */
	DocumentoMasterResultDTO getMasterPorClaveBup(Long clave_bup,
			Calendar desde, Calendar hasta)
			throws RemoteException, BusinessException, ServiceException;
	
	/**
	 * The adherent id comes first and the document id second; incluirDetalle chooses whether detail
	 * lines go into the PDF.
	 */
	byte[] getPDF(Long adherenteId, Long idDoc, boolean incluirDetalle) throws RemoteException, BusinessException, IOException;
	
	
	/** Metodos para EnvioLiquidacionMailMastercard **/
	
		
		String obtenerMailParaAdhesion(Boolean esTitular, String nroCliente, String nroSolicitud) throws RemoteException;
		
		/**
		 * Returns a boxed Boolean, so callers unboxing it must allow for null.
		 */
		Boolean deseaRecibirInformacion(String nroSolicitud) throws RemoteException;
		
		void modificarDeseaRecibirInformacion(String nroSolicitud, Boolean valor) throws RemoteException;
		
		void modificarMailParaAdhesion(Boolean esTitular, String nroCliente, String nroSolicitud, String mail) throws RemoteException;
	
}
