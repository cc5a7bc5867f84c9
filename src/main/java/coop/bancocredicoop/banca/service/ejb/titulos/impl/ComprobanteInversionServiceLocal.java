/*
 * Local counterpart of the voucher-type, operation-type and document queries, with the same
 * signatures and the same RemoteException and BusinessException clauses. It also adds two extra
 * description-sorted list methods.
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

public interface ComprobanteInversionServiceLocal 
{
    
	public List buscarTodosTiposComprobantesBuzonOrdenadosPorDescripcion() throws RemoteException,BusinessException;
	
	/**
	 * This method and the next declare no checked exceptions, so they can only fail with unchecked
	 * ones. Their names differ by a single letter, so check which one a call site means.
	 */
	public List buscarTodosOrdenadosPorDescripcion();
	
	public List buscarTodoOrdenadosPorDescripcion();

	public List buscarTodosTiposOperacionesBuzonOrdenadosPorDescripcion() throws RemoteException, BusinessException;
	
	public TipoOperacionBuzonDTO buscarPorCodigoOperacionBuzon(Integer codigoOperacionBuzon) throws RemoteException, BusinessException;
	
	public TipoComprobanteBuzonDTO buscarPorCodigoComprobanteBuzon(Integer codigoComprobanteBuzon) throws RemoteException, BusinessException;

	public DocumentoTituloResultDTO buscarDocumentosTituloPorCuentaFecha(ConsultaDocumentoTituloDTO consultaDocTitDTO) throws RemoteException, BusinessException;

    public byte[] buscarPDFDocumentoTituloPorIdDocumento(ConsultaPdfDocumentoTituloDTO consultaPdfDocTitDTO) throws RemoteException, BusinessException;
}
