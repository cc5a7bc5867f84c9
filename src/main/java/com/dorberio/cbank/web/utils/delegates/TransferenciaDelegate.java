/*
 * Passes transfer operations from the web layer to a TransferenciaService EJB that is fetched from
 * ServiceLocator when the delegate is created. It covers plain CRUD on transfer maps, sending
 * transfers to be signed, confirming batches, and reading transfer types and concepts. Each method
 * forwards its arguments together with the loggerMap and returns the EJB result. The single-map
 * sendToSign is the only method that adds anything: it supplies a null frequency map to the
 * three-argument version.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;

import coop.bancocredicoop.banca.service.ejb.transferencia.impl.TransferenciaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TransferenciaDelegate implements TransferenciaService {
	

	static Logger logger = Logger.getLogger(TransferenciaDelegate.class);
	/**
	 * Looked up in a field initializer, before the constructor body runs, so a failed lookup
	 * surfaces as the ServiceException the constructor declares. The field is protected and not
	 * final, so a subclass can swap the EJB.
	 */
	protected TransferenciaService transferenciaEJB = (TransferenciaService) ServiceLocator
			.getInstance().getEJBInstance(TransferenciaService.class);

	/**
	 * The body is empty because the EJB lookup already happened in the field initializer.
	 */
	public TransferenciaDelegate() throws ServiceException {
		/*Empty*/}

	public void edit(Map tipoItemSolicitud, Map loggerMap)
			throws RemoteException, Exception {
		transferenciaEJB.edit(tipoItemSolicitud, loggerMap);
	}

	public void store(Map tipoItemSolicitudMap, Map loggerMap)
			throws RemoteException, Exception {
		transferenciaEJB.store(tipoItemSolicitudMap, loggerMap);

	}

	public void delete(long id, Map loggerMap) throws RemoteException,
			Exception {
		transferenciaEJB.delete(id, loggerMap);
	}

	public List searchAll(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {
		return transferenciaEJB.searchAll(searchParameters, loggerMap);
	}

	public Map search(Map searchParameters, Map loggerMap)
			throws RemoteException, Exception {
		return transferenciaEJB.search(searchParameters, loggerMap);
	}

	public Long sendToSign(Map transferMap, Map loggerMap)
			throws NotSuportedBankException, NotSuportedSucursalException,
			MalformedTEFException, RemoteException, Exception {
		// Calls the overload below with a null operationFrecuencyMap, so a call without frequency
		// data reaches the EJB through the same three-argument method as a call with it.
		return sendToSign(transferMap, null, loggerMap);
	}
	

	public Long sendToSign(Map transferMap, Map operationFrecuencyMap,
			Map loggerMap) throws NotSuportedBankException,
			NotSuportedSucursalException, MalformedTEFException,
			RemoteException, Exception {
		return transferenciaEJB.sendToSign(transferMap, operationFrecuencyMap,
				loggerMap);
	}
	
	/**
	 * Batch variant: a list of transfers that share one transfer type and payment date, all sent
	 * in a single EJB call that returns one Long.
	 */
	public Long sendToSign(List transfersList, Long transferType,
			Date paymentDate, Map operationFrecuencyMap, Map loggerMap)
			throws NotSuportedBankException, NotSuportedSucursalException,
			MalformedTEFException, RemoteException, Exception {
		return transferenciaEJB.sendToSign(transfersList, transferType,
				paymentDate, operationFrecuencyMap, loggerMap);
	}

	/**
	 * Confirms the same shape of batch that the list-based sendToSign submits, but with an
	 * activation date and no return value.
	 */
	public void confirm(List transfersList, Long transferType,
			Date activationDate, Map operationFrecuencyMap, Map loggerMap)
			throws NotSuportedBankException, NotSuportedSucursalException,
			MalformedTEFException, RemoteException, Exception {
		transferenciaEJB.confirm(transfersList, transferType, activationDate,
				operationFrecuencyMap, loggerMap);
	}

	public boolean canBeDeleted(long componentId, Map loggerMap)
			throws RemoteException, Exception {
		return transferenciaEJB.canBeDeleted(componentId, loggerMap);
	}

	public List searchAllTransferTypes(Map loggerMap) throws RemoteException,
			Exception {
		// The result is held in a local only to be returned; it is neither copied nor checked for
		// null here.
		List transferTypes = transferenciaEJB
				.searchAllTransferTypes(loggerMap);
		return transferTypes;
	}

	public Map searchTransferTypeById(Long transferTypeId, Map loggerMap)
			throws RemoteException, Exception {
		return transferenciaEJB.searchTransferTypeById(transferTypeId,
				loggerMap);
	}

	public List searchAllTransfersConcepts(Map loggerMap)
			throws RemoteException, Exception {
		return transferenciaEJB.searchAllTransfersConcepts(loggerMap);
	}

	@Override
	public String cambiarEstadoOperaciones(List<String> operaciones, String estadoID, Map loggerMap) throws Exception {
		return transferenciaEJB.cambiarEstadoOperaciones(operaciones, estadoID, loggerMap);
	}

}
