/*
 * Forwards each SistemaAerolineasPlusService call, request DTO in and result out, to a remote
 * instance that the constructor looks up once through ServiceLocator. A failed lookup is logged
 * and rethrown as a ServiceException naming the interface, so no delegate exists without its
 * remote instance.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.AltaAerolineasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.ConsultaMillasResponseDTO;
import com.dorberio.cbank.domain.dto.sistemaAerolineasPlus.PersonaAptaAerolineasResponseDTO;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.credicoop.banca.service.ejb.sistemapuntos.impl.SistemaAerolineasPlusService;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

public class SistemaAerolineasPlusDelegate implements SistemaAerolineasPlusService {

	/**
	 * Logger
	 */
	private final static Logger logger = Logger.getLogger(SistemaAerolineasPlusDelegate.class);

	/**
	 * EJB SistemaAerolineasPlusService
	 */
	private SistemaAerolineasPlusService service;

	/**
	 * Constructor
	 * 
	 * @throws ServiceException
	 */
	public SistemaAerolineasPlusDelegate() throws ServiceException {
		try {
			this.service = (SistemaAerolineasPlusService) ServiceLocator.getInstance().getEJBInstance(
					SistemaAerolineasPlusService.class);
		} catch (ServiceException e) {
			// The logged entry carries an empty message, so only its stack trace identifies the
			// failure; the descriptive message goes on the rethrown exception instead.
			logger.error("", e);
			throw ExceptionFactory.createServiceException("No se pudo obtener la instancia de ["
					+ SistemaAerolineasPlusService.class.getSimpleName() + "]", e);
		}
	}

	public ConsultaMillasResponseDTO consultaDeMillas(ConsultaMillasRequestDTO requestDTO) throws ServiceException, RemoteException {
		return this.service.consultaDeMillas(requestDTO);
	}
	
	/**
	 * Takes the same request DTO type as the two query methods, returns nothing and declares only
	 * ServiceException.
	 */
	public void bajaSocio(ConsultaMillasRequestDTO requestDTO) throws ServiceException {
		this.service.bajaSocio(requestDTO);
	}
	
	public PersonaAptaAerolineasResponseDTO consultaEstado(ConsultaMillasRequestDTO requestDTO) throws ServiceException, RemoteException {
		return this.service.consultaEstado(requestDTO);
	}

	/**
	 * The only method here that also forwards a loggerMap, which is passed through unchanged.
	 */
	public void adhesionAerolineasPlus(AltaAerolineasRequestDTO requestDTO, Map loggerMap)
			throws ServiceException, RemoteException {
		this.service.adhesionAerolineasPlus(requestDTO, loggerMap);
	}
}
