/*
 * Fronts the Visa card service as a remote stateless bean: each query first writes an audit event,
 * then delegates to a VisaService looked up on demand. The audit step builds a TransactionLogEvent
 * from the caller's loggerMap through a LoggerServiceLocal fetched anew per call, logs the
 * relevant identifiers and saves the event with the injected EntityManager before the Visa call is
 * made. login also stamps the holder's name on every card. The two eligibility methods,
 * getNumeroCuentaVisa and tieneTarjetaVisa, build on login and turn a fixed set of Visa error keys
 * into a null or false answer instead of an exception.
 */
package coop.bancocredicoop.banca.service.ejb.creditCard.impl;

import com.dorberio.cbank.domain.creditCard.AccountImpl;
import com.dorberio.cbank.domain.creditCard.CreditCardImpl;
import com.dorberio.cbank.domain.creditCard.consolidated.ConsolidatedPosition;
import com.dorberio.cbank.domain.creditCard.debit.AutomaticDebit;
import com.dorberio.cbank.domain.creditCard.movement.GeneralMovements;
import com.dorberio.cbank.domain.creditCard.movement.LastMonthsSummary;
import com.dorberio.cbank.domain.creditCard.store.Store;
import com.dorberio.cbank.domain.creditCard.summary.AccountSummary;
import com.dorberio.cbank.domain.service.visa.VisaService;
import com.dorberio.cbank.domain.util.VisaUtils;
import com.dorberio.cbank.domain.visa.SessionClient;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerService;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.CheckedException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.load.ServiceProvider;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.RemoteBinding;

@Remote(TarjetaVisaService.class)
@Stateless
@RemoteBinding(jndiBinding = "TarjetaVisaServiceEJB/remote")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class TarjetaVisaServiceEJB extends PersistenceService implements TarjetaVisaService {
	static Logger logger = Logger.getLogger(TarjetaVisaServiceEJB.class);
	private static String LOG_HEAD = "bcclbiservices - ";
	
	/**
	 * Holds the start timestamp during getLoggerServiceLocal and then the elapsed milliseconds of
	 * that lookup; it is used only for the log line.
	 */
	private long profileTimeTook = 0;
	/**
	 * Counts calls to getLoggerServiceLocal across every instance, since it is static; the log
	 * line labels it InstanceCount.
	 */
	private static int instanceCount = 0;

    /**
     * Container-injected persistence context for unit A0, used only to save the audit events.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager entityManager;
    
    /**
     * Message keys compared against exception messages in the two eligibility methods: 112310 and
     * 112315 are matched on BusinessException, 110119 and 112312 on CheckedException.
     */
    private String ERROR_112310 = "error.visa.112310";
    private String ERROR_112315 = "error.visa.112315";
    private String ERROR_110119 = "error.visa.110119";
    private String ERROR_112312 = "error.visa.112312";
    
	/**
	 * Looks up the local logger bean through ServiceLocator on every call and logs how long the
	 * lookup took. A failed lookup is logged and yields null rather than an exception.
	 */
	public LoggerServiceLocal getLoggerServiceLocal() throws EJBException, CreateException {
		profileTimeTook = System.currentTimeMillis();
		LoggerServiceLocal loggerEJB = null;
		String message="";
		
		try {
			message = "Getting LoggerEJB instance";
            loggerEJB = (LoggerServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(LoggerService.class);
		} catch (Exception e) {
			logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
		}
		// Counted even when the lookup failed, since the increment sits after the catch.
		instanceCount++;
		profileTimeTook = System.currentTimeMillis() - profileTimeTook;
		message = "ejbCreate = " + this.getClass() + ", InstanceCount = " + instanceCount + ", PROFILER = " + profileTimeTook + " ms.";
		logger.info(LOG_HEAD + message);
		return loggerEJB;
	}
    
    @Override
    public AccountSummary findAccountSummary(String webServiceClientSessionId, String accountId, Map loggerMap) throws Exception {
    	// The audit event is saved before the Visa call, so the request is logged before any Visa
    	// work starts; every query method below keeps the same order.
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("visa-web-service-session", webServiceClientSessionId);
        event.log("visa-numero-cuenta", accountId);
    	event.save(entityManager);
    	AccountSummary accountSummary = getService().findAccountSummary(webServiceClientSessionId, accountId);
		return accountSummary;
	}

    @Override
    public AutomaticDebit findAutomaticDebitInformation(String webServiceClientSessionId, String creditCardNumber, Date beginDate, Date endDate, Map loggerMap) throws Exception {
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("visa-web-service-session", webServiceClientSessionId);
        event.log("visa-numero-tarjeta", creditCardNumber);
        event.log("fecha-desde", beginDate);
        event.log("fecha-hasta", endDate);
    	event.save(entityManager);
		return getService().findAutomaticDebitInformation(webServiceClientSessionId, creditCardNumber, beginDate, endDate);
	}

    @Override
	public ConsolidatedPosition findConsolidatedPosition(String webServiceClientSessionId, Map loggerMap) throws Exception {
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("visa-web-service-session", webServiceClientSessionId);
    	event.save(entityManager);
		return getService().findConsolidatedPosition(webServiceClientSessionId);
	}

    @Override
    public GeneralMovements findLastAccountMovements(String webServiceClientSessionId, String accountId, Map loggerMap) throws Exception {
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("visa-web-service-session", webServiceClientSessionId);
    	event.log("visa-numero-cuenta", accountId);
    	event.save(entityManager);
    	GeneralMovements generalMovements = getService().findLastAccountMovements(webServiceClientSessionId, accountId);
		return generalMovements;
	}

    @Override
    public LastMonthsSummary findLastMonthsSummary(String webServiceClientSessionId, String creditCardNumber, Map loggerMap) throws Exception {
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("visa-web-service-session", webServiceClientSessionId);
    	event.log("visa-numero-tarjeta", creditCardNumber);
    	event.save(entityManager);
    	LastMonthsSummary lastMonthsSummary = getService().findLastMonthsSummary(webServiceClientSessionId, creditCardNumber);
		return lastMonthsSummary;
	}

    @Override
    public Store findStore(String webServiceClientSessionId, String storeId, Map loggerMap) throws Exception {
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("visa-web-service-session", webServiceClientSessionId);
    	event.log("visa-comercio-codigo", storeId);
    	event.save(entityManager);
    	Store store = getService().findStore(webServiceClientSessionId, storeId);
		return store;
	}

    @Override
    public GeneralMovements findAuthorization(String webServiceClientSessionId, String creditCardNumber, Map loggerMap) throws Exception {
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("visa-web-service-session", webServiceClientSessionId);
    	event.log("visa-numero-tarjeta", creditCardNumber);
    	event.save(entityManager);
    	GeneralMovements generalMovements = getService().findAuthorization(webServiceClientSessionId, creditCardNumber);
		return generalMovements;
	}

    @Override
    public GeneralMovements findPendingInstalment(String webServiceClientSessionId, String creditCardNumber, Map loggerMap) throws Exception {
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("visa-web-service-session", webServiceClientSessionId);
    	event.log("visa-numero-tarjeta", creditCardNumber);
    	event.save(entityManager);
    	GeneralMovements generalMovements = getService().findPendingInstalment(webServiceClientSessionId, creditCardNumber);
		return generalMovements;
	}
    

	/**
	 * Unlike the other queries, this one takes no Visa session id and logs only the account and
	 * card numbers.
	 */
	@Override
	public Object findLastSummary(String accountNo, String creditCardNo, Map loggerMap) throws Exception{
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("visa-numero-cuenta", accountNo);
    	event.log("visa-numero-tarjeta", creditCardNo);
    	event.save(entityManager);
    	return getService().findLastSummary(accountNo, creditCardNo);
	} 
	
	/**
	 * Logs the document type and number, converts the type key with VisaUtils.findTipoDocumento
	 * and logs in to Visa; the third login argument is always null here.
	 */
	@Override
	public SessionClient login(String documentTypeBusinessPK, String documentNumber, Map loggerMap) throws Exception {
    	TransactionLogEvent event = getLoggerServiceLocal().getTransactionLogEvent(loggerMap);
    	event.log("tipo-documento", documentTypeBusinessPK);
    	event.log("numero-documento", documentNumber);
    	event.save(entityManager);
		SessionClient loginResult = getService().login(VisaUtils.findTipoDocumento(documentTypeBusinessPK), documentNumber, null);
		// Agrego nombre titualir a las tarjetas logueadas
		Collection<AccountImpl> accounts = loginResult.getAccounts();
		// Every card of every returned account gets the cardholder name as surname, a space, then
		// given name, so surname X and name Y give "X Y".
		for (AccountImpl account : accounts) {
			StringBuilder stringBuilder = new StringBuilder(loginResult.getApellido()).append(" ").append(loginResult.getNombre());
			String nombreTitular = stringBuilder.toString();
			Collection<CreditCardImpl> creditCards = account.getCreditCards();
			for (CreditCardImpl creditCard : creditCards) {
				creditCard.setCardholder(nombreTitular);				
			}			
		}
		return loginResult;
	}
    
	/**
	 * Resolves VisaService through ServiceProvider on every call, so nothing is cached in the
	 * bean; a lookup ServiceException becomes a BusinessException with a fixed message.
	 */
	private VisaService getService() throws BusinessException {
		try
		{
            return (VisaService) ServiceProvider.getInstance().lookupService(VisaService.class);
		}
        catch (ServiceException e)
        {
            logger.error("", e);
            throw ExceptionFactory.createBusinessException("Error al instanciar servicio de VISA", e);
        }
	}
    
    /**
     * metodo para obtener informacion sobre la tarjeta (codigo de producto, sucursal, etc.) mediante WS.
     * 
     * @param documentTypeBusinessPK - tipo de documento (DNI/PASAPORTE)
     * @param documentNumber - nro de documento
     * 
     * @return String con la forma [nro_cuenta|codSucursalTarjeta], o null si no hay cuenta valida.
     * 
     * @throws Exception - cuando existen problemas de conexion o incluso al obtener informacion desde el WS.
     * @see - devuelve null ante CheckedException con codigos de errores 110119, 112312.
     * @see - devuelve null ante BusinessException con codigos de errores 112310, 112315.
     */
    @Override
    public String getNumeroCuentaVisa(String documentTypeBusinessPK, String documentNumber, Map loggerMap) throws Exception {
    	try {
    		// Goes through login, so this query is audited and card names are filled in as a side
    		// effect.
    		SessionClient resultLogin = this.login(documentTypeBusinessPK, documentNumber, loggerMap);
    		
    		// No login result, a null account collection and an empty one all lead to the null
    		// answer in the else branch.
    		if (resultLogin != null && resultLogin.getAccounts() != null && 
    		    resultLogin.getAccounts().size() > 0) {
    			
    			// A null here means every card of every account is a Business product, and the
    			// method answers null just as it does when there are no accounts.
    			AccountImpl cuentaVisa = tieneCuentaVisaValida(resultLogin.getAccounts());
    			if (cuentaVisa == null)
    				return null;
    			
    			String nroCuentaVisa = cuentaVisa.getNumber();
			
    			//obtengo sucursal de la tarjeta de la cuenta.
    			CreditCardImpl tarjetaVisa = (CreditCardImpl) cuentaVisa.getCreditCards().iterator().next();
    			String sucursalTarjetaVisa = tarjetaVisa.getCodigoSucursal();
			
    			// Pipe-separated result: account 123 and branch 45 give 123|45.
    			return nroCuentaVisa + "|" + sucursalTarjetaVisa;
		    }
		    else {
        	    return null;
            }  
    	}
		catch(CheckedException ce)	 {
			// The exception message is treated as the error key; only the 110119 and 112312 keys
			// turn into a null answer, and anything else propagates.
			String errorCode = ce.getMessage();

			if (errorCode != null && (errorCode.equals(ERROR_110119) || errorCode.equals(ERROR_112312) ) ) {
				logger.info(LOG_HEAD + "No existe tarjeta titular para el socio especificado - Respuesta de Visa: " + errorCode + "= " + ce.getMessage());
				return null;
			}
			throw ce;
		}
		catch(BusinessException be) {
			// The same rule applies to BusinessException, with the 112310 and 112315 keys.
			String errorCode = be.getMessage();

			if (errorCode != null && (errorCode.equals(ERROR_112310) || errorCode.equals(ERROR_112315) ) ) {
				logger.info(LOG_HEAD + "No existe tarjeta titular para el socio especificado - Respuesta de Visa: " + errorCode + "= " + be.getMessage());
				return null;
			}
			throw be;
		}
    }
    
    /**
     * Scans accounts in iteration order and returns the first one holding any card whose product
     * is not Business, compared case-insensitively; returns null if none qualifies or the
     * collection is empty.
     */
    private AccountImpl tieneCuentaVisaValida(Collection<AccountImpl> accounts) {
    	// Devuelve la primera cuenta que tenga alguna tarjeta que no sea Business.
    	Iterator<AccountImpl> itCuentas = accounts.iterator();
    	while(itCuentas.hasNext()) {
    		AccountImpl cuenta = itCuentas.next();
        	Collection<CreditCardImpl> tarjetas = cuenta.getCreditCards();
        	Iterator<CreditCardImpl> itTarjetas = tarjetas.iterator();
        	while (itTarjetas.hasNext()) {
        		CreditCardImpl tarjeta = itTarjetas.next();
        		if (!tarjeta.getProduct().equalsIgnoreCase("Business")) // Si es una tarjeta que no sea de Empresa, entonces es valida.
        			return cuenta; 
        	}
    	}
    	return null;
    }
    
    
    /**
     * metodo para verificar si el titular de documentTypeBusinessPK y documentNumber posee una cuenta/tarjeta.
     * 
     * @param documentTypeBusinessPK - tipo de documento (DNI/PASAPORTE)
     * @param documentNumber - nro de documento
     * 
     * @return true si posee cuenta/tarjeta, false caso contrario.
     * 
     * @throws Exception - cuando existen problemas de conexion o incluso al obtener informacion desde el WS.
     * @see - devuelve false ante CheckedException con codigos de errores 110119, 112312.
     * @see - devuelve false ante BusinessException con codigos de errores 112310, 112315.
     */
    @Override
    public boolean tieneTarjetaVisa(String documentTypeBusinessPK, String documentNumber, Map loggerMap) throws Exception, RemoteException {
    	// Declared without a value because it is assigned only inside the try; each catch either
    	// returns or rethrows, so it is always set when used below.
    	SessionClient resultLogin;
    	
		try {
			// Login failures with the known no-card keys become false; every other exception,
			// including connection problems, propagates to the caller.
			resultLogin = login(documentTypeBusinessPK, documentNumber, loggerMap);
		} 
		catch(CheckedException ce) {
			String errorCode = ce.getMessage();

			if (errorCode != null && (errorCode.equals(ERROR_110119) || errorCode.equals(ERROR_112312) ) ) {
				logger.info(LOG_HEAD + "No existe tarjeta titular para el socio especificado - Respuesta de Visa: " + errorCode + "= " + ce.getMessage());
				return false;
			}
			throw ce;
		}
		catch(BusinessException be) {
			String errorCode = be.getMessage();

			if (errorCode != null && (errorCode.equals(ERROR_112310) || errorCode.equals(ERROR_112315) ) ) {
				logger.info(LOG_HEAD + "No existe tarjeta titular para el socio especificado - Respuesta de Visa: " + errorCode + "= " + be.getMessage());
				return false;
			}
			throw be;
		}
    	
    	// Only the first account returned by login is examined; cards of any further accounts are
    	// not considered.
    	if (resultLogin != null && resultLogin.getAccounts() != null && resultLogin.getAccounts().size() > 0) {
    		AccountImpl cuenta = (AccountImpl) resultLogin.getAccounts().iterator().next();
    		
    		// Cards are checked in iteration order, and the first one that qualifies ends the
    		// search with true.
    		if (cuenta.getCreditCards() != null && cuenta.getCreditCards().size() > 0) {
    			Iterator<CreditCardImpl> it = cuenta.getCreditCards().iterator();

        		while (it.hasNext()) {
    				CreditCardImpl tarjeta = it.next();
    			
    				// Vencimiento en formato AAMM
    				int mesExpiration = Integer.valueOf(tarjeta.getExpiration().substring(2)).intValue() - 1;
    				int anioExpiration = 2000 + Integer.valueOf(tarjeta.getExpiration().substring(0, 2)).intValue();
    				Calendar calendarExpiration = Calendar.getInstance();
    				// clear resets the time fields, so the boundary falls at midnight rather than
    				// at the current time of day.
    				calendarExpiration.clear();
    				calendarExpiration.set(anioExpiration, mesExpiration, 1);
    				calendarExpiration.add(Calendar.MONTH, 1);
    			
    				// Valid only with category "0", a product other than Business, and expiration
    				// not yet reached. The date is the first of the following month, so a card
    				// expiring this month stays valid until the month ends.
    				if (tarjeta.getCategory().equals("0") && 
    					calendarExpiration.compareTo(Calendar.getInstance()) > 0 && 
    					!tarjeta.getProduct().equalsIgnoreCase("Business")) {    	
    					return true;
    				}
    			}
    		}
    	}
    	// Reached when there are no accounts, the first account has no cards, or none of its cards
    	// passes all three checks.
    	return false;
    }

}
