/*
 * Gives the web layer the Cabal credit card service by forwarding each call to a remote
 * implementation obtained from the ServiceLocator. The constructor runs init, which looks up that
 * remote reference once, and every method then passes its arguments through unchanged and returns
 * the remote result as is. A failed lookup surfaces as ServiceException when the delegate is
 * built, while failures of individual calls propagate from the remote methods. Nothing is cached
 * or transformed here.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetaCabalCreditoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.DebitoAutomaticoTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.DisponibleTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.InformacionCuentaTarjetaCreditoCablaDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.InformeAnualConsumosTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.MovimientoTarjetaCreditoCabalDTO;
import coop.bancocredicoop.dto.tarjetas.credito.cabal.TarjetaCreditoCabalDTO;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

public class TarjetaCabalCreditoServiceDelegate implements TarjetaCabalCreditoService{

	/**
	 * Set by init during construction and read by every method; it is the only state this delegate
	 * holds.
	 */
	TarjetaCabalCreditoService tarjetaCabalCreditoServiceEJB;
	
	public TarjetaCabalCreditoServiceDelegate() throws ServiceException {
		// The lookup happens here, so an unreachable service fails construction rather than the
		// first business call.
		init();		
	}
	
	@Override
	public Set<TarjetaCreditoCabalDTO> getCuentasCabal(Map loggerMap, String nroDocAdherente, String tipoDocAdherente) throws Exception {
		return tarjetaCabalCreditoServiceEJB.getCuentasCabal(loggerMap, nroDocAdherente,  tipoDocAdherente) ;
	}

	/**
	 * Same lookup as the three-argument form, plus the adjuntarLimites flag, which is passed on
	 * exactly as received, null included.
	 */
	@Override
	public Set<TarjetaCreditoCabalDTO> getCuentasCabal(Map loggerMap, String nroDocAdherente, String tipoDocAdherente,Boolean adjuntarLimites) throws Exception {
		return tarjetaCabalCreditoServiceEJB.getCuentasCabal(loggerMap, nroDocAdherente,  tipoDocAdherente, adjuntarLimites)  ;
	}
	
	private void init() throws ServiceException{
		// The cast relies on the locator returning an object of the requested interface; any other
		// type raises ClassCastException during construction.
		tarjetaCabalCreditoServiceEJB = (TarjetaCabalCreditoService)ServiceLocator.getInstance().getEJBInstance(TarjetaCabalCreditoService.class);
	}

	/**
	 * The cargar methods share one shape: the logger map and a card account DTO go to the remote
	 * service, and its result comes back unchanged.
	 */
	public Set<DisponibleTarjetaCreditoCabalDTO> cargarDatosDisponiblesDeLaCuenta(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO) throws Exception, RemoteException {
		return tarjetaCabalCreditoServiceEJB.cargarDatosDisponiblesDeLaCuenta(loggerMap, tarjetaCreditoCabalDTO);
	}

	public MovimientoTarjetaCreditoCabalDTO cargarDatosMovimientosAutorizacionesPendientes(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO) throws Exception, RemoteException {
		return tarjetaCabalCreditoServiceEJB.cargarDatosMovimientosAutorizacionesPendientes(loggerMap, tarjetaCreditoCabalDTO);
	}

	public Set<DebitoAutomaticoTarjetaCreditoCabalDTO> cargarDebitosAutomaticos(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO) throws Exception, RemoteException {
		return tarjetaCabalCreditoServiceEJB.cargarDebitosAutomaticos(loggerMap, tarjetaCreditoCabalDTO);
	}

	public Set<InformeAnualConsumosTarjetaCreditoCabalDTO> cargarInformeAnualConsumos(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO) throws Exception, RemoteException {
		return tarjetaCabalCreditoServiceEJB.cargarInformeAnualConsumos(loggerMap, tarjetaCreditoCabalDTO);
	}

	public InformacionCuentaTarjetaCreditoCablaDTO cargarInformacionCuentaEnDTO(
			Map loggerMap, TarjetaCreditoCabalDTO tarjetaCreditoCabalDTO) throws Exception, RemoteException {
		return tarjetaCabalCreditoServiceEJB.cargarInformacionCuentaEnDTO(loggerMap, tarjetaCreditoCabalDTO);
	}

}
