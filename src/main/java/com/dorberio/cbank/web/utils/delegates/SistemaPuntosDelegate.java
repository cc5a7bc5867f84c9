/*
 * Forwards each SistemaPuntosService operation, mostly a request DTO in and a response DTO out, to
 * a remote instance that the constructor looks up once through ServiceLocator. Unlike most of the
 * other delegates, this one does not wrap the lookup: whatever the locator throws propagates as
 * is, which is why the constructor and init declare Exception. No method checks or transforms its
 * arguments, so null requests reach the remote side unchanged. The single field is written only by
 * init.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.sistemapuntos.AltaSocioRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.AltaSocioResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.BajaSocioRequesDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.BajaSocioResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.CanjeRecompensasRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.CanjeRecompensasResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRangoRubroRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRangoRubroResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaCatalogoResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDatosInteresRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDetallePuntosRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaDetallePuntosResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaSaldoPuntosRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.ConsultaSaldoPuntosResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DatosInteresResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DetalleRecompensaDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.DetalleRecompensaRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.MensajeCanjeDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.PersonaAptaRequestDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.PersonaAptaResponseDTO;
import com.dorberio.cbank.domain.dto.sistemapuntos.SistemaPuntosEventosDTO;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.credicoop.banca.service.ejb.sistemapuntos.impl.SistemaPuntosService;

import java.rmi.RemoteException;
import java.util.Map;

public class SistemaPuntosDelegate implements SistemaPuntosService{

	/**
	 * Remote implementation used by every method; it is assigned only in init.
	 */
	private SistemaPuntosService sistemaPuntosService;

	public SistemaPuntosDelegate() throws Exception  {
		init();
	}

	private void init() throws Exception {
		// Any failure here, including a ClassCastException if the returned object does not
		// implement the interface, leaves the constructor and produces no delegate.
		sistemaPuntosService = (SistemaPuntosService) ServiceLocator.getInstance().getEJBInstance(
				SistemaPuntosService.class);
	}

	/**
	 * Each of the following methods differs only in its DTO types; the delegate adds no
	 * validation, caching or error mapping.
	 */
	public AltaSocioResponseDTO altaSocio(AltaSocioRequestDTO altaSocio) throws ServiceException, RemoteException{
		return sistemaPuntosService.altaSocio(altaSocio);
	}
	
	public DatosInteresResponseDTO consultaDatosInteres(ConsultaDatosInteresRequestDTO consultaDatosInteresRequestDTO) throws ServiceException, RemoteException{
		
		return sistemaPuntosService.consultaDatosInteres(consultaDatosInteresRequestDTO);
	}
	
	public PersonaAptaResponseDTO consultaPersonaApta(PersonaAptaRequestDTO consultaPersonaApta) throws ServiceException, RemoteException{
		return sistemaPuntosService.consultaPersonaApta(consultaPersonaApta);
	}

	
	public ConsultaDetallePuntosResponseDTO consultaDetalle(ConsultaDetallePuntosRequestDTO consultaDetallePuntosRequest) throws ServiceException, RemoteException{
		return sistemaPuntosService.consultaDetalle(consultaDetallePuntosRequest);
	}
	
	/**
	 * consultaCatalogo and consultaRubroRangoCatalogo use separate request and response types, so
	 * any difference between them is decided on the remote side.
	 */
	public ConsultaCatalogoResponseDTO consultaCatalogo(ConsultaCatalogoRequestDTO consultaCatalogo) 
																			throws ServiceException, RemoteException{
		return sistemaPuntosService.consultaCatalogo(consultaCatalogo);
	}

	public ConsultaCatalogoRangoRubroResponseDTO consultaRubroRangoCatalogo(
			ConsultaCatalogoRangoRubroRequestDTO consultaCatalogoRangoRubroRequest) 
			throws ServiceException, RemoteException{
		return sistemaPuntosService.consultaRubroRangoCatalogo(consultaCatalogoRangoRubroRequest);
	}
	
	public DetalleRecompensaDTO detalleRecompensa(DetalleRecompensaRequestDTO detalleRecompensaRequest) throws ServiceException, RemoteException{
		return sistemaPuntosService.detalleRecompensa(detalleRecompensaRequest);
	}

	public ConsultaSaldoPuntosResponseDTO consultaSaldoPuntos(ConsultaSaldoPuntosRequestDTO consultaSaldoPuntos) throws ServiceException, RemoteException{
		return sistemaPuntosService.consultaSaldoPuntos(consultaSaldoPuntos);
	}
	
	/**
	 * The only method that takes more than a request DTO: the reward type id and loggerMap are
	 * forwarded unchanged alongside it, and it declares the generic Exception on top of the remote
	 * ones.
	 */
	public CanjeRecompensasResponseDTO canje(CanjeRecompensasRequestDTO canjeRecompensasRequest,Long idTipoRecompensa, Map loggerMap)
																throws ServiceException, RemoteException, Exception {
		return sistemaPuntosService.canje(canjeRecompensasRequest, idTipoRecompensa, loggerMap);
	}

	/**
	 * Returns a response DTO for the removal request, unlike the void bajaSocio of
	 * SistemaAerolineasPlusDelegate.
	 */
	public BajaSocioResponseDTO bajaSocio(BajaSocioRequesDTO params) throws ServiceException, RemoteException {
		return sistemaPuntosService.bajaSocio(params);
	}

	/**
	 * Void pass-through; success is signalled only by the absence of an exception.
	 */
	public void storeEvento(SistemaPuntosEventosDTO eventoDTo) throws ServiceException, RemoteException {
		sistemaPuntosService.storeEvento(eventoDTo);
	}

	/**
	 * Takes a bare Long instead of a request DTO and declares only ServiceException, so callers
	 * need not handle RemoteException here.
	 */
	public MensajeCanjeDTO getMensajeCanje(Long idTipoRecompensa) throws ServiceException{
		return sistemaPuntosService.getMensajeCanje(idTipoRecompensa);
	}
	
}
