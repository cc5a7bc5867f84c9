/*
 * Implements AccountGetterService by delegating to the remote instance looked up in the
 * constructor. Each method passes its arguments straight through and returns the remote result
 * unchanged. Several queries come in pairs: one form takes an account map, or bank, branch and
 * number plus adherent and document data, and the other takes only the account id. Exceptions are
 * not caught, so the checked exceptions declared on each method reach the caller.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.dto.consultas.ConsultaChequesDTO;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.MessageException;

import coop.bancocredicoop.banca.service.ejb.product.impl.AccountGetterService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.domain.cuenta.CBU;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AccountGetterDelegate implements AccountGetterService{

    static Logger logger = Logger.getLogger(AccountGetterDelegate.class);
    /**
     * Assigned once in the constructor, and every method calls through it.
     */
    private AccountGetterService accountGetterService;

    public AccountGetterDelegate() throws ServiceException
    {
        try
        {
            accountGetterService = (AccountGetterService) ServiceLocator
                            .getInstance().getEJBInstance(
                                            AccountGetterService.class);
        }
        catch(ServiceException e)
        {
            // The failure is printed and rethrown, so the delegate is never built without a
            // service.
            e.printStackTrace();
            throw e;
        }
    } 

    /**
     * Looks up account details from bank, branch, account number, the adherent's mainframe id,
     * document data and account type. The overload further down needs only the account id and a
     * logger map.
     */
    @Override
    public HashMap getAccountDetails(String banco, String sucursal, String account, String adherentMainframeId, String tipoDoc, String opDoc, String tipoCuenta) throws RemoteException, ApplicationException 
    {
        return accountGetterService.getAccountDetails(banco, sucursal, account, adherentMainframeId, tipoDoc, opDoc, tipoCuenta);
    }

    @Override
    public Collection getBeneficios(HashMap account, String adherentMainframeId, String tipoDoc, String opDoc, Map loggerMap) throws RemoteException, ApplicationException {

        return accountGetterService.getBeneficios(account, adherentMainframeId, tipoDoc, opDoc, loggerMap);
    }

    /**
     * Returns a collection for an account given as a map along with adherent and document data. By
     * contrast, getCbu(Numeric, Map) below returns a single CBU for an account id.
     */
    @Override
    public Collection getCbu(HashMap hmAccount, String adherentMainframeId, String tipoDoc, String opDoc, Map loggerMap) throws RemoteException, ApplicationException 
    {
        return accountGetterService.getCbu(hmAccount, adherentMainframeId, tipoDoc, opDoc, loggerMap);
    }

    @Override
    public Collection getChequesIngresadosxCamara(ConsultaChequesDTO chequesDTO, Map loggerMap) throws RemoteException, Exception 
    {
        return accountGetterService.getChequesIngresadosxCamara(chequesDTO, loggerMap);
    }

    @Override
    public Collection getChequesPendientes(String accountID, Map loggerMap) throws RemoteException, ApplicationException 
    {
        return accountGetterService.getChequesPendientes(accountID, loggerMap);
    }

    @Override
    public Collection getConsumosCabal24(HashMap hmAccount, String adherentMainframeId,String tipoDoc, String opDoc, Map loggerMap) throws RemoteException, MessageException, ApplicationException 
    {
        return accountGetterService.getConsumosCabal24(hmAccount, adherentMainframeId, tipoDoc, opDoc, loggerMap);
    }

    @Override
    public Collection getGestionValores(Map params, Map loggerMap) throws RemoteException, ApplicationException, Exception {

        return accountGetterService.getGestionValores(params, loggerMap);
    }

    /**
     * Both getLastMovements overloads reach the matching remote overload. This one takes the
     * details map, and the next one takes the account id.
     */
    @Override
    public Collection getLastMovements(HashMap accountDetails, Map loggerMap) throws RemoteException, Exception {

        return accountGetterService.getLastMovements(accountDetails, loggerMap);
    }

    @Override
    public Collection getLastMovements(Long accountId, Map loggerMap) throws RemoteException, Exception {
    	return accountGetterService.getLastMovements(accountId, loggerMap);
	}
    
    /**
     * The buildFile flag is forwarded untouched. Only this map-based overload has it, and the
     * id-based one does not.
     */
    @Override
    public List getSaldosMovimientos(HashMap account, String desde, String hasta, boolean buildFile, Map loggerMap) throws RemoteException, Exception {

        return accountGetterService.getSaldosMovimientos(account, desde, hasta, buildFile, loggerMap);
    }

    @Override
    public List getSaldosMovimientos(Long accountId, String desde, String hasta, Map loggerMap) throws RemoteException, Exception {
    	return accountGetterService.getSaldosMovimientos(accountId, desde, hasta, loggerMap);
	}
    
	@Override
	public HashMap getAccountDetails(Long accountId, Map loggerMap)
			throws ApplicationException {
		return accountGetterService.getAccountDetails(accountId, loggerMap);
	}

	@Override
	public Collection getConsumosCabal24(Long accountId,
			String adherentMainframeId, String tipoDoc, String opDoc,
			Map loggerMap) throws MessageException, ApplicationException {
		return accountGetterService.getConsumosCabal24(accountId, adherentMainframeId, tipoDoc, opDoc,loggerMap);
	}

	@Override
	public CBU getCbu(Numeric idCuenta, Map loggerMap) throws Exception {
		return accountGetterService.getCbu(idCuenta, loggerMap);
	}

	/**
	 * The reverse of getCbu: maps a CBU back to an account id.
	 */
	@Override
	public Long getCuentaByCBU(CBU cbu, Map loggerMap) throws Exception {
		return accountGetterService.getCuentaByCBU(cbu, loggerMap);
	}

	/**
	 * Takes no arguments and declares no checked exceptions. The count comes straight from the
	 * remote service.
	 */
	@Override
	public Integer getCantRegistrosXMovimientos() {
		return accountGetterService.getCantRegistrosXMovimientos();
	}
}
