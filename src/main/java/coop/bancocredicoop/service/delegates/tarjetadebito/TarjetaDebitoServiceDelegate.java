/*
 * Forwards debit card operations to a remote service implementation. The constructor looks up one
 * instance through the service locator and keeps it in a field. Every method then passes its
 * arguments unchanged to the same-named method on that instance and returns its result. No other
 * state is held, so once construction succeeds the methods can be called in any order.
 */
package coop.bancocredicoop.service.delegates.tarjetadebito;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.tarjetadebito.TarjetaDebitoAdherenteDTO;
import coop.bancocredicoop.esb.integration.crecerxxi.tarjeta.debito.ReposicionOnlineTarjetaDebitoRequest;
import coop.bancocredicoop.service.tarjetadebito.TarjetaDebitoService;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class TarjetaDebitoServiceDelegate  implements TarjetaDebitoService{

	/**
	 * Set once in the constructor and never reassigned, so every call reaches the same looked-up
	 * instance.
	 */
	private TarjetaDebitoService tarjetaDebitoService;
	
	
	public TarjetaDebitoServiceDelegate() {
		
		try {
			// The lookup is keyed by the interface class. A ServiceException is wrapped with the
			// interface's short name, so construction fails instead of leaving the field null. The
			// constructor declares no checked exceptions, so the created exception must be
			// unchecked.
			tarjetaDebitoService = (TarjetaDebitoService)ServiceLocator.getInstance().getEJBInstance(TarjetaDebitoService.class);
		} catch (ServiceException excep) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " +
					ClassUtils.getShortName(TarjetaDebitoService.class), excep);
		}
	}

	@Override
	public TarjetaDebitoAdherenteDTO getNroTarjetaByAdherente(Long idVal, String controlPersoneria, String controlSistema,
			Map LoggerMap) throws RemoteException, BusinessException {
		
		// The logging map is handed through untouched; this delegate neither reads it nor adds
		// entries.
		return tarjetaDebitoService.getNroTarjetaByAdherente(idVal, controlPersoneria, controlSistema,LoggerMap);
	}

	@Override
	public Long updateTarjetaDebito(String nroTarjetaBancred, Long idClave, Map LoggerMap) throws RemoteException, BusinessException {
		
		return tarjetaDebitoService.updateTarjetaDebito(nroTarjetaBancred, idClave,LoggerMap);
	}
	
	public java.util.List obtenerImportesClaseTarjetaDebito() throws java.rmi.RemoteException, Exception{
		
		return tarjetaDebitoService.obtenerImportesClaseTarjetaDebito();
	}

	@Override
	public java.util.List obtenerTarjetasDebitoAdherente(String controlPersoneria, String codigoVal, Map LoggerMap) throws java.rmi.RemoteException, Exception{
		
		return tarjetaDebitoService.obtenerTarjetasDebitoAdherente(controlPersoneria, codigoVal,LoggerMap);
	}
	
	/**
	 * Overload that adds the deudas flag, which reaches the remote call exactly as given,
	 * including null.
	 */
	public java.util.List obtenerTarjetasDebitoAdherente(String controlPersoneria, String codigoVal, Map LoggerMap, Boolean deudas) throws java.rmi.RemoteException, Exception{
		
		return tarjetaDebitoService.obtenerTarjetasDebitoAdherente(controlPersoneria, codigoVal,LoggerMap, deudas);
	}
	public ReposicionOnlineTarjetaDebitoRequest reposicionTarjetaDebitoRequest(
			Long operacionId, Map loggerMap) throws Exception {
		return tarjetaDebitoService.reposicionTarjetaDebitoRequest(operacionId, loggerMap);
	}
	public String getTipoTarjeta(Long tarjetaTipoNro, Map LoggerMap) throws Exception{
		return tarjetaDebitoService.getTipoTarjeta(tarjetaTipoNro, LoggerMap);
	}
}
