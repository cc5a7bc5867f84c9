/*
 * Gives the web layer a remote Visa card service whose query calls need a web service session ID,
 * and keeps that session inside a caller-supplied Context. Each Context-taking find method first
 * calls the private login, which reuses the SessionClient stored under "webServiceClientSession"
 * or opens one from the adherent document type and number held in the same Context. It then calls
 * the matching sessionID overload, which forwards to the remote service. When that call fails with
 * a BusinessException whose message is "error.visa.110120", the method clears the stored session
 * and calls itself again, which forces a fresh login, until the instance-wide loginRetryCounter
 * reaches five. Every login also refreshes the accounts field, which findAccounts serves from
 * memory once it is set.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.domain.creditCard.consolidated.ConsolidatedPosition;
import com.dorberio.cbank.domain.creditCard.debit.AutomaticDebit;
import com.dorberio.cbank.domain.creditCard.movement.GeneralMovements;
import com.dorberio.cbank.domain.creditCard.movement.LastMonthsSummary;
import com.dorberio.cbank.domain.creditCard.store.Store;
import com.dorberio.cbank.domain.creditCard.summary.AccountSummary;
import com.dorberio.cbank.domain.visa.SessionClient;

import coop.bancocredicoop.banca.service.ejb.creditCard.impl.TarjetaVisaService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.templating.Context;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class TarjetaVisaServiceDelegate
    implements TarjetaVisaService
{

    static Logger logger;
    /**
     * Remote reference fetched once by init in the constructor; every public method ends in a call
     * on it.
     */
    protected TarjetaVisaService visaEJB;
    /**
     * Holds the accounts of the last session seen by either login method. It is shared by all
     * calls on this instance whatever Context they use, and findAccounts returns it without
     * checking which Context asked.
     */
    private Collection accounts;
	/**
	 * Counts retries after "error.visa.110120" over the whole life of the instance. It is never
	 * reset, so across five such errors on any methods the fifth one and every later one are
	 * rethrown instead of retried.
	 */
	private int loginRetryCounter;

    public TarjetaVisaServiceDelegate()
        throws ServiceException
    {
        init();
    }

    private void init()
        throws ServiceException
    {
        // The class literal is fully qualified but names the same interface as the import, so the
        // lookup and the cast target one type.
        visaEJB = (TarjetaVisaService)ServiceLocator.getInstance().getEJBInstance(coop.bancocredicoop.banca.service.ejb.creditCard.impl.TarjetaVisaService.class);
    }

    public void finalize()
        throws Throwable
    {
    }

    /**
     * Example of the shared retry pattern: with a stale session the first call throws
     * error.visa.110120 and loginRetryCounter goes from 0 to 1. The stored session is then
     * removed, and the recursive call logs in again and retries with the new session ID.
     */
    public AccountSummary findAccountSummary(Context context, String accountId, Map loggerMap)
        throws Exception, RemoteException
    {
        // The session is obtained before the try block, so a failing login is not caught by the
        // retry handler and propagates directly.
        SessionClient webServiceClientSession = login(context, loggerMap);
        try {
        	return findAccountSummary(webServiceClientSession.getSessionID(), accountId, loggerMap);
        } catch (BusinessException be) {
        	// Only this message is retried; any other BusinessException is rethrown untouched, and
        	// exceptions of other types are not caught at all.
        	if (be.getMessage().equals("error.visa.110120")) {
        		loginRetryCounter++;
        		// The check runs after the increment, so counts 1 to 4 retry and count 5 stops.
        		// What gets thrown is a new BusinessException with the same key that wraps the
        		// last one.
        		if (loginRetryCounter>=5)
        			throw ExceptionFactory.createBusinessException("error.visa.110120", be);
        		// Removing the session is what makes the recursive call log in again, because
        		// login only reuses a non-null value under this key.
        		context.setValue("webServiceClientSession", null);
        		// Retries by recursion rather than a loop, so each retry adds a stack frame,
        		// bounded by the counter.
        		return findAccountSummary(context, accountId, loggerMap);
        	} else {
        		throw be;
        	}
        }
    }
    
    /**
     * Stateless form: uses the given session ID directly, with no login and no retry, for callers
     * that already hold a session.
     */
    public AccountSummary findAccountSummary(String sessionID, String accountId, Map loggerMap)
        throws Exception, RemoteException
    {
        return visaEJB.findAccountSummary(sessionID, accountId, loggerMap);
    }

    /**
     * Same session and retry handling as findAccountSummary; both dates are passed through
     * unchanged.
     */
    public AutomaticDebit findAutomaticDebitInformation(Context context, String creditCardNumber, Date beginDate, Date endDate, Map loggerMap)
        throws Exception, RemoteException
    {
        SessionClient webServiceClientSession = login(context, loggerMap);
        try {
        	return findAutomaticDebitInformation(webServiceClientSession.getSessionID(), creditCardNumber, beginDate, endDate, loggerMap);
        } catch (BusinessException be) {
        	if (be.getMessage().equals("error.visa.110120")) {
        		loginRetryCounter++;
        		if (loginRetryCounter>=5)
        			throw ExceptionFactory.createBusinessException("error.visa.110120", be);
        		context.setValue("webServiceClientSession", null);
        		return findAutomaticDebitInformation(context, creditCardNumber, beginDate, endDate, loggerMap);
        	} else {
        		throw be;
        	}
        }
    }

    public AutomaticDebit findAutomaticDebitInformation(String sessionID, String creditCardNumber, Date beginDate, Date endDate, Map loggerMap)
        throws Exception, RemoteException
    {
        return visaEJB.findAutomaticDebitInformation(sessionID, creditCardNumber, beginDate, endDate, loggerMap);
    }

    /**
     * Only the session ID and logger map reach the remote call, so the result depends on which
     * adherent the session was opened for.
     */
    public ConsolidatedPosition findConsolidatedPosition(Context context, Map loggerMap)
        throws Exception, RemoteException
    {
        SessionClient webServiceClientSession = login(context, loggerMap);
        try {
        	return findConsolidatedPosition(webServiceClientSession.getSessionID(), loggerMap);
        } catch (BusinessException be) {
        	if (be.getMessage().equals("error.visa.110120")) {
        		loginRetryCounter++;
        		if (loginRetryCounter>=5)
        			throw ExceptionFactory.createBusinessException("error.visa.110120", be);
        		context.setValue("webServiceClientSession", null);
        		return findConsolidatedPosition(context, loggerMap);
        	} else {
        		throw be;
        	}
        }
    }

    public ConsolidatedPosition findConsolidatedPosition(String sessionID, Map loggerMap)
        throws Exception, RemoteException
    {
        return visaEJB.findConsolidatedPosition(sessionID, loggerMap);
    }

    public GeneralMovements findLastAccountMovements(Context context, String accountId, Map loggerMap)
        throws Exception, RemoteException
    {
        SessionClient webServiceClientSession = login(context, loggerMap);
        try {
        	return findLastAccountMovements(webServiceClientSession.getSessionID(), accountId, loggerMap);
        } catch (BusinessException be) {
        	if (be.getMessage().equals("error.visa.110120")) {
        		loginRetryCounter++;
        		if (loginRetryCounter>=5)
        			throw ExceptionFactory.createBusinessException("error.visa.110120", be);
        		context.setValue("webServiceClientSession", null);
        		return findLastAccountMovements(context, accountId, loggerMap);
        	} else {
        		throw be;
        	}
        }
    }

    public GeneralMovements findLastAccountMovements(String webServiceClientSessionId, String accountId, Map loggerMap)
        throws Exception, RemoteException
    {
        return visaEJB.findLastAccountMovements(webServiceClientSessionId, accountId, loggerMap);
    }

    public LastMonthsSummary findLastMonthsSummary(Context context, String creditCardNumber, Map loggerMap)
        throws Exception, RemoteException
    {
        SessionClient webServiceClientSession = login(context, loggerMap);
        try {
        	return findLastMonthsSummary(webServiceClientSession.getSessionID(), creditCardNumber, loggerMap);
        } catch (BusinessException be) {
        	if (be.getMessage().equals("error.visa.110120")) {
        		loginRetryCounter++;
        		if (loginRetryCounter>=5)
        			throw ExceptionFactory.createBusinessException("error.visa.110120", be);
        		context.setValue("webServiceClientSession", null);
        		return findLastMonthsSummary(context, creditCardNumber, loggerMap);
        	} else {
        		throw be;
        	}
        }
    }

    public LastMonthsSummary findLastMonthsSummary(String webServiceClientSessionId, String creditCardNumber, Map loggerMap)
        throws Exception, RemoteException
    {
        return visaEJB.findLastMonthsSummary(webServiceClientSessionId, creditCardNumber, loggerMap);
    }

    /**
     * Same login, clear-and-recurse handling on error.visa.110120, and counter limit as the other
     * Context-based finders.
     */
    public Store findStore(Context context, String storeId, Map loggerMap)
        throws Exception, RemoteException
    {
        SessionClient webServiceClientSession = login(context, loggerMap);
        try {
        	return findStore(webServiceClientSession.getSessionID(), storeId, loggerMap);
        } catch (BusinessException be) {
        	if (be.getMessage().equals("error.visa.110120")) {
        		loginRetryCounter++;
        		if (loginRetryCounter>=5)
        			throw ExceptionFactory.createBusinessException("error.visa.110120", be);
        		context.setValue("webServiceClientSession", null);
        		return findStore(context, storeId, loggerMap);
        	} else {
        		throw be;
        	}
        }
    }

    public Store findStore(String webServiceClientSessionId, String storeId, Map loggerMap)
        throws Exception, RemoteException
    {
        return visaEJB.findStore(webServiceClientSessionId, storeId, loggerMap);
    }

    public GeneralMovements findAuthorization(Context context, String creditCardNumber, Map loggerMap)
        throws Exception, RemoteException
    {
        SessionClient webServiceClientSession = login(context, loggerMap);
        try {
        	return findAuthorization(webServiceClientSession.getSessionID(), creditCardNumber, loggerMap);
        } catch (BusinessException be) {
        	if (be.getMessage().equals("error.visa.110120")) {
        		loginRetryCounter++;
        		if (loginRetryCounter>=5)
        			throw ExceptionFactory.createBusinessException("error.visa.110120", be);
        		context.setValue("webServiceClientSession", null);
        		return findAuthorization(context, creditCardNumber, loggerMap);
        	} else {
        		throw be;
        	}
        }
    }

    public GeneralMovements findAuthorization(String webServiceClientSessionId, String creditCardNumber, Map loggerMap)
        throws Exception, RemoteException
    {
        return visaEJB.findAuthorization(webServiceClientSessionId, creditCardNumber, loggerMap);
    }

    public GeneralMovements findPendingInstalment(Context context, String creditCardNumber, Map loggerMap)
        throws Exception, RemoteException
    {
        SessionClient webServiceClientSession = login(context, loggerMap);
        try {
        	return findPendingInstalment(webServiceClientSession.getSessionID(), creditCardNumber, loggerMap);
        } catch (BusinessException be) {
        	if (be.getMessage().equals("error.visa.110120")) {
        		loginRetryCounter++;
        		if (loginRetryCounter>=5)
        			throw ExceptionFactory.createBusinessException("error.visa.110120", be);
        		context.setValue("webServiceClientSession", null);
        		return findPendingInstalment(context, creditCardNumber, loggerMap);
        	} else {
        		throw be;
        	}
        }
    }

    public GeneralMovements findPendingInstalment(String webServiceClientSessionId, String creditCardNumber, Map loggerMap)
        throws Exception, RemoteException
    {
        return visaEJB.findPendingInstalment(webServiceClientSessionId, creditCardNumber, loggerMap);
    }

    /**
     * Takes no Context and no session ID, so it neither logs in nor retries; the account and card
     * numbers go straight to the remote service.
     */
    public Object findLastSummary(String accountNo, String creditCardNo,Map loggerMap)
    throws Exception, RemoteException{
    	return visaEJB.findLastSummary(accountNo, creditCardNo, loggerMap);
    }
    /**
     * Returns a usable session for the Context, creating and storing one on first use, and keeps
     * the accounts field in step with that session.
     */
    private SessionClient login(Context context, Map loggerMap)
        throws Exception, RemoteException
    {
        SessionClient webServiceClientSession = null;
        
    	try{
    		// A failure reading the Context is printed and treated like a missing session, so the
    		// code falls through to a new login. A stored value of another type fails the cast
    		// here and takes the same path.
    		webServiceClientSession = (SessionClient)context.getValue("webServiceClientSession");
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        if(webServiceClientSession != null)
        {
            // A reused session still refreshes accounts, so findAccounts reflects the session most
            // recently used by this instance.
            accounts = webServiceClientSession.getAccounts();
            return webServiceClientSession;
        }
        // These Context keys must hold the adherent's document type and number as Strings before
        // the first login, otherwise the casts fail.
        String documentTypeBusinessPK = (String)context.getValue("adherentDocTypeBusinessPK");
        String documentNumber = (String)context.getValue("adherentDocNumber");
        webServiceClientSession = login(documentTypeBusinessPK, documentNumber, loggerMap);
        // Storing the session lets later calls with the same Context skip the remote login until a
        // retry clears it.
        context.setValue("webServiceClientSession", webServiceClientSession);
        return webServiceClientSession;
    }

    /**
     * Public entry that opens a new session through the remote service and records its accounts,
     * but stores the session in no Context.
     */
    public SessionClient login(String documentTypeBusinessPK, String documentNumber, Map loggerMap)
        throws Exception, RemoteException
    {
        SessionClient sessionClient = visaEJB.login(documentTypeBusinessPK, documentNumber, loggerMap);
        accounts = sessionClient.getAccounts();
        return sessionClient;
    }

    /**
     * Answers from the accounts field when it is set; otherwise it logs in through the Context,
     * which fills that field. If the session reports no accounts, the result is null.
     */
    public Collection findAccounts(Context context, Map loggerMap)
        throws Exception, RemoteException
    {
        if(accounts != null)
            return accounts;
        login(context, loggerMap);
        return accounts;
    }

	/**
	 * Both lookups by document go straight to the remote service, without a session or retry.
	 */
	@Override
	public String getNumeroCuentaVisa(String documentTypeBusinessPK, String documentNumber, Map loggerMap) throws Exception, RemoteException {
		return visaEJB.getNumeroCuentaVisa(documentTypeBusinessPK, documentNumber, loggerMap);
	}

	@Override
	public boolean tieneTarjetaVisa(String documentTypeBusinessPK, String documentNumber, Map loggerMap)
			throws Exception, RemoteException {
		return visaEJB.tieneTarjetaVisa(documentTypeBusinessPK, documentNumber, loggerMap);
	}

    /**
     * Initialises the class logger when the class loads.
     */
    static 
    {
        logger = Logger.getLogger(TarjetaVisaServiceDelegate.class);
    }
}
