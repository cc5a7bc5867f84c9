/*
 * Forwards Punto Efectivo requests to a PuntoEfectivoService: generating and querying ODE records,
 * fetching documents, references and document types with the ar.com.link request objects, and
 * listing amounts. The service is located on first use through getService, which every method
 * calls, so creating the delegate never fails and a lookup error surfaces on the first operation
 * instead.
 */
package coop.bancocredicoop.service.delegates.puntoefectivo;

import ar.com.link.linkpagos.ws.est.services.ObtenerDocumentos;
import ar.com.link.linkpagos.ws.est.services.ObtenerReferencias;
import ar.com.link.linkpagos.ws.est.services.ObtenerTiposDocumentos;

import coop.bancocredicoop.banca.service.ejb.puntoefectivo.impl.PuntoEfectivoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.puntoefectivo.PuntoEfectivoDTO;
import coop.bancocredicoop.dto.puntoefectivo.PuntoEfectivoValoresDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class PuntoEfectivoDelegate implements PuntoEfectivoService {

    /**
     * Starts null and is filled only by getService.
     */
    private PuntoEfectivoService service;

    /**
     * Caches the looked-up service: the first call asks ServiceLocator and stores the result,
     * later calls return the stored reference. If the lookup throws, the field stays null and the
     * next call tries again.
     */
    public PuntoEfectivoService getService() throws ServiceException {
        if (this.service == null) {
            ServiceLocator locator = ServiceLocator.getInstance();
            this.service = (PuntoEfectivoService) locator.
                    getEJBInstance(PuntoEfectivoService.class);
        }
        return this.service;

    }

    @Override
    public PuntoEfectivoDTO generarODE(String cliente, String cuentaCorriente,
                                       String importe, String moneda,
                                       String referencia,
                                       String fechaVencimiento,
                                       String numeroDocumento) throws
            RemoteException, Exception {
        // Amount, currency and expiry date all travel as strings; no parsing or validation happens
        // in the delegate.
        return this.getService().generarODE(cliente, cuentaCorriente, importe,
                moneda, referencia, fechaVencimiento, numeroDocumento);
    }

    @Override
    public PuntoEfectivoDTO obtenerDocumentos(ObtenerDocumentos request) throws RemoteException, Exception {
        return this.getService().obtenerDocumentos(request);
    }

    @Override
    public PuntoEfectivoDTO obtenerODE(String idCliente,
                                       String fechaDesde,
                                       String fechaHasta) throws
            RemoteException, Exception {
        return this.getService().obtenerODE(idCliente, fechaDesde, fechaHasta);
    }

    @Override
    public PuntoEfectivoDTO obtenerReferencias(ObtenerReferencias request) throws RemoteException, Exception {
        return this.getService().obtenerReferencias(request);
    }

    @Override
    public PuntoEfectivoDTO obtenerTiposDocumentos(ObtenerTiposDocumentos request) throws RemoteException, Exception {
        return this.getService().obtenerTiposDocumentos(request);
    }

    /**
     * listaImportes is overloaded: this form returns a raw List, the loggerMap form a typed list
     * of PuntoEfectivoValoresDTO.
     */
    @Override
    public List listaImportes() throws RemoteException, Exception {
        return this.getService().listaImportes();
    }

    @Override
    public List<PuntoEfectivoValoresDTO> listaImportes(Map loggerMap) throws RemoteException, Exception {
        return this.getService().listaImportes(loggerMap);
    }
    
}
