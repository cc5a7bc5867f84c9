package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaTitularService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.api.dtoInterfaces.TarjetaTitularTransformable;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Class TarjetaTitularServiceDelegate.
 */
public class TarjetaTitularServiceDelegate implements TarjetaTitularService
{

	/** Variable TarjetaTitularEJB. */
	TarjetaTitularService tarjetaTitularEJB;

	/**
	 * Instantiates a new tarjeta titular service delegate.
	 * 
	 * @throws ServiceException the service exception
	 */
	public TarjetaTitularServiceDelegate() throws ServiceException
	{
		// The EJB reference is resolved once here; every method below uses it without checking for
		// null.
		init();
	}

	/**
	 * Obtiene la referencia al EJB.
	 * 
	 * @throws ServiceException the service exception
	 */
	public void init() throws ServiceException
	{
		// init is public, so calling it again replaces the reference with a fresh lookup.
		tarjetaTitularEJB = (TarjetaTitularService) ServiceLocator.getInstance()
				.getEJBInstance(TarjetaTitularService.class);
	}

	/**
	 * Recupero la tarjeta de un titular.
	 *
	 * @param tipoDoc tipo de documento del titular
	 * @param nroDoc numero de documento del titular
	 * @param marca marca de la tarjeta
	 * @return la tarjeta
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public TarjetaTitularTransformable getTarjeta(String tipoDoc,String nroDoc,String marca) throws  Exception, RemoteException
	{
		return tarjetaTitularEJB.getTarjeta(tipoDoc, nroDoc, marca);
	}

	/**
	 * Guarda una tarjeta.
	 *
	 * @param tarjeta the tarjeta
	 * @return the tarjeta titular transformable
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public TarjetaTitularTransformable store(TarjetaTitularTransformable tarjeta) throws Exception,  RemoteException
	{
		return tarjetaTitularEJB.store(tarjeta);
	}

	/**
	 * Send to sign.
	 *
	 * @param tarjetaDto the tarjeta dto
	 * @param loggerMap the logger map
	 * @return the long
	 * @throws Exception the exception
	 * @throws RemoteException the remote exception
	 */
	public Long sendToSign(VisitableTefTarjetaTitularDTO tarjetaDto,Map loggerMap) throws  Exception,RemoteException
	{
		// Argument order differs from the other services here: the DTO comes first and loggerMap
		// last.
		return tarjetaTitularEJB.sendToSign(tarjetaDto, loggerMap);
	}

	/**
	 * Removes the tarjeta.
	 *
	 * @param tipoDoc tipo de documento del titular
	 * @param nroDoc numero de documento
	 * @param marca marca de la tarjeta
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public void removeTarjeta(String tipoDoc, String nroDoc, String marca) throws Exception, RemoteException
	{
		tarjetaTitularEJB.removeTarjeta(tipoDoc, nroDoc, marca);
	}

	/**
	 * Agrega el id de la operacion a la tarjeta del titular.
	 *
	 * @param idStt the id stt
	 * @param idOperacion the id operacion
	 * @throws RemoteException the remote exception
	 * @throws Exception the exception
	 */
	public void addOperationIdToTarjetaTitular(Long idStt, Long idOperacion) throws Exception, RemoteException
	{
		// Takes an id and an operation id and returns nothing; any failure reaches the caller as
		// an exception.
		tarjetaTitularEJB.addOperationIdToTarjetaTitular(idStt, idOperacion);
		
	}
}
