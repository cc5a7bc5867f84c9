/*
 * Declares remote entry points that take an operation id and an operator id: one activates the
 * operation and one sends its confirmation mail. Both take a params Map.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.framework.exceptions.InvalidRequestedOperationStateException;
import com.dorberio.cbank.framework.exceptions.IsRetainedException;
import com.dorberio.cbank.framework.exceptions.OperationPostdatedException;
import com.dorberio.cbank.framework.exceptions.OperationRejectedByHostException;
import com.dorberio.cbank.framework.exceptions.PaymentException;
import com.dorberio.cbank.framework.exceptions.ZeroTotalAmountException;
import com.dorberio.cbank.framework.exceptions.limit.ExceedsBankServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public interface OperacionActivacionService {
	/**
	 * The named exceptions are listed ahead of Exception so callers can catch each type
	 * separately. Because Exception is also declared, the list does not limit what may be thrown.
	 */
	public void activarOperacion(Long idOperacion, Long idOperador,	Map params) 
			throws
				OperationRejectedByHostException,
				OperationPostdatedException,
				PaymentException, 
				InvalidRequestedOperationStateException,
				ExceedsBankServiceException,
				ZeroTotalAmountException,
				RemoteException,
				IsRetainedException, 
				Exception;

	public void sendConfirmationMail(Long idOperacion, Long idOperador, boolean procesadaPorBmail, Map params) throws Exception, RemoteException;
}
