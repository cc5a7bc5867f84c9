/*
 * Remote contract for advance-payment operations: reading and updating process state in BPM by
 * instance, validating activation, user eligibility and current accounts, querying a DJAI state
 * and exception reasons, and fetching or administratively activating an advance payment.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.comex.ConsultaEstadoDJAIDTO;
import coop.bancocredicoop.dto.pagoAnticipado.PagoAnticipadoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface PagoAnticipadoService {

	public Map getFromBPM(final Long instance, final Map parametros) throws RemoteException;

	/**
	 * This and the next two validations return an int result rather than a boolean.
	 */
	public int validarActivacion(Long idInstancia, Map parametros) throws RemoteException;

	public int validarActivacionUsrHabil(final Operacion operacion, final Map parametros) throws RemoteException;

	public int validarCuentasCorrientes(final Operacion operacion, final Map parametros) throws RemoteException;

	/**
	 * The instance is a String here and in isAwaitingActivation, but a Long in getFromBPM,
	 * validarActivacion and updateBPMOperationState, so a caller holding one form must convert it.
	 */
	public void sendActivToBPM(final String idInstancia, final Map parametros) throws RemoteException;

	public String getOperationBPMName(final Long idOperacion, final Map parametros) throws RemoteException;
	
	public boolean isAwaitingActivation(final String idInstancia, final Map parametros) throws RemoteException;
	
	public void updateBPMOperationState(final Long instance, final Long idOperacion, final Long idEstado, final Map parametros) throws RemoteException;
	
	/**
	 * The DJAI lookups take a ClaveBupDTO and declare ServiceException and BusinessException
	 * besides RemoteException.
	 */
	public ConsultaEstadoDJAIDTO obtenerEstadoDJAI(final String cuit, final String numeroDJAI, final ClaveBupDTO claveBup)throws ServiceException, BusinessException, RemoteException ;

	public List obtenerMotivosExcepcion(final ClaveBupDTO claveBup)throws ServiceException, RemoteException, BusinessException;
	
	public PagoAnticipadoDTO searchPagoPagoAnticipadoByOperation(final Long IdOperacion, final Map parametros)throws ServiceException, RemoteException, BusinessException, Exception;
	
	public void activarOperacionPagoAnticipadoAdmin(final Map parametros, final Long idOperacion, final  Long idOperador)throws ServiceException, RemoteException, BusinessException, Exception;


}
