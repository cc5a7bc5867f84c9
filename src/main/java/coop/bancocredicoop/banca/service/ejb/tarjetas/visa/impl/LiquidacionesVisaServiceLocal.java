/*
 * Local Visa settlement interface. Its queries and getPDF omit RemoteException, and the by-account
 * query also omits the general Exception that the remote form declares, while the four
 * mail-preference methods keep RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.tarjetas.visa.impl;

import coop.bancocredicoop.cbank.domain.dto.tarjetas.visa.DocumentoVisaResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

public interface LiquidacionesVisaServiceLocal {

	/**
	 * Declares only BusinessException and ServiceException.
	 */
	DocumentoVisaResultDTO getVisaPorCuentaProducto(String nroCuenta,
			Calendar desde, Calendar hasta)
			throws BusinessException, ServiceException;

	DocumentoVisaResultDTO getVisaPorClaveBup(Long clave_bup,
			Calendar desde, Calendar hasta)
			throws  BusinessException, ServiceException;

	/**
	 * The document id is an int, so a Long id must be narrowed first. Values above
	 * Integer.MAX_VALUE do not fit.
	 */
	byte[] getPDF(Long adherenteId, int idDoc, boolean incluirDetalle) throws BusinessException, IOException;
	
	
	/** Metodos para EnvioLiquidacionMailVisa **/
	
		String obtenerMailParaAdhesion(Boolean esTitular, String nroCliente, String nroSolicitud) throws RemoteException;
		
		Boolean deseaRecibirInformacion(String nroSolicitud) throws RemoteException;
		
		/**
		 * Takes the new opt-in value as a boxed Boolean.
		 */
		void modificarDeseaRecibirInformacion(String nroSolicitud, Boolean deseaRecibir) throws RemoteException;
		
		void modificarMailParaAdhesion(Boolean esTitular, String nroCliente, String nroSolicitud, String mail) throws RemoteException;

}
