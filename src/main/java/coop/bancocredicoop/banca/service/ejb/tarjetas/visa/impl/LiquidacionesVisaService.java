/*
 * Remote Visa settlement interface extending java.rmi.Remote. It offers period queries by account
 * number or Long key, PDF rendering and mail-preference accessors, and every method declares
 * RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.tarjetas.visa.impl;

import coop.bancocredicoop.cbank.domain.dto.tarjetas.visa.DocumentoVisaResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Servicio para gestionar las liquidaciones de Visa
 * 
 */
public interface LiquidacionesVisaService extends Remote{

	/**
	 * Also declares the general Exception, so unlike getVisaPorClaveBup callers must catch
	 * Exception.
	 */
	DocumentoVisaResultDTO getVisaPorCuentaProducto(String nroCuenta,
			Calendar desde, Calendar hasta)
			throws RemoteException, BusinessException, ServiceException, Exception;

	/**
	 * Keyed by a Long, and throws only the three specific exceptions.
	 */
	DocumentoVisaResultDTO getVisaPorClaveBup(Long clave_bup,
			Calendar desde, Calendar hasta)
			throws RemoteException, BusinessException, ServiceException;
	
	/**
	 * Takes the adherent id and then the document id, an int where the Mastercard version takes a
	 * Long.
	 */
	byte[] getPDF(Long adherenteId, int idDoc, boolean incluirDetalle) throws RemoteException, BusinessException, IOException;
	
	
	/** Metodos para EnvioLiquidacionMailVisa **/
	
		
		String obtenerMailParaAdhesion(Boolean esTitular, String nroCliente, String nroSolicitud) throws RemoteException;
		
		/**
		 * Returns a boxed Boolean, which may need a null check before unboxing.
		 */
		Boolean deseaRecibirInformacion(String nroSolicitud) throws RemoteException;
		
		void modificarDeseaRecibirInformacion(String nroSolicitud, Boolean valor) throws RemoteException;
		
		void modificarMailParaAdhesion(Boolean esTitular, String nroCliente, String nroSolicitud, String mail) throws RemoteException;
	
}
