/*
 * Stateless bean registered as the payment entity type service. Its searchAll reads
 * PaymentEntityType records and returns each as a map. Its edit, store, delete and search build,
 * soft-delete or load PaymentEntity records, resolving their type by numeric id or by business
 * key. Each of these calls first saves a TransactionLogEvent built from the caller's loggerMap
 * through the shared EntityManager, then works through the inherited PersistenceService helpers.
 * Failures are logged and rethrown unchanged, and a finally block reports the executor name only
 * if the try left wasClosedTransaction false.
 */
package coop.bancocredicoop.banca.service.ejb.product.impl;

import com.dorberio.cbank.domain.product.pas.PaymentEntity;
import com.dorberio.cbank.domain.product.pas.PaymentEntityType;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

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
 * The bean is exposed under remote and local JNDI names, with transactions managed by the
 * container.
 */
@Stateless
@Remote (PaymentEntityTypeService.class)
@Local (PaymentEntityTypeServiceLocal.class)
@RemoteBinding (jndiBinding = "PaymentEntityTypeServiceEJB/remote")
@LocalBinding (jndiBinding = "PaymentEntityTypeServiceEJB/local")
@TransactionManagement
        (TransactionManagementType.CONTAINER)
public class PaymentEntityTypeServiceEJB extends PersistenceService implements
    PaymentEntityTypeService, PaymentEntityTypeServiceLocal {

    // This static logger is shared by all instances and records failures before they are rethrown.
    private static Logger logger = Logger
        .getLogger(PaymentEntityTypeServiceEJB.class);

    // This injected logger service supplies the TransactionLogEvent for each call and records
    // executors whose flag stays unset.
    @EJB
    private LoggerServiceLocal lsl;
    // This EntityManager for unit A0 serves both the persistence helpers and event.save, so they
    // share one persistence context.
    @PersistenceContext (unitName = "A0")
    EntityManager manager;

    @TransactionAttribute (TransactionAttributeType.REQUIRED)
    public void edit(Map data,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        // Logging happens before the try, so an error in building or saving the event skips the
        // catch and finally below.
        event.log("informacion-a-almacenar",data);
        event.save(manager);
        String executorName ="PaymentEntityTypeEJB.edit";
        boolean wasClosedTransaction=false;
        try {
            // A PaymentEntity is built from the raw map, and its type is attached below.
            PaymentEntity ente = new PaymentEntity(data);

            // With Long.decode, a type of "7" or "0x7" loads id 7, while "010" loads id 8. A
            // missing type key fails at toString.
            PaymentEntityType typeEnte = (PaymentEntityType) super
                    .get(manager, PaymentEntityType.class,
                            Long.decode(data.get("type").toString()));
            ente.setType(typeEnte);
            
            super.persist(manager, ente);
            // The catch sets this flag as well, so the finally reports only throwables that are
            // not Exceptions.
            wasClosedTransaction=true;
        } catch (Exception e) {
            //  Propagando session sea cerrada correctamente
            wasClosedTransaction=true;
            // The stack trace is logged, and the same exception is rethrown for the caller.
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
        String executorName = "PaymentEntityTypeEJB.store";
        boolean wasClosedTransaction=false;
        try {
            PaymentEntity ente = new PaymentEntity(data);
           
            // The type is resolved by business key from the string as given, without any decoding.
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

    // Without a TransactionAttribute the container default, REQUIRED, applies. The PaymentEntity
    // with this id is kept but marked inactive by setting its status to false.
    public void delete(long id,Map loggerMap) throws Exception {
        //  Propagando Logger
        TransactionLogEvent event = lsl.getTransactionLogEvent(loggerMap);
        event.log("id",new Long(id));
        event.save(manager);
        String executorName = "PaymentEntityTypeEJB.delete";
        boolean wasClosedTransaction=false;
        try {
            // If no entity is found and get returns null, setStatus throws NullPointerException,
            // which is logged and rethrown.
            PaymentEntity ente = (PaymentEntity) super.get(manager,
                    PaymentEntity.class, new Long(id));
            ente.setStatus(new Boolean(false));
          
            super.persist(manager, ente);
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
        String executorName = "PaymentEntityTypeEJB.searchAll";
        boolean wasClosedTransaction=false;
        // The result list is created before the try through CollectionFactory, which decides its
        // concrete type.
        List result = CollectionFactory.createList();
        try {
            Query q = new Query(PaymentEntityType.class);
            //  Consulta
            Map<String,Object> parameters = new HashMap();
            
            // All PaymentEntityType rows are loaded with no parameters. Unlike the entity listing,
            // there is no status filter and no sort, so the order is whatever select returns.
            List l = super.select(manager, "select from " + 
                    PaymentEntityType.class.getName(), parameters);
            PaymentEntityType ente;
            Iterator i = l.iterator();
            while (i.hasNext()) {
                ente = (PaymentEntityType) i.next();
                // Each type is converted to a map before being added to the result.
                result.add(ente.toHashMap());    
                
            }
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
        String executorName = "PaymentEntityTypeEJB.search";
        boolean wasClosedTransaction=false;
        try {
            // The id is decoded with Long.decode, so "0x20" reads 32. If nothing is found, the
            // null map set above is returned.
            PaymentEntity paymentEntity = (PaymentEntity) super.get(manager,
                    PaymentEntity.class, 
                    Long.decode(searchParameters.get("id").toString()));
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
    // This method returns true for every id without any lookup.
    @TransactionAttribute (TransactionAttributeType.REQUIRED)
    public boolean canBeDeleted(long componentId,Map loggerMap) throws Exception {
        
        return true;
    }
    
}
