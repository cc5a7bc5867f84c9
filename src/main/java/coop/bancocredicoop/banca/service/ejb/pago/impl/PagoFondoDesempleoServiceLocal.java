/*
 * Declares the in-process counterpart of the remote view, with the same two operations and
 * parameters but no RemoteException in any throws clause.
 */
package coop.bancocredicoop.banca.service.ejb.pago.impl;

import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;

import java.util.Map;

public interface PagoFondoDesempleoServiceLocal {
    
	public Long sendToSign(OperacionDTO operacionDTO, Map mapParam) throws Exception;
	
	/**
	 * Same signature as the remote confirm, minus RemoteException.
	 */
	public void confirm(OperacionDTO operacionDTO, Map mapParam) throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, Exception;

}
