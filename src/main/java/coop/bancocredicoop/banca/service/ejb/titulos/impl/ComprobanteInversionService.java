/*
 * Remote contract with two kinds of calls. The first kind are catalog lookups of mailbox voucher
 * types and operation types, returned either as whole sorted lists or as one entry found by
 * Integer code. The second kind are document queries: a query DTO by account and date yields a
 * result DTO, and a second DTO picks one document whose PDF comes back as raw bytes. Every method
 * declares RemoteException and BusinessException, and the raw List results need a cast on each
 * element.
 */
package coop.bancocredicoop.banca.service.ejb.titulos.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.titulos.DocumentoTituloResultDTO;
import coop.bancocredicoop.dto.comprobantes.TipoComprobanteBuzonDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionBuzonDTO;
import coop.bancocredicoop.dto.titulos.ConsultaDocumentoTituloDTO;
import coop.bancocredicoop.dto.titulos.ConsultaPdfDocumentoTituloDTO;

import java.rmi.RemoteException;
import java.util.List;

public interface ComprobanteInversionService   
{
    /**
     * Same voucher-type catalog as the next method; only the sort key differs, id here versus
     * description there.
     */
    public List buscarTodosTiposComprobantesBuzonOrdenadosPorId() throws RemoteException, BusinessException;
    
	public List buscarTodosTiposComprobantesBuzonOrdenadosPorDescripcion() throws RemoteException,BusinessException;

	public List buscarTodosTiposOperacionesBuzonOrdenadosPorDescripcion() throws RemoteException, BusinessException;
	
	public TipoOperacionBuzonDTO buscarPorCodigoOperacionBuzon(Integer codigoOperacionBuzon) throws RemoteException, BusinessException;
	
	public TipoComprobanteBuzonDTO buscarPorCodigoComprobanteBuzon(Integer codigoComprobanteBuzon) throws RemoteException, BusinessException;

	public DocumentoTituloResultDTO buscarDocumentosTituloPorCuentaFecha(ConsultaDocumentoTituloDTO consultaDocTitDTO) throws RemoteException, BusinessException;

    /**
     * Returns the whole PDF as one byte array held in memory.
     */
    public byte[] buscarPDFDocumentoTituloPorIdDocumento(ConsultaPdfDocumentoTituloDTO consultaPdfDocTitDTO) throws RemoteException, BusinessException;
}
