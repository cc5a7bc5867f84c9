/*
 * Local contract for generating and querying ODE documents and reference data, every result
 * wrapped in a PuntoEfectivoDTO. An ODE comes either from loose string fields or from a request
 * DTO that generarODERequest builds, so that second path is two calls made in order.
 */
package coop.bancocredicoop.banca.service.ejb.puntoefectivo.impl;

import ar.com.link.linkpagos.ws.est.services.ObtenerDocumentos;
import ar.com.link.linkpagos.ws.est.services.ObtenerReferencias;
import ar.com.link.linkpagos.ws.est.services.ObtenerTiposDocumentos;

import com.dorberio.cbank.domain.dto.link.PuntoEfectivoRequestDTO;

import coop.bancocredicoop.dto.puntoefectivo.PuntoEfectivoDTO;

import java.util.Map;

public interface PuntoEfectivoLocal {
    /**
     * All seven values arrive as strings, including the amount and the due date, so any parsing
     * happens in the implementation.
     */
    PuntoEfectivoDTO generarODE(String codigoComercio, String numeroOperacion, String importe,
                                String tipoImporte, String tipoPago, String fechaVencimiento,
                                String usuarioId) throws java.rmi.RemoteException,Exception;
        
    PuntoEfectivoDTO obtenerDocumentos(ObtenerDocumentos consulta) 
    	throws java.rmi.RemoteException, Exception;
    
    PuntoEfectivoDTO obtenerODE(String codigoComercio, String numeroOperacion, String usuarioId) 
    	throws java.rmi.RemoteException, Exception;
    
    PuntoEfectivoDTO obtenerReferencias(ObtenerReferencias consulta) 
    	throws java.rmi.RemoteException, Exception;
    
    PuntoEfectivoDTO obtenerTiposDocumentos(ObtenerTiposDocumentos consulta) 
    	throws java.rmi.RemoteException, Exception;    


	PuntoEfectivoDTO generarODE(PuntoEfectivoRequestDTO peReq) throws Exception;
	
	/**
	 * Builds the request that the generarODE overload above consumes, from an operation id, a
	 * client id and a raw Map of external parameters.
	 */
	PuntoEfectivoRequestDTO generarODERequest(Long idOperacionBancaria, Long idCliente, Map parametrosExternos) throws Exception;

    }
