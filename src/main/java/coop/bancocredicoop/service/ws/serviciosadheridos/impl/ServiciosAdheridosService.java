/*
 * Declares the remote contract for a holder's servicios adheridos: listing them, listing pagos
 * efectuados between two date strings, editing a personal note, creating and deleting an adhesion,
 * and listing rubros and the empresas of one rubro. Because it extends java.rmi.Remote, every
 * method declares RemoteException beside BusinessException. All but two methods return a
 * LinkResultDTO; most take a canal string and a raw parametros Map.
 */
package coop.bancocredicoop.service.ws.serviciosadheridos.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.serviciosadheridos.EnteDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface ServiciosAdheridosService extends Remote
{
	LinkResultDTO getServiciosAdheridos(String canal, Long adherenteId, Map parametros)
			throws RemoteException, BusinessException;

	LinkResultDTO getPagosEfectuados(String canal, String desde, String hasta, Map parametros)
			throws RemoteException, BusinessException;

	void updateAnotacionPersonal(Long servicioAdheridoId, Long adherenteId, String anotacionPersonal, Map parametros)
			throws RemoteException, BusinessException;

	LinkResultDTO crearAdhesion(String canal, Long adherenteId, String nombreAdherente,
			EnteDTO ente, String monedaId, String codigoCliente, Map parametros)
			throws RemoteException, BusinessException;

	LinkResultDTO borrarAdhesion(String canal, Long adherenteId,
			Long serviciosAdheridosId, Map parametros)
			throws RemoteException, BusinessException;

	LinkResultDTO getRubros(String canal, Map parametros)
			throws RemoteException, BusinessException;

	LinkResultDTO getEmpresasPorRubro(String canal, String rubro, Map parametros)
			throws RemoteException, BusinessException;

	/**
	 * Unlike the other methods, this one takes no canal and no parametros map, and it returns a
	 * raw List whose element type the signature does not fix.
	 */
	List findServiciosAdheridosByAdherenteIdDTO(Long adherenteId) throws RemoteException, BusinessException;

}
