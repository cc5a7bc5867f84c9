/*
 * Declares the remote contract for the adhesion operations, each returning a LinkResultDTO.
 * Because it extends java.rmi.Remote, every method also declares RemoteException, as RMI requires.
 * The lookups narrow step by step: obtenerEmpresas takes a rubro, and obtenerAdhesiones takes a
 * rubro and an empresa, so callers pass along the keys chosen in the earlier call.
 */
package coop.bancocredicoop.banca.service.ejb.adhesioncargacredito.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRecargaValorDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AdhesionCargaCreditoService extends Remote {

    LinkResultDTO obtenerRubros(String sDatos, String canal) throws BusinessException, ServiceException, RemoteException;

    LinkResultDTO obtenerEmpresas(String rubro, String sDatos, String canal) throws BusinessException, ServiceException, RemoteException;

    LinkResultDTO obtenerAdhesiones(String rubro, String empresa, String sDatos, String canal) throws BusinessException, ServiceException, RemoteException;

    LinkResultDTO actualizarDatosFiliatorios(AdhesionCargaCreditoRecargaValorDTO adhesionRecargaValor) throws BusinessException, ServiceException, RemoteException;

    /**
     * Declares the broad Exception instead of the business and service exceptions the other
     * methods list, so callers must catch Exception itself.
     */
    LinkResultDTO recargarValor(AdhesionCargaCreditoRecargaValorDTO adhesionRecargaValor, String sDatos, String canal) throws Exception, RemoteException;

    LinkResultDTO eliminarAdhesion(String rubro, String empresa, String sDatos, String rawClientIdAdhesion) throws BusinessException, ServiceException, RemoteException;

    LinkResultDTO consultarCompras(String rubro, String empresa, String sDatos, String sRawClientDataSearch, String desde, String hasta, String canal, String codigoMoneda, int pageNumber, int resultsPerPage) throws BusinessException, ServiceException, RemoteException;

}
