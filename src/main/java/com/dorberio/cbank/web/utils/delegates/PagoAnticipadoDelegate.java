/*
 * Exposes the PagoAnticipadoService operations to web code by forwarding each call, with arguments
 * unchanged, to a PagoAnticipadoService EJB. The ServiceLocator looks that EJB up once, when the
 * delegate is built. No method adds logic or catches anything, so RemoteException,
 * ServiceException, BusinessException or any other exception from the EJB reaches the caller
 * directly. The delegate keeps no state besides the EJB reference and enforces no order among its
 * calls.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.banca.service.ejb.comex.impl.PagoAnticipadoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.comex.ConsultaEstadoDJAIDTO;
import coop.bancocredicoop.dto.pagoAnticipado.PagoAnticipadoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PagoAnticipadoDelegate implements PagoAnticipadoService {

	/**
	 * Set only by init. A ServiceException from the lookup propagates out of the constructor, so a
	 * delegate never exists without a completed lookup.
	 */
	private PagoAnticipadoService pagoAnticipadoEJB;

	static Logger logger = Logger.getLogger(AdherentDelegate.class);

	public PagoAnticipadoDelegate() throws ServiceException {
		init();
	}

	private void init() throws ServiceException {
		String mensaje = "PagoAnticipadoEJB creation....";
		
	
		// If the locator returns an object that does not implement PagoAnticipadoService, the cast
		// throws an unchecked ClassCastException, which also escapes the constructor.
		pagoAnticipadoEJB = (PagoAnticipadoService) ServiceLocator
				.getInstance().getEJBInstance(PagoAnticipadoService.class);
	}

	@Override
	public Map getFromBPM(Long operId, Map loggerMap) throws RemoteException {
		return pagoAnticipadoEJB.getFromBPM(operId, loggerMap);
	}
	
	/**
	 * validarActivacion, validarActivacionUsrHabil and validarCuentasCorrientes return the EJB's
	 * int as is. The delegate does not interpret it, so callers must check it against the codes
	 * the service defines.
	 */
	@Override
	public int validarActivacion(Long operId, Map loggerMap) throws RemoteException {
		return pagoAnticipadoEJB.validarActivacion(operId, loggerMap);
	}
	
	@Override
	public void sendActivToBPM( String bpmName, Map loggerMap) throws RemoteException {
		pagoAnticipadoEJB.sendActivToBPM(bpmName, loggerMap);

	}

	@Override
	public String getOperationBPMName(Long idOper, Map loggerMap)throws RemoteException {
		return pagoAnticipadoEJB.getOperationBPMName(idOper, loggerMap);
	}
	
	@Override
	public boolean isAwaitingActivation(String bpmName, Map loggerMap) throws RemoteException {
		return pagoAnticipadoEJB.isAwaitingActivation(bpmName, loggerMap);

	}
	
	@Override
	public void updateBPMOperationState(Long operId, Long actId, Long stateId,	Map loggerMap) throws RemoteException {
		
		 pagoAnticipadoEJB.updateBPMOperationState(operId, actId, stateId, loggerMap);
		
	}


	@Override
	public int validarActivacionUsrHabil(Operacion operacion, Map loggerMap)
			throws RemoteException {
		return pagoAnticipadoEJB.validarActivacionUsrHabil(operacion, loggerMap);
	}
	
	@Override
	public int validarCuentasCorrientes(Operacion operacion, Map loggerMap)
			throws RemoteException {
		return pagoAnticipadoEJB.validarCuentasCorrientes(operacion, loggerMap);
	}

	/**
	 * Unlike the loggerMap methods, this call and obtenerMotivosExcepcion take a ClaveBupDTO
	 * instead of a logging map.
	 */
	@Override
	public ConsultaEstadoDJAIDTO obtenerEstadoDJAI(String djai, String permiso,	ClaveBupDTO claveBUP) throws ServiceException, BusinessException,
			RemoteException {
		return pagoAnticipadoEJB.obtenerEstadoDJAI(djai, permiso, claveBUP);
	}

	@Override
	public List obtenerMotivosExcepcion(ClaveBupDTO clave) throws ServiceException, RemoteException, BusinessException {
		return pagoAnticipadoEJB.obtenerMotivosExcepcion(clave);
	}

	@Override
	public PagoAnticipadoDTO searchPagoPagoAnticipadoByOperation(
			Long idooperacion,final Map loggerInfo) throws Exception {
		
		return pagoAnticipadoEJB.searchPagoPagoAnticipadoByOperation(idooperacion,loggerInfo);
	}

	/**
	 * The argument order differs from the other methods: logging map first, then operation id,
	 * then operator id, forwarded in that same order.
	 */
	@Override
	public void activarOperacionPagoAnticipadoAdmin(
			final Map loggerInfo, Long idOperacion, Long idOperador) throws Exception{
		
		pagoAnticipadoEJB.activarOperacionPagoAnticipadoAdmin(loggerInfo, idOperacion, idOperador);
		
	}
	
}
