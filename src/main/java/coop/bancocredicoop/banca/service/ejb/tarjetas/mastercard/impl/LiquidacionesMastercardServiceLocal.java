/*
 * Local Mastercard settlement interface, not extending Remote. Its two document queries and getPDF
 * drop RemoteException, while the four mail-preference methods still declare it, so local callers
 * must still handle it for those.
 */
package coop.bancocredicoop.banca.service.ejb.tarjetas.mastercard.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.mastercard.DocumentoMasterResultDTO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

public interface LiquidacionesMastercardServiceLocal {

	/**
	 * Throws only BusinessException and ServiceException, so callers need no RemoteException
	 * handling here.
	 */
	DocumentoMasterResultDTO getMasterPorCuentaProducto(String nroCuenta,
			Calendar desde, Calendar hasta)
			throws BusinessException, ServiceException;

	/**
	 * Keyed by a Long, and the period is bounded by the two Calendars.
	 */
	DocumentoMasterResultDTO getMasterPorClaveBup(Long clave_bup,
			Calendar desde, Calendar hasta)
			throws  BusinessException, ServiceException;

	/**
	 * The Visa counterpart takes the document id as an int instead of a Long.
	 */
	byte[] getPDF(Long adherenteId, Long idDoc, boolean incluirDetalle) throws BusinessException, IOException;
	
	
	/** Metodos para EnvioLiquidacionMailMastercard **/
	
		String obtenerMailParaAdhesion(Boolean esTitular, String nroCliente, String nroSolicitud) throws RemoteException;
		
		Boolean deseaRecibirInformacion(String nroSolicitud) throws RemoteException;
		
		/**
		 * Takes the new opt-in value as a boxed Boolean.
		 */
		void modificarDeseaRecibirInformacion(String nroSolicitud, Boolean deseaRecibir) throws RemoteException;
		
		void modificarMailParaAdhesion(Boolean esTitular, String nroCliente, String nroSolicitud, String mail) throws RemoteException;

}
