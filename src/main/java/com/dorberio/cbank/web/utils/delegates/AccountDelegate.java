/*
 * Implements AccountService as a pass-through. The constructor fetches the remote AccountService
 * from the service locator, and every method forwards its arguments in the same order to that
 * instance and returns its result unchanged. Nothing here caches, converts or handles errors, so
 * remote and application exceptions reach the caller as thrown. An instance is usable only after
 * the constructor succeeds.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.banca.service.ejb.product.impl.AccountService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.adherente.CuentaDTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AccountDelegate implements AccountService
{
	/**
	 * Holds the remote service for the life of the delegate. It has package access, so other
	 * classes in this package can see it.
	 */
	AccountService accountService;

	public AccountDelegate() throws ServiceException
	{
		try
		{
			accountService = (AccountService)ServiceLocator.getInstance().getEJBInstance(AccountService.class);
		}
		catch(ServiceException e)
		{
			// The stack trace is printed and the same ServiceException is rethrown, so
			// construction fails rather than leaving a null service.
			e.printStackTrace();
			throw e;
		}
	}
	
	@Override
	public void edit(Map data, Map loggerMap) throws RemoteException, Exception
	{
		accountService.edit(data, loggerMap);
	}
	@Override
	public void store(Map data,Map loggerMap)
		throws RemoteException, Exception
	{
		accountService.store(data,loggerMap);
	}
	
	@Override
	public void delete(long id,Map loggerMap)
		throws RemoteException, Exception
	{
		accountService.delete(id,loggerMap);
	}
	
	@Override
	public List searchAll(Map parameters,Map loggerMap)
		throws RemoteException, Exception
	{
		return accountService.searchAll(parameters,loggerMap);
	}
	
	@Override
	public Map search(Map parameters, Map loggerMap)
		throws RemoteException, Exception
	{
		return accountService.search(parameters,loggerMap);
	}
	
	@Override
	public List searchByAdherentId(Long adherentId, Map loggerMap) throws RemoteException, Exception
	{
		return accountService.searchByAdherentId(adherentId, loggerMap);
	}
	
	@Override
	public List searchByOperatorId(Long operatorId, Map loggerMap) throws RemoteException, Exception
	{
		return accountService.searchByOperatorId(operatorId, loggerMap);
	}
	
	@Override
	public List searchAllWithoutReprogAccountTypeBySystemName(String systemName, Map loggerMap) throws Exception, RemoteException
	{
		return accountService.searchAllWithoutReprogAccountTypeBySystemName(systemName, loggerMap);
	}	
	
	/**
	 * Looks up an account by bank, branch and number. The overload below adds an operator id and
	 * is forwarded to the matching remote overload.
	 */
	@Override
	public Map searchByNumber(String bank, String sucursal, String number, Map loggerMap) throws Exception, RemoteException{
		return accountService.searchByNumber(bank, sucursal, number, loggerMap);
	}

	@Override
	public Map searchByNumber(String bank, String sucursal, String number, Long IdOperator, Map loggerMap) throws Exception, RemoteException{
		return accountService.searchByNumber(bank, sucursal, number, IdOperator, loggerMap);
	}

	@Override
	public boolean canBeDeleted(long id, Map loggerMap) throws RemoteException, Exception{
		return accountService.canBeDeleted(id, loggerMap);
	}
	
	/**
	 * Here the logger map comes before the date range. The arguments reach the service in this
	 * same order, so callers must not swap them.
	 */
	@Override
	public List getChequesPropiosRechazados(String nroTarjeta, String accountID, Map loggerMap, String desde, String hasta) throws Exception, RemoteException{
		return accountService.getChequesPropiosRechazados(nroTarjeta, accountID, loggerMap, desde, hasta);
		
	}

	@Override
	public List getDetalleMotivoRechazo(String causa1, String causa2, Map loggerMap) throws Exception, RemoteException{
		return accountService.getDetalleMotivoRechazo(causa1, causa2, loggerMap);
	}

	@Override
	public List getChequesTercerosRechazados(String accountID, Map loggerMap) throws Exception, RemoteException{
		return accountService.getChequesTercerosRechazados(accountID, loggerMap);
	}

	@Override
	public List getComponentesExclusivos(String idCuenta, String idAdherente, Map loggerMap) throws Exception, RemoteException{
		return accountService.getComponentesExclusivos( idCuenta, idAdherente, loggerMap);
	}

	@Override
	public List getEsquemas(String id, Map loggerMap) throws Exception, RemoteException{
		return accountService.getEsquemas(id, loggerMap);
	}
	
	@Override
	public List getOperadores(String id, Map loggerMap) throws Exception, RemoteException{
		return accountService.getOperadores(id, loggerMap);
	}
	
	@Override
	public String getAccountTypeDescription(String systemCode, String systemName) throws Exception, RemoteException {
		return accountService.getAccountTypeDescription(systemCode, systemName);
	}

	@Override
	public List searchPesosAccountTypeBySystemName(String systemName, Map loggerMap) throws Exception, RemoteException{
		return accountService.searchPesosAccountTypeBySystemName(systemName, loggerMap);
	}

	/**
	 * Declares no checked exceptions, so any failure from the remote call can only surface as an
	 * unchecked exception.
	 */
	@Override
	public Account retrieve(Long accountId) {
		return accountService.retrieve(accountId);
	}
	
	@Override
	public String retrieveEquivalenceCode(String bankCode, String systemName) throws Exception, RemoteException{
		return accountService.retrieveEquivalenceCode(bankCode, systemName);
	}

	/**
	 * The whole list of account ids is sent in one call, and the service's collection is returned
	 * as is.
	 */
	@Override
	public Collection getSaldos(List<Long> idCuentas, Map LoggerMap) throws Exception, RemoteException 
	{
		return accountService.getSaldos(idCuentas, LoggerMap);
	}	
	
	
	/**
	 * Returns the account by id as a DTO, unlike retrieve above, which returns the domain Account.
	 */
	@Override
	public CuentaDTO getAccount(Long accountID) throws Exception,
	RemoteException {
		return accountService.getAccount(accountID);
	}
}
