/*
 * Implements AltaAdherenteEmpresaService by forwarding each call to an instance fetched once from
 * ServiceLocator in the constructor. Two methods turn any failure into RemoteException, while
 * find, procesarClavesAdherentesNuevos and searchAdherentesEmpresasPorProcesar pass the service's
 * exceptions through unchanged.
 */
package coop.bancocredicoop.banca.service.delegates.adherente.empresa;

import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.AltaAdherenteEmpresaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.adherente.FiltroAltaAutomaticaDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AltaAdherenteEmpresaDelegate implements AltaAdherenteEmpresaService {

	/**
	 * Assigned once by the constructor and reused by every forwarded call.
	 */
	private AltaAdherenteEmpresaService altaAdherenteEmpresaService;

	public AltaAdherenteEmpresaDelegate() {
		try {
			altaAdherenteEmpresaService = (AltaAdherenteEmpresaService)ServiceLocator.getInstance().getEJBInstance(AltaAdherenteEmpresaService.class);
		} catch (Exception excep) {
			// The constructor declares no checked exceptions, so the wrapped lookup failure must
			// be unchecked and surfaces wherever the delegate is created.
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(AltaAdherenteEmpresaService.class), excep);
		}
	}
	
	public int altaAutomaticaBancaEmpresa(Date fecha) throws RemoteException {
		try {
			return altaAdherenteEmpresaService.altaAutomaticaBancaEmpresa(fecha);
		} catch (Exception e) {
			// Every exception, unchecked ones included, is printed and rethrown as RemoteException
			// with the original as cause; the message names the runtime class of the service
			// object.
			e.printStackTrace();
			throw new RemoteException("Error obteniendo el EJB [" + altaAdherenteEmpresaService.getClass().getSimpleName() + "]", e);
		}
	}

	public int persistirContratosNuevosEmpresa(List Contratos) throws RemoteException{
		try {
			return altaAdherenteEmpresaService.persistirContratosNuevosEmpresa(Contratos);
		} catch (Exception e) {
			// Same wrapping as altaAutomaticaBancaEmpresa, so callers see only RemoteException.
			e.printStackTrace();
			throw new RemoteException("Error obteniendo el EJB [" + altaAdherenteEmpresaService.getClass().getSimpleName() + "]", e);
		}
	}

	public Collection find(FiltroAltaAutomaticaDTO filtro) throws Exception, RemoteException {
		return altaAdherenteEmpresaService.find(filtro);
	}

	public void procesarClavesAdherentesNuevos(Date fecha, Long tipoAdh)
			throws Exception, RemoteException {
		altaAdherenteEmpresaService.procesarClavesAdherentesNuevos(fecha, tipoAdh);
	}

	public List searchAdherentesEmpresasPorProcesar(Date fecha) throws RemoteException, Exception {
		return altaAdherenteEmpresaService.searchAdherentesEmpresasPorProcesar(fecha);
	}
}
