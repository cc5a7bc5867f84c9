/*
 * Forwards direct-debit queries for an adherent to the DebitoAutomaticoService looked up through
 * the ServiceLocator in the constructor. The three methods return the service's lists unchanged
 * and let SQLException, ParseException and RemoteException propagate to the caller.
 */
package com.dorberio.cbank.web.utils.delegates;

import coop.bancocredicoop.banca.service.ejb.debito.impl.DebitoAutomaticoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

/**
 * Debito Automatico delegate
 */
public class DebitoAutomaticoDelegate implements DebitoAutomaticoService {

	private DebitoAutomaticoService debitoAutomaticoService;
	
	public DebitoAutomaticoDelegate() {
		// Only ServiceException is caught and wrapped here. Other runtime exceptions from the
		// lookup leave the constructor unwrapped.
		try {
			debitoAutomaticoService = (DebitoAutomaticoService)ServiceLocator.getInstance()
				.getEJBInstance(DebitoAutomaticoService.class);
		} catch (ServiceException excep) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " + 
					ClassUtils.getShortName(DebitoAutomaticoService.class), excep);
		}
	}
	
	public List getEmpresasDebitoAutomaticoByAdherente(String adherenteTipoDoc,
			String adherenteNroDoc) throws SQLException, RemoteException {
		return this.debitoAutomaticoService.getEmpresasDebitoAutomaticoByAdherente(adherenteTipoDoc, adherenteNroDoc);
	}

	/**
	 * The date bounds and filters travel as strings. The delegate does no parsing itself, so any
	 * ParseException comes from the service call.
	 */
	public List getDetalleDebitosAutomaticos(String adhTipoDoc,
			String adhNroDoc, String desde, String hasta, String empresa,
			String subEmpresa, String estado) throws SQLException,
			ParseException, RemoteException {
		return this.debitoAutomaticoService.getDetalleDebitosAutomaticos(adhTipoDoc, adhNroDoc, desde, hasta, empresa, subEmpresa, estado);
	}

	public List getEstadoMovimientos() throws SQLException, RemoteException {
		return this.debitoAutomaticoService.getEstadoMovimientos();
	}

}
