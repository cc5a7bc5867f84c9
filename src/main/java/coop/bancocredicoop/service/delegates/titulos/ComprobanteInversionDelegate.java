/*
 * Exposes investment-title receipts and their mailbox catalogues through the
 * ComprobanteInversionService interface, backed by a remote implementation the constructor looks
 * up once. Each method reads the service through getService(), forwards its argument and returns
 * the result unchanged. The operations cover document search by account and date, PDF bytes for
 * one document, sorted lists of receipt and operation types, and single-type lookups by code.
 */
package coop.bancocredicoop.service.delegates.titulos;

import coop.bancocredicoop.banca.service.ejb.titulos.impl.ComprobanteInversionService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.titulos.DocumentoTituloResultDTO;
import coop.bancocredicoop.dto.comprobantes.TipoComprobanteBuzonDTO;
import coop.bancocredicoop.dto.operaciones.TipoOperacionBuzonDTO;
import coop.bancocredicoop.dto.titulos.ConsultaDocumentoTituloDTO;
import coop.bancocredicoop.dto.titulos.ConsultaPdfDocumentoTituloDTO;

import java.rmi.RemoteException;
import java.util.List;

public class ComprobanteInversionDelegate implements ComprobanteInversionService {
	
	private ComprobanteInversionService service;
	
	public ComprobanteInversionDelegate(){
		
		try {
			// Any Exception from the locator or the cast is caught and wrapped with the
			// interface's short name, so a failed lookup never leaves the field null. This
			// includes a ClassCastException raised if the located object does not implement this
			// interface.
			service = (ComprobanteInversionService)ServiceLocator.getInstance().getEJBInstance(ComprobanteInversionService.class);
		} catch (Exception e) {
			throw ExceptionFactory.createProgramException("Se produjo una falla al intentar obtener el EJB asociado al servicio: " +
					ClassUtils.getShortName(ComprobanteInversionService.class), e);
		}
		
	}
	
	@Override
	public DocumentoTituloResultDTO buscarDocumentosTituloPorCuentaFecha(
			ConsultaDocumentoTituloDTO consultaDocumentoTituloDTO)
			throws RemoteException, BusinessException {
		// The call goes through getService() rather than the field, so a subclass that overrides
		// the accessor changes the target of every delegating method.
		return getService().buscarDocumentosTituloPorCuentaFecha(consultaDocumentoTituloDTO);
	}

	@Override
	public byte[] buscarPDFDocumentoTituloPorIdDocumento(
			ConsultaPdfDocumentoTituloDTO consultaPdfDocumentoTituloDTO)
			throws RemoteException, BusinessException {
		return getService().buscarPDFDocumentoTituloPorIdDocumento(consultaPdfDocumentoTituloDTO);
	}

	@Override
	public List buscarTodosTiposComprobantesBuzonOrdenadosPorDescripcion()
			throws RemoteException, BusinessException {
		return getService().buscarTodosTiposComprobantesBuzonOrdenadosPorDescripcion();
	}

	@Override
	public List buscarTodosTiposComprobantesBuzonOrdenadosPorId()
			throws RemoteException, BusinessException {
		return getService().buscarTodosTiposComprobantesBuzonOrdenadosPorId();
	}
	
	@Override
	public List buscarTodosTiposOperacionesBuzonOrdenadosPorDescripcion()
			throws RemoteException, BusinessException {
		return getService().buscarTodosTiposOperacionesBuzonOrdenadosPorDescripcion();
	}

	@Override
	public TipoComprobanteBuzonDTO buscarPorCodigoComprobanteBuzon(
			Integer codigoTipoComprobanteBuzon) throws RemoteException,
			BusinessException {
		return getService().buscarPorCodigoComprobanteBuzon(codigoTipoComprobanteBuzon);
	}

	@Override
	public TipoOperacionBuzonDTO buscarPorCodigoOperacionBuzon(
			Integer codigoTipoOperacionBuzon) throws RemoteException,
			BusinessException {
		return getService().buscarPorCodigoOperacionBuzon(codigoTipoOperacionBuzon);
	}

	/**
	 * Public accessor that returns the looked-up instance itself, so callers can skip this
	 * delegate and call the remote service directly.
	 */
	public ComprobanteInversionService getService() {
		return service;
	}
}
