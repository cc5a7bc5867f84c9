/*
 * Wraps the remote PedidoMailCelularService behind the same interface. The constructor resolves it
 * through the service locator and turns any failure into an unchecked exception, and the three
 * methods forward their arguments and results unchanged.
 */
package coop.bancocredicoop.service.delegates.adherente;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.banca.adherente.AdherentePedidoMailCelularDTO;
import coop.bancocredicoop.service.ws.adherente.impl.PedidoMailCelularService;

import java.rmi.RemoteException;
import java.util.Map;

public class PedidoMailCelularDelegate implements PedidoMailCelularService {

    /**
     * Each new delegate calls the locator again in its constructor, and the instance keeps the
     * result for all later calls.
     */
    private PedidoMailCelularService pedidoMailCelularService; 
	
	public PedidoMailCelularDelegate() {
		try {
		   pedidoMailCelularService = (PedidoMailCelularService)ServiceLocator.getInstance().getEJBInstance(PedidoMailCelularService.class);
		}
		catch(Exception excep) {
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(PedidoMailCelularService.class),
					excep);
		}
	}
	
	public AdherentePedidoMailCelularDTO getPedidoMailCelular(Long adherenteId, Map data) 
    throws BusinessException, RemoteException { 
		return pedidoMailCelularService.getPedidoMailCelular(adherenteId, data);
	} 
	
	public AdherentePedidoMailCelularDTO updatePedidoMailCelular(Long id, Map data) 
    throws BusinessException, RemoteException { 
		return pedidoMailCelularService.updatePedidoMailCelular(id, data);
	} 

	/**
	 * Returns nothing, so failure is reported only through BusinessException or RemoteException.
	 * The contact map and the data map are both passed on as given.
	 */
	public void updateDatosContactoAdherente(Long adherenteId, Map datosContacto, Map data) 
    throws BusinessException, RemoteException { 
		pedidoMailCelularService.updateDatosContactoAdherente(adherenteId, datosContacto, data);
	} 
}
