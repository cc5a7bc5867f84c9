/*
 * Stateless bean that records payments and reads them back as maps. edit and store follow the same
 * steps. Each logs its input through a TransactionLogEvent and builds a Payment from the map. It
 * then loads the operator, account and currency by the numeric ids under operador, cuenta and
 * moneda, attaches them and persists the payment. search loads one payment by id and searchAll
 * converts every stored payment, both after logging their parameters. canBeDeleted reports false
 * for every id.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.product.pas.Payment;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.application.repository.Query;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * The bean is bound to remote and local JNDI names, and the container manages the transaction of
 * each call.
 */
@Stateless
@Remote (PaymentService.class)
@Local (PaymentServiceLocal.class)
@RemoteBinding (jndiBinding = "PaymentServiceEJB/remote")
@LocalBinding (jndiBinding = "PaymentServiceEJB/local")
@TransactionManagement
        (TransactionManagementType.CONTAINER)
public class PaymentServiceEJB extends PersistenceService 
        implements PaymentService, PaymentServiceLocal {

    // This logger is shared by all instances and records the stack trace of failures before they
    // are rethrown.
    private static Logger logger = Logger.getLogger(PaymentServiceEJB.class);

    // This injected logger service builds the per-call TransactionLogEvent and records executors
    // left with the flag unset.
    @EJB
    private LoggerServiceLocal lsl;
    // This EntityManager for unit A0 is used both for the persistence helpers and for saving log
    // events.
    @PersistenceContext (unitName = "A0")
    EntityManager manager;

    // Every component id is reported as not deletable, without any lookup.
    @TransactionAttribute (TransactionAttributeType.REQUIRED)
    public boolean canBeDeleted(long componentId,Map loggerMap) throws Exception {
        return false;
    }

    @TransactionAttribute (TransactionAttributeType.REQUIRED)
    public void delete(long componentId,Map loggerMap) throws Exception {
    }

    @TransactionAttribute (TransactionAttributeType.REQUIRED)
    public void edit(Map data,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        // The input is logged before the try, so a failure here bypasses the catch and finally.
        event.log("informacion-a-almacenar",data);
        event.save(manager);
        String executorName = "PaymentEJB.edit";
        boolean wasClosedTransaction=false;
        try {
            // A Payment is built from the map, and its three related entities are resolved
            // separately below.
            Payment payment = new Payment(data);
            // Each key is decoded with Long.decode, so "25" and "0x19" both load id 25. A missing
            // key throws NullPointerException at toString, and the first failing lookup stops the
            // rest.
            Operador operador = (Operador) super.
                    get(manager, Operador.class,
                            Long.decode(data.get("operador").toString()));
            Account cuenta = (Account) super.
                    get(manager, Account.class,
                            Long.decode(data.get("cuenta").toString()));
            Currency moneda = (Currency) super.
                    get(manager, Currency.class,
                            Long.decode(data.get("moneda").toString()));
            // The related entities are attached only after all three lookups return, so persist is
            // never reached when any lookup throws.
            payment.setAccount(cuenta);
            payment.setOperator(operador);
            payment.setCurrency(moneda);
            super.persist(manager, payment);
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
        } 
        catch (Exception e) 
        {
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
            logger.error("",e);
            throw e;
        }finally
        {
            //  Propagando session sea cerrada correctamente
            if(!wasClosedTransaction)
            {
                lsl.loggerSessionNotClosed(executorName);
            }
        }
    }

    @TransactionAttribute (TransactionAttributeType.REQUIRED)
    public Map search(Map searchParameters,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda",searchParameters);
        event.save(manager);
        String executorName = "PaymentEJB.search";
        boolean wasClosedTransaction=false;
        try {
            // There is no null check here: if get returns null for this id, toHashMap throws
            // NullPointerException, which is logged and rethrown.
            Map result = ((Payment) super.get(manager, Payment.class, 
                    Long.decode(searchParameters.get("id").toString())))
                    .toHashMap();
            // The flag is set before returning, so the finally does not report this executor on
            // success.
            wasClosedTransaction=true;
            return result;
        } 
        catch (Exception e) 
        {
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
            logger.error("",e);
            throw e;
        }finally
        {
            //  Propagando session sea cerrada correctamente
            if(!wasClosedTransaction)
            {
                lsl.loggerSessionNotClosed(executorName);
            }
        }
    }

    @TransactionAttribute (TransactionAttributeType.REQUIRED)
    public List searchAll(Map searchParameters,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda",searchParameters);
        event.save(manager);
        String executorName = "PaymentEJB.searchAll";
        boolean wasClosedTransaction=false;
        // The result is declared outside the try so it can be returned after it. Because the catch
        // always rethrows, that return is reached only on success.
        List result;
        try {
            Query q = new Query(Payment.class);
            q.setQuery("select from " + Payment.class.getName());
            result = new LinkedList();
            //  Consulta
            Map<String,Object> parameters = new HashMap();
            
            // Every payment is loaded and converted with no filtering or sorting, and the
            // LinkedList keeps the order in which select returned them.
            List l = super.select(manager, "select from " + Payment.class.getName(), parameters);
                    
            Payment payment;
            Iterator i = l.iterator();
            while (i.hasNext()) {
                payment = (Payment) i.next();
                result.add(payment.toHashMap());
            }
        } 
        catch (Exception e) 
        {
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
            logger.error("",e);
            throw e;
        }
        wasClosedTransaction=true;
        return result;
    }

    @TransactionAttribute (TransactionAttributeType.REQUIRED)
    public void store(Map data,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar",data);
        event.save(manager);
        String executorName = "PaymentEJB.store";
        boolean wasClosedTransaction=false;
        try {
            // These are the same steps as edit: the Payment comes from the map, and the operator,
            // account and currency are loaded by decoded id before persisting.
            Payment payment = new Payment(data);
            Operador operador = (Operador) super.
                    get(manager, Operador.class,
                            Long.decode(data.get("operador").toString()));
            Account cuenta = (Account) super.
                    get(manager, Account.class,
                            Long.decode(data.get("cuenta").toString()));
            Currency moneda = (Currency) super.
                    get(manager, Currency.class,
                            Long.decode(data.get("moneda").toString()));
            payment.setAccount(cuenta);
            payment.setOperator(operador);
            payment.setCurrency(moneda);
            super.persist(manager, payment);
            // The flag is set only after persist returns, and the catch also sets it before
            // rethrowing.
            wasClosedTransaction=true;
        } catch (Exception e) 
        {
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
            // The stack trace is logged, and the original exception is rethrown unchanged.
            logger.error("",e);
            throw e;
        }finally
        {
            //  Propagando session sea cerrada correctamente
            if(!wasClosedTransaction)
            {
                lsl.loggerSessionNotClosed(executorName);
            }
        }

    }
    
}
