/*
 * Exposes the prepaid card service to the web layer by holding a remote EJB reference and passing
 * calls through to it. The reference is looked up once, when the delegate is built. Most methods
 * hand their arguments, including the loggerMap, unchanged to the method of the same name on that
 * reference and return its result, so exceptions raised remotely reach the caller as they are. If
 * the lookup fails, the constructor throws ServiceException and no delegate is created.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.TarjetasPrecargadasService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.AltaPrecargadaDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.CuentaCabalDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.MovimientoPrecargadaDTO;
import coop.bancocredicoop.dto.tarjetas.cabal.precargadas.TarjetaPrecargadaDTO;
import coop.bancocredicoop.service.core.request.Message;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class TarjetasPrecargadasServiceDelegate implements TarjetasPrecargadasService {

	/**
	 * Remote service reference set by init(). It is package-private and not final, so code in the
	 * same package can replace it, which changes where the forwarded calls go.
	 */
	TarjetasPrecargadasService tarjetasPrecargadasEJB;

	
	/**
	 * Building the delegate triggers the EJB lookup. A ServiceException from the locator leaves
	 * this constructor, so callers must handle it when they create the delegate rather than on the
	 * first service call.
	 */
	public TarjetasPrecargadasServiceDelegate() throws ServiceException{
		init();
	}


	/**
	 * Gets the shared ServiceLocator instance, asks it for the implementation registered under the
	 * TarjetasPrecargadasService interface, and casts the result back to that interface.
	 */
	private void init() throws ServiceException {
		tarjetasPrecargadasEJB =(TarjetasPrecargadasService)ServiceLocator.getInstance().getEJBInstance(TarjetasPrecargadasService.class);
	}
	
	
	
	
	@Override
	public void storeFile(String file, String name, String adhIdMaingrame, String docOperador) throws Exception {
		tarjetasPrecargadasEJB.storeFile(file, name, adhIdMaingrame, docOperador);
		
	}

	@Override
	public Long sendToSign(List depositosList, Map loggerMap) throws Exception {
		return tarjetasPrecargadasEJB.sendToSign(depositosList, loggerMap);
	}

	@Override
	public Long sendToSignTraspaso(List traspasoList, Map loggerMap) throws Exception {
		// Transfer-between-cards variant with the same shape as sendToSign; the list is handed
		// over as is, with no filtering or validation in this class.
		return tarjetasPrecargadasEJB.sendToSignTraspaso(traspasoList, loggerMap);
	}

	@Override
	public void actualizarClase(Map loggerMap, String nroTarjeta, String clase) throws Exception, RemoteException {
		tarjetasPrecargadasEJB.actualizarClase(loggerMap, nroTarjeta, clase);
	}

	@Override
	public void confirm(List depositosList, Map loggerMap) throws Exception {
		tarjetasPrecargadasEJB.confirm(depositosList, loggerMap);
	}

	@Override
	public void confirmTraspaso(List traspasoList, Map loggerMap) throws Exception {
		tarjetasPrecargadasEJB.confirmTraspaso(traspasoList, loggerMap);
	}

	@Override
	public Map getAdherente(Map loggerMap) throws Exception {
		return tarjetasPrecargadasEJB.getAdherente(loggerMap);
		
	}

	@Override
	public void borrarTarjetaPrecargada(Map loggerMap, String nroTarjeta) throws Exception, RemoteException {
		tarjetasPrecargadasEJB.borrarTarjetaPrecargada(loggerMap, nroTarjeta);
		
	}

	@Override
	public List getAllGroups(Map loggerMap) throws Exception, RemoteException {
		return tarjetasPrecargadasEJB.getAllGroups(loggerMap);
	}

	@Override
	public List<CuentaCabalDTO> getCuentasCabal(Map loggerMap, String cuit) throws Exception, RemoteException {
		return tarjetasPrecargadasEJB.getCuentasCabal(loggerMap, cuit);
	}

	@Override
	public List<TarjetaPrecargadaDTO> getTarjetas(Map loggerMap, String nroCuentaCabal) throws Exception, RemoteException {
		return tarjetasPrecargadasEJB.getTarjetas(loggerMap, nroCuentaCabal);
	}

	@Override
	public List<TarjetaPrecargadaDTO> getTarjetas(Map loggerMap, List<CuentaCabalDTO> cuentas) throws Exception, RemoteException {		
		return tarjetasPrecargadasEJB.getTarjetas(loggerMap, cuentas);
	}

	@Override
	public TarjetaPrecargadaDTO getTarjeta(Map loggerMap, String nroTarjeta) throws Exception, RemoteException {
		return tarjetasPrecargadasEJB.getTarjeta(loggerMap, nroTarjeta);
	}

	@Override
	public List<MovimientoPrecargadaDTO> getMovimientos(Map loggerMap, String nroTarjeta) throws Exception, RemoteException {
		return tarjetasPrecargadasEJB.getMovimientos(loggerMap, nroTarjeta);
	}

	@Override
	public AltaPrecargadaDTO crearTarjeta(Map loggerMap, AltaPrecargadaDTO tarjeta) throws Exception, RemoteException {		
		return tarjetasPrecargadasEJB.crearTarjeta(loggerMap, tarjeta);
	}

	@Override
	public void storeTarjetasPrecargadas(Map loggerMap, AltaPrecargadaDTO tarjeta) throws Exception, RemoteException {
		tarjetasPrecargadasEJB.storeTarjetasPrecargadas(loggerMap, tarjeta);
	}


	@Override
	public <T extends Message> ResponseTO callConnector(T messageToSend, TransactionLogEvent transactionLogger) throws Exception, RemoteException {
		return null;
	}


	@Override
	public boolean existeDomicilioCuentaCabal(List<CuentaCabalDTO> cuentasCabalList) throws Exception, RemoteException {
		return tarjetasPrecargadasEJB.existeDomicilioCuentaCabal(cuentasCabalList);
	}

}
