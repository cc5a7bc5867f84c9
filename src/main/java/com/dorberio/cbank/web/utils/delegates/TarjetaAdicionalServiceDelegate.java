/*
 * Forwards TarjetaAdicionalService calls to a remote instance looked up through ServiceLocator;
 * each method passes its arguments on unchanged and returns the remote result.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.tarjetas.solicitudes.TarjetaAdicionalDTO;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.tarjeta.impl.TarjetaAdicionalService;

import java.rmi.RemoteException;
import java.util.Date;

public class TarjetaAdicionalServiceDelegate implements TarjetaAdicionalService {

	/**
	 * The field is package-private, so classes in this package can read or swap the remote
	 * instance directly.
	 */
	TarjetaAdicionalService tarjetaAdicionalEJB;
	

	public TarjetaAdicionalServiceDelegate() throws Exception {
		init();
	}

	/**
	 * The method is public, so calling it again replaces the remote instance with a fresh lookup;
	 * failures propagate as Exception.
	 */
	public void init() throws Exception {

		tarjetaAdicionalEJB = (TarjetaAdicionalService) ServiceLocator.getInstance().getEJBInstance(
				TarjetaAdicionalService.class);
	
	}

	public Long store(TarjetaAdicionalDTO tarjeta) throws Exception, RemoteException {
		
		return tarjetaAdicionalEJB.store(tarjeta);
	}
	
	public boolean existeSolicitud(String tipoDocAdicional, String nroDocAdicional, 
			String tipoDocTitular, String nroDocTitular, String marca) throws Exception, RemoteException {
		
		return tarjetaAdicionalEJB.existeSolicitud(tipoDocAdicional, nroDocAdicional, tipoDocTitular, nroDocTitular, marca);
	}

	public void addOperationIdToTarjetaAdicional(Long idSta, Long operationId) throws Exception, RemoteException {
		
		tarjetaAdicionalEJB.addOperationIdToTarjetaAdicional(idSta, operationId);
		
	}

	/**
	 * The argument order differs from existeSolicitud: here the holder's document number comes
	 * before its type, so swapping them would silently pass the wrong values.
	 */
	public void updateActivationDate(Date fechaActivacion, String nroDocTitular, String tipoDocTitular, 
			String nroDocAdicional, String tipoDocAdicional, String marca) throws Exception, RemoteException {

		tarjetaAdicionalEJB.updateActivationDate(fechaActivacion, nroDocTitular, tipoDocTitular, nroDocAdicional, 
				tipoDocAdicional, marca);
		
	}
	
	
}
