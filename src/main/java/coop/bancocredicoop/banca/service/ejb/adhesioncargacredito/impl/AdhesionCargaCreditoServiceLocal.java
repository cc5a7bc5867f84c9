/*
 * Local counterpart of the remote adhesion contract: it has the same seven operations without
 * RemoteException, plus one lookup offered only here.
 */
package coop.bancocredicoop.banca.service.ejb.adhesioncargacredito.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRecargaValorDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

public interface AdhesionCargaCreditoServiceLocal {

    LinkResultDTO obtenerRubros(String sDatos, String canal) throws BusinessException, ServiceException;

    LinkResultDTO obtenerEmpresas(String rubro, String sDatos, String canal) throws BusinessException, ServiceException;

    LinkResultDTO obtenerAdhesiones(String rubro, String empresa, String sDatos, String canal) throws BusinessException, ServiceException;

    LinkResultDTO actualizarDatosFiliatorios(AdhesionCargaCreditoRecargaValorDTO adhesionRecargaValor) throws BusinessException, ServiceException;

    LinkResultDTO recargarValor(AdhesionCargaCreditoRecargaValorDTO adhesionRecargaValor, String sDatos, String canal) throws Exception;

    LinkResultDTO eliminarAdhesion(String rubro, String empresa, String sDatos, String rawClientIdAdhesion) throws BusinessException, ServiceException;

    /**
     * pageNumber and resultsPerPage are primitive ints, so they can never be null, while desde and
     * hasta are plain strings whose format this contract does not fix.
     */
    LinkResultDTO consultarCompras(String rubro, String empresa, String sDatos, String sRawClientDataSearch, String desde, String hasta, String canal, String codigoMoneda, int pageNumber, int resultsPerPage) throws BusinessException, ServiceException;

    /**
     * Takes a boxed Long id and returns the same DTO type that actualizarDatosFiliatorios and
     * recargarValor accept, so its result can be passed straight to them.
     */
    AdhesionCargaCreditoRecargaValorDTO getDatosAdhesionCargaCredito(Long idAdhesion) throws Exception;

}
