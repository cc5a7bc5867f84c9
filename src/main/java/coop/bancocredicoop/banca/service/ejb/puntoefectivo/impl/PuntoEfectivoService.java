package coop.bancocredicoop.banca.service.ejb.puntoefectivo.impl;

import ar.com.link.linkpagos.ws.est.services.ObtenerDocumentos;
import ar.com.link.linkpagos.ws.est.services.ObtenerReferencias;
import ar.com.link.linkpagos.ws.est.services.ObtenerTiposDocumentos;

import coop.bancocredicoop.dto.puntoefectivo.PuntoEfectivoDTO;
import coop.bancocredicoop.dto.puntoefectivo.PuntoEfectivoValoresDTO;

import java.util.List;
import java.util.Map;

/**
 * Remote view of the Punto Efectivo operations; each method returns a PuntoEfectivoDTO that wraps
 * the result of the matching Link request type.
 */
public interface PuntoEfectivoService {

    /**
     * M?todo que permite generar un documento ODE, con un importe determinado
     */
    PuntoEfectivoDTO generarODE(String codigoComercio, String numeroOperacion, String importe,
                                String tipoImporte, String tipoPago, String fechaVencimiento,
                                String usuarioId) throws java.rmi.RemoteException,Exception;
    
    /**
     * Obtiene un listado de los documentos relacionados a un número de referencia
     * @param request
     * @return
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    PuntoEfectivoDTO obtenerDocumentos(ObtenerDocumentos request) 
    	throws java.rmi.RemoteException, Exception;
    
    /**
     * Obtiene un ODE asociado a una cuenta particular y correspondientes a un comercio particular
     *
     * @param idComercio
     * @param idCuenta
     * @param estado
     * @return
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    PuntoEfectivoDTO obtenerODE(String idComercio, String idCuenta, String estado) 
    	throws java.rmi.RemoteException, Exception;

    /**
     * Metodo que permite consultar las referencias
     * @param request
     * @return
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    PuntoEfectivoDTO obtenerReferencias(ObtenerReferencias request)
        throws java.rmi.RemoteException, Exception;
    
    /**
     * Same pattern as the other queries: the Link request object goes in and the answer comes back
     * wrapped in a PuntoEfectivoDTO.
     */
    PuntoEfectivoDTO obtenerTiposDocumentos(ObtenerTiposDocumentos request) 
    	throws java.rmi.RemoteException, Exception;
    
    
    /**
     * Obtiene los importes disponibles en link.
     * @return la lista con los importes a mostrar
     */
    List listaImportes() throws java.rmi.RemoteException, Exception;
    /**
     * Typed overload of listaImportes that takes parameters; the no-argument version returns a raw
     * List.
     */
    List<PuntoEfectivoValoresDTO> listaImportes(Map parametros) throws java.rmi.RemoteException, Exception;
}
