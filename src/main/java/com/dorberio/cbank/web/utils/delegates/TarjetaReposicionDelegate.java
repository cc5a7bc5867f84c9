/*
 * Forwards card replacement request operations to a remote service looked up through the
 * ServiceLocator when the delegate is built. Each method only passes its arguments on and returns
 * the remote result.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.SolicitudReposicionTarjetaDTO;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaSolicitudReposicionService;

import java.rmi.RemoteException;

public class TarjetaReposicionDelegate implements TarjetaSolicitudReposicionService{

	/**
	 * Assigned once by init; the three forwarding methods all rely on it.
	 */
	private TarjetaSolicitudReposicionService tarjetaSolicitudReposicion;
	
	public TarjetaReposicionDelegate() throws Exception {
		init();
	}
	
	/**
	 * Runs from the constructor, so any lookup failure surfaces as an Exception at construction.
	 */
	private void init() throws Exception{
		tarjetaSolicitudReposicion = (TarjetaSolicitudReposicionService) ServiceLocator.getInstance().getEJBInstance(TarjetaSolicitudReposicionService.class);
	}
	
	@Override
	public Long store(SolicitudReposicionTarjetaDTO tarjeta) throws Exception,RemoteException {
		return tarjetaSolicitudReposicion.store(tarjeta);
	}

	@Override
	public void addOperationIdToTarjetaReposicion(Long idTarjetaReposicion, Long idOperacion) throws Exception,RemoteException {
		tarjetaSolicitudReposicion.addOperationIdToTarjetaReposicion(idTarjetaReposicion,idOperacion);
	}
	
	@Override
	public void updateActivationDate(Long adhId, Long idOPeacion) throws Exception,RemoteException {
		tarjetaSolicitudReposicion.updateActivationDate(adhId, idOPeacion);
	}

}
