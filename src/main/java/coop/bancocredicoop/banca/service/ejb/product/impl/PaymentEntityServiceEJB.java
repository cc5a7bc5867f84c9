/*
 * Stateless bean that creates, soft-deletes and looks up PaymentEntity records and hands them to
 * callers as maps. Every operation except canBeDeleted and searchByLinkCode first builds a
 * TransactionLogEvent from the caller's loggerMap, records its input and saves it through the
 * shared EntityManager. It then works through the inherited PersistenceService helpers get,
 * retrieveByBusinessPK, select and persist. Each try block sets wasClosedTransaction before
 * leaving, and the finally block reports the executor name to the logger service only when that
 * flag is still false. Exceptions are logged and rethrown unchanged, so callers see the original
 * failure.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.product.pas.PaymentEntity;
import com.dorberio.cbank.domain.product.pas.PaymentEntityType;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.application.repository.Query;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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
 * The bean is bound under both a remote and a local JNDI name, and the container manages the
 * transaction boundaries of every method.
 */
@Stateless
@Remote (PaymentEntityService.class)
@Local (PaymentEntityServiceLocal.class)
@RemoteBinding (jndiBinding = "PaymentEntityServiceEJB/remote")
@LocalBinding (jndiBinding = "PaymentEntityServiceEJB/local")
@TransactionManagement (TransactionManagementType.CONTAINER)

public class PaymentEntityServiceEJB extends PersistenceService implements
        PaymentEntityService, PaymentEntityServiceLocal {

    // This logger is shared by all bean instances and is used only to write a failure's stack
    // trace before the failure is rethrown.
    private static Logger logger = Logger
            .getLogger(PaymentEntityServiceEJB.class);
    // This injected service builds the per-call TransactionLogEvent and records the name of any
    // executor whose finally block finds the flag unset.
    @EJB
    private LoggerServiceLocal lsl;
    // This container-injected EntityManager for unit A0 is passed to every helper call and also
    // saves the log events, so both use the same persistence context.
    @PersistenceContext (unitName = "A0")
    EntityManager manager;

    @TransactionAttribute (TransactionAttributeType.REQUIRED)
    public void edit(Map data,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        // The input is recorded and saved before the try block. A failure in
        // getTransactionLogEvent or save therefore propagates directly, bypassing the catch and
        // finally below.
        event.log("informacion-a-almacenar",data);
        event.save(manager);
        String executorName ="PaymentEntityEJB.edit";
        boolean wasClosedTransaction=false;
        try {
            // A new entity is built from the raw map. Its type is not taken from the map but
            // resolved and set just below.
            PaymentEntity ente = new PaymentEntity(data);

            // Long.decode accepts decimal, hex and octal text, so a type of "12" loads id 12,
            // "0x1A" loads 26 and "012" loads 10. A missing type key throws NullPointerException
            // at toString, which the catch logs and rethrows.
            PaymentEntityType typeEnte = (PaymentEntityType) super
                    .get(manager, PaymentEntityType.class,
                            Long.decode(data.get("type").toString()));
            ente.setType(typeEnte);
            
            // The entity is persisted only after its type has been attached, so a failed type
            // lookup means persist is never reached.
            super.persist(manager, ente);
            // The catch also sets this flag, so the finally reports only when something that is
            // not an Exception, such as an Error, escapes the try.
            wasClosedTransaction=true;
        } catch (Exception e) {
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
            // The full stack trace is logged, and the same exception object is rethrown so the
            // caller sees its original type.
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
    public void store(Map data,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        event.log("informacion-a-almacenar",data);
        event.save(manager);
        String executorName = "PaymentEntityEJB.store";
        boolean wasClosedTransaction=false;
        try {
            PaymentEntity ente = new PaymentEntity(data);
           
            // Unlike edit, store looks the type up by its business key, passing the type value as
            // a string without numeric decoding.
            PaymentEntityType typeEnte = super
                    .retrieveByBusinessPK(manager, PaymentEntityType.class,
                            data.get("type").toString());
            ente.setType(typeEnte);
           
            super.persist(manager, ente);
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
        } catch (Exception e) {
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

    // No TransactionAttribute is declared, so the container-managed default, REQUIRED, applies.
    // Deletion is logical: the entity is loaded by id and persisted again with status false.
    public void delete(long id,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        event.log("id",new Long(id));
        event.save(manager);
        String executorName = "PaymentEntityEJB.delete";
        boolean wasClosedTransaction=false;
        try {
            // If get yields null for this id, setStatus throws NullPointerException, which is
            // logged and rethrown.
            PaymentEntity ente = (PaymentEntity) super.get(this.manager,
                    PaymentEntity.class, new Long(id));
            ente.setStatus(new Boolean(false));
          
            super.persist(this.manager, ente);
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
    public List searchAll(Map searchParameters,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        event.log("parametros-busqueda",searchParameters);
        event.save(manager);
        String executorName = "PaymentEntityEJB.searchAll";
        boolean wasClosedTransaction=false;
        try {
            Query q = new Query(PaymentEntity.class);
            //  Consulta
            Map<String,Object> parameters = new HashMap();
            
            // Every PaymentEntity is loaded with an empty parameter map, and the status filtering
            // happens in memory below.
            List l = super.select(manager, "select from " + PaymentEntity.class.getName(), parameters);
            ArrayList result = new ArrayList();
            PaymentEntity ente;
            Iterator i = l.iterator();
            while (i.hasNext()) {
                ente = (PaymentEntity) i.next();
                // Only entities whose status is true are returned, so those switched off by delete
                // are left out.
                if(ente.getStatus())
                {
                    result.add(ente.toHashMap());    
                }
            }
            //  Ordenando
            Collections.sort(result,new HashMapComparator("name"));
            wasClosedTransaction=true;
            // Propagando session sea cerrada correctamente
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
            //  No propagando session cerrada correctamente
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
        Map map = null;
        String executorName = "PaymentEntityEJB.search";
        boolean wasClosedTransaction=false;
        try {
            // The id is decoded the same way as edit's type, so "0x10" reads id 16. A missing id
            // key throws before any lookup.
            PaymentEntity paymentEntity = (PaymentEntity) super.get(manager,
                    PaymentEntity.class, 
                    Long.decode(searchParameters.get("id").toString()));
            // When no entity matches, the method returns null instead of throwing.
            if (paymentEntity != null)
                map = paymentEntity.toHashMap();
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
            return map;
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

    // Every id is reported as deletable without consulting the database or the log map.
    public boolean canBeDeleted(long componentId,Map loggerMap) throws Exception {

		return true;
    }

    //  Returnando PaymentEntityByCode
    public Map searchByLinkCode(String linCode, Map loggerMap) throws RemoteException, Exception {
        
        boolean exist = false;
        String executorName ="PaymentEntityEJB.searchByLinkCode";
        boolean wasClosedTransaction=false;
        Map paymententity =null;
        try {
            // Unlike the other lookups, this method creates no TransactionLogEvent, so the search
            // leaves no log entry. The link code is the only query parameter.
            Map<String,Object> parameters = new HashMap<String,Object>();
            parameters.put("linkCode", linCode);
            // The named query may return several rows, but only the first is converted. A null or
            // empty list leaves the result null.
            java.util.List<PaymentEntity> paymententitys = super.select(manager,"payment.entity.by.link.code.without.status", parameters);
            if ((paymententitys != null) && !paymententitys.isEmpty()) {
                paymententity = paymententitys.get(0).toHashMap();
            }
            wasClosedTransaction=true;
        } 
        catch (Exception ex) 
        {
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
            logger.error("",ex);
            throw ex;
        }finally
        {
            if(!wasClosedTransaction)
            {
                lsl.loggerSessionNotClosed(executorName);
            }
        }
        // This return comes after the finally block and is reached only when the query succeeded,
        // because the catch always rethrows.
        return paymententity;
    }
}
