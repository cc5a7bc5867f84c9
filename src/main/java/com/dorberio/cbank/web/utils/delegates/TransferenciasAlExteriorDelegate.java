/*
 * Forwards transfer-abroad operations to a TransferenciasAlExteriorService EJB looked up when the
 * delegate is built. The operations include saving a transfer with its Operacion, sending it to
 * and activating it in a BPM process, and loading Tesin accounts, currencies, quotes, concepts,
 * SWIFT codes and tax rates. Each method passes its arguments unchanged to the method of the same
 * name and returns its result. The constructor declares no ServiceException; a lookup failure is
 * rethrown as a program exception, so callers need no checked handling when creating the delegate.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.banca.service.ejb.comex.impl.TransferenciasAlExteriorService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tefsdtos.TefTransferenciaAlExteriorDTO;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.comex.tae.SwiftTesinDTO;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;
import coop.bancocredicoop.g3.common.domain.BaseResponse;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TransferenciasAlExteriorDelegate implements TransferenciasAlExteriorService{

	/**
	 * Assigned once, in the constructor. A failed lookup aborts construction, so no instance
	 * exists with this field left unset by that failure.
	 */
	private TransferenciasAlExteriorService transferenciaAlExteriorService;

	/**
	 * Because the constructor has no throws clause, whatever
	 * ExceptionFactory.createProgramException returns must be unchecked. A failed lookup therefore
	 * reaches callers as a runtime failure, with the original ServiceException passed along.
	 */
	public TransferenciasAlExteriorDelegate() {
		try {
			transferenciaAlExteriorService = (TransferenciasAlExteriorService) ServiceLocator
					.getInstance().getEJBInstance(
							TransferenciasAlExteriorService.class);
		} catch (ServiceException excep) {
			// The message names the service through ClassUtils, so the failure text identifies
			// which EJB lookup went wrong.
			throw ExceptionFactory
					.createProgramException(
							"Se produjo una falla al intentar obtener el EJB asociado al servicio: "
									+ ClassUtils
											.getShortName(TransferenciasAlExteriorService.class),
							excep);
		}
	}


	@Override
	public Long guardarTransferenciaAlExterior(
			TransferenciaAlExteriorDTO transferenciaAlExteriorDTO,
			Operacion operacion, Map loggerMap) throws Exception,
			RemoteException {
		return transferenciaAlExteriorService.guardarTransferenciaAlExterior(
				transferenciaAlExteriorDTO, operacion, loggerMap);
	}


	@Override
	public Long sendToBPM(
			TransferenciaAlExteriorDTO transferenciaAlExteriorDTO,
			Operacion operacion, Map loggerMap) throws Exception {
		return transferenciaAlExteriorService.sendToBPM(transferenciaAlExteriorDTO,operacion, loggerMap);
	}


	@Override
	public BaseResponse activarInstanciaBPM(Long instancia, Boolean activarInstancia) throws Exception, RemoteException {
		return transferenciaAlExteriorService.activarInstanciaBPM(instancia, activarInstancia);
	}


	@Override
	public TransferenciaAlExteriorDTO searchTransferenciaAlExteriorByOperationId(
			Long id) throws Exception, RemoteException {
		return transferenciaAlExteriorService.searchTransferenciaAlExteriorByOperationId(id);
	}


	@Override
	public void activarOperacionTransferenciaAlExteriorByIdOPeracionIdOperador(
			Map loggerMap, Long idOperacion, Long idOperador)
			throws Exception, RemoteException {
		transferenciaAlExteriorService.activarOperacionTransferenciaAlExteriorByIdOPeracionIdOperador(loggerMap, idOperacion, idOperador);		
	}

	@Override
	public List getCuentasComexTesin(Long idT24, Map loggerMap)	throws RemoteException, Exception {
		return this.transferenciaAlExteriorService.getCuentasComexTesin(idT24,loggerMap);
	}

	@Override
	public Collection getCuentasParaOperarTEBI(Long operadorId, Map loggerMap)	throws RemoteException, Exception {
		return this.transferenciaAlExteriorService.getCuentasParaOperarTEBI(operadorId, loggerMap);
	}

	@Override
	public List getDivisasTesin(Map loggerMap) throws RemoteException, Exception {
		return this.transferenciaAlExteriorService.getDivisasTesin(loggerMap);
	}

	@Override
	public Double getCotizacionDivisasTesin(String divisaOrigen,
			String divisaDestino, String importe, Map loggerMap)
			throws RemoteException, Exception {
		return this.transferenciaAlExteriorService.getCotizacionDivisasTesin(divisaOrigen, divisaDestino, importe, loggerMap);
	}

	@Override
	public List getDatosOperacionesTesin(Long idT24, Map loggerMap)
			throws RemoteException, Exception {
		return this.transferenciaAlExteriorService.getDatosOperacionesTesin(idT24, loggerMap);
	}

	@Override
	public List getClasesDeOperacionesTesin(Map loggerMap)
			throws RemoteException, Exception {
		return this.transferenciaAlExteriorService.getClasesDeOperacionesTesin(loggerMap);
	}

	@Override
	public List getConceptosPorDestinoTransferenciaTesin(
			String destinoTransferencia, Map loggerMap)
			throws RemoteException, Exception {
		return this.transferenciaAlExteriorService.getConceptosPorDestinoTransferenciaTesin(destinoTransferencia, loggerMap);
	}

	@Override
	public SwiftTesinDTO getCodigoSwiftTesin(String codigoSwift, Map loggerMap)
			throws RemoteException, Exception {
		return this.transferenciaAlExteriorService.getCodigoSwiftTesin(codigoSwift, loggerMap);
	}

	@Override
	public List getRegimenesAlicuotasTesin(long idImpuesto, long idPais,
			Map loggerMap) throws RemoteException, Exception {
		return this.transferenciaAlExteriorService.getRegimenesAlicuotasTesin(idImpuesto, idPais, loggerMap);
	}

	@Override
	public void updateArchivos(Long taeId, String fechaHabil,
			String fechaConfeccion, Map adherente) throws Exception {
		this.transferenciaAlExteriorService.updateArchivos(taeId, fechaHabil, fechaConfeccion, adherente);
		
	}

	@Override
	public void saveArchivos(TefTransferenciaAlExteriorDTO tefDTO,
			TransferenciaAlExteriorDTO transfAlExteriorDTO, Map loggerMap)
			throws Exception {
		this.transferenciaAlExteriorService.saveArchivos(tefDTO, transfAlExteriorDTO, loggerMap);
		
	}


}
