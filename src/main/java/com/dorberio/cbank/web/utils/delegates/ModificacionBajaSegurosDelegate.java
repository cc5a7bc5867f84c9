/*
 * Passes insurance change and cancellation calls through to the ModificacionBajaSegurosService
 * EJB. init, called from the constructor, looks the EJB up once and stores it. Each method
 * forwards its arguments and returns the EJB's result. A lookup ServiceException is not wrapped
 * but thrown from the constructor, so callers must handle it.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.operaciones.Tef;

import coop.bancocredicoop.banca.service.ejb.segurcoop.impl.ModificacionBajaSegurosService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.seguros.TiposAseguradorasDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class ModificacionBajaSegurosDelegate implements
        ModificacionBajaSegurosService {

    /**
     * Package-private, so other classes in this package can read or replace it directly.
     */
    ModificacionBajaSegurosService modificacionBajaSegurosEJB;

	public ModificacionBajaSegurosDelegate() throws ServiceException {
		init();
	}

	private void init() throws ServiceException {
        modificacionBajaSegurosEJB = (ModificacionBajaSegurosService) ServiceLocator.getInstance().
                getEJBInstance(ModificacionBajaSegurosService.class);
    }
    
    /**
     * Returns the EJB's boolean unchanged.
     */
    @Override
    public boolean enviarMail(Tef modifBajaTef, Map loggerMap) throws Exception,
            RemoteException {
        return modificacionBajaSegurosEJB.enviarMail(modifBajaTef, loggerMap);
    }

    /**
     * Returns a raw List whose element type is set by the service.
     */
    @Override
    public List getPolizas(String nroDoc, String codigoSeccion, Map loggerMap) throws Exception, RemoteException {
        return modificacionBajaSegurosEJB.getPolizas(nroDoc, codigoSeccion, loggerMap);
    }

    @Override
    public List<TiposAseguradorasDTO> getAseguradoras(Map loggerMap) throws Exception, RemoteException {
        return modificacionBajaSegurosEJB.getAseguradoras(loggerMap);
    }
}
