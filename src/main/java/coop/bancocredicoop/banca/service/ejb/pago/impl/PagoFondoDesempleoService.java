/*
 * Declares a remote view with two operations on an OperacionDTO plus an untyped parameter Map:
 * sendToSign, which returns a Long, and confirm, which returns nothing; extending Remote adds
 * RemoteException to both.
 */
package coop.bancocredicoop.banca.service.ejb.pago.impl;

import com.dorberio.cbank.framework.exceptions.MalformedTEFException;
import com.dorberio.cbank.framework.exceptions.NotSuportedBankException;
import com.dorberio.cbank.framework.exceptions.NotSuportedSucursalException;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface PagoFondoDesempleoService extends Remote {
    
	public Long sendToSign(OperacionDTO operacionDTO, Map mapParam) throws Exception, RemoteException;
	
	/**
	 * Callers catching the three named exceptions separately must still handle the broad Exception
	 * also declared here.
	 */
	public void confirm(OperacionDTO operacionDTO, Map mapParam) throws NotSuportedBankException, NotSuportedSucursalException, MalformedTEFException, RemoteException, Exception;

}
