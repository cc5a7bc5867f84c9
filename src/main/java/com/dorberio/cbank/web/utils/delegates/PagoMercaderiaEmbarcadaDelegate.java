/*
 * Forwards the PagoMercaderiaEmbarcadaService operations to an EJB of that interface, which the
 * constructor looks up once through the ServiceLocator. Each method passes its arguments unchanged
 * and returns the EJB's result. The constructor declares no checked exception: it turns a failed
 * lookup into an exception from ExceptionFactory, so callers can build the delegate without
 * handling one.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoMercaderiaEmbarcadaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.despachos.PagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.gdp.pibi.facade.ServiceResponseDTO;

import java.rmi.RemoteException;
import java.util.Map;

public class PagoMercaderiaEmbarcadaDelegate implements
		PagoMercaderiaEmbarcadaService {
	private PagoMercaderiaEmbarcadaService pagoMercaderiaService;
	public PagoMercaderiaEmbarcadaDelegate() {		
		try {
			this.pagoMercaderiaService = ((PagoMercaderiaEmbarcadaService) ServiceLocator.getInstance()
					.getEJBInstance(PagoMercaderiaEmbarcadaService.class));
		} catch (ServiceException excep) {
			// The constructor declares no checked exceptions, so whatever createProgramException
			// returns must be unchecked for this throw to compile. The message names the service
			// by its short class name, and the original ServiceException is passed along with it.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: "
							+ ClassUtils.getShortName(PagoMercaderiaEmbarcadaService.class), excep);
		}
	}

	@Override
	public Long storePagoMercaderiaEmbarcada(
			PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO) throws Exception, RemoteException {
		
		return pagoMercaderiaService.storePagoMercaderiaEmbarcada(pagoMercaderiaEmbarcadaDTO);
	}

	@Override
	public Long sendToBPM(PagoMercaderiaEmbarcadaDTO pagoMercaderiaEmbarcadaDTO,
			Operacion operacion,Map loggerInfo) throws Exception {
		
		return pagoMercaderiaService.sendToBPM(pagoMercaderiaEmbarcadaDTO, operacion, loggerInfo);
	}
	
	@Override
	public ServiceResponseDTO activarInstanciaBPM(Long instanceId,Boolean activar) throws Exception, RemoteException{
		return this.pagoMercaderiaService.activarInstanciaBPM(instanceId,activar);
		
	}

	@Override
	public PagoMercaderiaEmbarcadaDTO searchPagoMercaderiaEmbarcadaByOperationId(Long operacionId) throws Exception, RemoteException{
		return pagoMercaderiaService.searchPagoMercaderiaEmbarcadaByOperationId(operacionId);
	}
	
	/**
	 * The argument order here is logging map, operation id, operator id, and the values are
	 * forwarded in that order.
	 */
	@Override
	public void activarOperacionPagoMercaderiaEmbarcadaByIdOPeracionIdOperador(Map loggerInfo,Long operacionId,Long operadorId) throws Exception, RemoteException{
		pagoMercaderiaService.activarOperacionPagoMercaderiaEmbarcadaByIdOPeracionIdOperador(loggerInfo, operacionId, operadorId);
	}
}
