/*
 * Implements AltaAdherenteIndividuoService as a thin client: the constructor fetches the service
 * once from ServiceLocator. altaAutomaticaBancaPersonal, cancelarSolicitudes, procesoActivo and
 * find forward to it, returning its results and letting its exceptions propagate. procesarAltasBPI
 * and obtenerContratosPorProcesar never reach the service; each throws
 * UnsupportedOperationException.
 */
package coop.bancocredicoop.banca.service.delegates.adherente.individuo;

import coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl.AltaAdherenteIndividuoService;
import coop.bancocredicoop.banca.service.ejb.adherente.individuo.impl.Precondicion;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.adherente.FiltroAltaAutomaticaDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AltaAdherenteIndividuoDelegate implements AltaAdherenteIndividuoService {

	/**
	 * Assigned once by the constructor and shared by the four forwarding methods.
	 */
	private AltaAdherenteIndividuoService altaAdherenteIndividuoService;

	public AltaAdherenteIndividuoDelegate() {
		try {
			this.altaAdherenteIndividuoService = (AltaAdherenteIndividuoService)ServiceLocator.getInstance().getEJBInstance(AltaAdherenteIndividuoService.class);
		} catch (Exception ex) {
			// A lookup failure of any kind is wrapped by ExceptionFactory; with no throws clause
			// on the constructor, the result must be unchecked.
			throw ExceptionFactory.createProgramException("Se produjo una falla al invocar a AltaAdherenteIndividuoEJB: " + ClassUtils.getShortName(AltaAdherenteIndividuoService.class), ex);
		}
	}	
	
	public void altaAutomaticaBancaPersonal() throws RemoteException, Exception {
		altaAdherenteIndividuoService.altaAutomaticaBancaPersonal();
		
	}

	public void procesarAltasBPI(List<? extends Precondicion> precondiciones, Long idSolicitud) throws RemoteException, Exception {
		throw new UnsupportedOperationException();
	}

	public List<Long> obtenerContratosPorProcesar() {
		throw new UnsupportedOperationException();
	}

	public int cancelarSolicitudes(Date fecha, int distancia) throws RemoteException, Exception
	{
		// Both arguments and the int result pass through unchanged; distancia is not interpreted
		// here.
		return altaAdherenteIndividuoService.cancelarSolicitudes(fecha, distancia);
	}
	
	public boolean procesoActivo() throws RemoteException, Exception {
		return altaAdherenteIndividuoService.procesoActivo();
	}
	
	public Collection find(FiltroAltaAutomaticaDTO filtro) throws Exception, RemoteException {
		return altaAdherenteIndividuoService.find(filtro);
	}
	
}
