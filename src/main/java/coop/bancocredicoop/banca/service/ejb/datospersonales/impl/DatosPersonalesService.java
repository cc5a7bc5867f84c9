/*
 * Declares the remote contract for a client's personal data, mostly keyed by a ClaveBupDTO and a
 * numeroBanca string. It covers reading and updating that data, checking and applying alert
 * changes, fetching reference lists and capturing an email. Every method except
 * obtenerListaDomicilios lists RemoteException, and most also declare Exception.
 */
package coop.bancocredicoop.banca.service.ejb.datospersonales.impl;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.dto.datospersonales.DatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.DomicilioDatosPersonalesDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface DatosPersonalesService {

	public DatosPersonalesDTO obtenerDatosPersonales(ClaveBupDTO claveBup, String numeroBanca) throws RemoteException, Exception;
	/**
	 * Returns a raw List rather than the updated DTO, so the signature does not fix the element
	 * type.
	 */
	public List actualizarDatosPersonales(DatosPersonalesDTO datosPersonalesDTO, ClaveBupDTO claveBup,
			String numeroBanca) throws RemoteException, Exception;
	/**
	 * Takes the same three arguments as actualizarDatosPersonales but declares only
	 * RemoteException; it returns a raw List, while actualizarCambiosAlertas below returns
	 * nothing.
	 */
	public List chequearCambiosAlertas(DatosPersonalesDTO datosPersonalesDTO, ClaveBupDTO claveBup,
			String numeroBanca) throws RemoteException;
	public void actualizarCambiosAlertas(DatosPersonalesDTO datosPersonalesDTO, ClaveBupDTO claveBup,
			String numeroBanca) throws RemoteException;

	public List obtenerListaTiposDomicilio() throws RemoteException, Exception;
	/**
	 * Provinces and cell carriers declare only RemoteException, while the other reference lists
	 * also declare Exception.
	 */
	public List obtenerListaProvincias() throws RemoteException;
	public List obtenerListaTiposTelefono() throws RemoteException, Exception;
	public List obtenerListaCompaniasCel() throws RemoteException;
	public List obtenerListaUsosMail() throws RemoteException, Exception;
	public List obtenerListaPaises() throws RemoteException, Exception;
	public List obtenerListaTipoDatoAdicional() throws RemoteException, Exception;

	/**
	 * Takes the email, a raw List of usos and a headerInfo map, and returns nothing.
	 */
	public void capturarMailSeguro(String email, List usosList, Map headerInfo) throws RemoteException, Exception;
	
	/**
	 * Obtiene la lista de Domicilios de un Cliente
	 */
	public List<DomicilioDatosPersonalesDTO> obtenerListaDomicilios(ClaveBupDTO claveBup) throws Exception;

}
