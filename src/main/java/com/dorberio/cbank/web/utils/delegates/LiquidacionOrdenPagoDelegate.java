/*
 * Forwards payment-order settlement operations to the LiquidacionOrdenPagoService obtained from
 * the ServiceLocator in the constructor. The methods cover reading order status, activating a BPM
 * instance, saving request data, validating activation, fetching the settlement DTO and renaming
 * attachments. Each passes its arguments unchanged and returns the service's result. No state is
 * kept besides the service reference, so calls can come in any order the service accepts.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.bpm.BPMResponseDTO;

import coop.bancocredicoop.banca.service.ejb.comex.impl.LiquidacionOrdenPagoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Repreenta un Delegate de Liquidacion Orden de Pago
 */
public class LiquidacionOrdenPagoDelegate implements LiquidacionOrdenPagoService{
	
	private LiquidacionOrdenPagoService service;

	/**
	 * A lookup failure reaches the caller as ServiceException. There is no wrapping here.
	 */
	public LiquidacionOrdenPagoDelegate() throws ServiceException {
		service = (LiquidacionOrdenPagoService) ServiceLocator.getInstance().getEJBInstance(LiquidacionOrdenPagoService.class);
	}

	public String obtenerEstadoOrdenPago(Integer claseSolicitud, Integer nroOrdenPago, Integer secuencia) throws RemoteException, Exception {
		return service.obtenerEstadoOrdenPago(claseSolicitud, nroOrdenPago, secuencia);
	}

	public BPMResponseDTO activarOrdenPagoBPM(Long instancia, Boolean activarInstancia) throws RemoteException, Exception {
		return service.activarOrdenPagoBPM(instancia, activarInstancia);
	}

	public void guardarDatosSolicitud(OperacionDTO operacion, Map localConfig) throws RemoteException, Exception {
		service.guardarDatosSolicitud(operacion,localConfig);
	}

	public Boolean isPendienteDeActivacion(Long idOperacion) throws Exception {
		return service.isPendienteDeActivacion(idOperacion);
	}

	/**
	 * Validation results come back from the service as Strings. This delegate does not interpret
	 * them.
	 */
	public String validarActivacion(Long nroOperacion, Map loggerMap) throws RemoteException, Exception {
		return service.validarActivacion(nroOperacion,loggerMap);
	}

	public SolLiquidacionOrdenPagoDTO obtenerLiquidacionOrdenPago(Long nroOperacion) throws RemoteException, Exception {
		return service.obtenerLiquidacionOrdenPago(nroOperacion);
	}

	public String validarActivacionAdministrador(Long idOperacion, Map loggerMap) throws RemoteException, Exception {
		return service.validarActivacionAdministrador(idOperacion,loggerMap);
	}

	public String getInstanceId(Long idOperacion) throws RemoteException, Exception {
		return service.getInstanceId(idOperacion);
	}

	/**
	 * Typed collections pass straight through: a List of operation numbers goes in, and a Set of
	 * Long values comes out exactly as the service returns it.
	 */
	public Set<Long> obtenerListaEstadoOrdenPagoByListaIdOperacion(List<Long> listaNroOperacionOrdenPago) throws RemoteException, Exception {
		return service.obtenerListaEstadoOrdenPagoByListaIdOperacion(listaNroOperacionOrdenPago);
	}

	/**
	 * All five arguments, including the path and the date string, are passed through without any
	 * checking.
	 */
	public void renombrarArchivosAdjuntosOpag(Long operationID, Map adherente,String systemPath, String numLiquidacion, String fecha) throws RemoteException, Exception {
		service.renombrarArchivosAdjuntosOpag(operationID,adherente,systemPath,numLiquidacion,fecha);
	}

}
