package com.dorberio.cbank.framework.support.servicelocator;

import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

public class CALocator {

    private static CALocator instance;
    private InitialContext ctx;
    private Map cache;
    private static Logger logger = Logger.getLogger(CALocator.class);
    
    private CALocator() throws ServiceLocatorException {
        try {
            ctx = CAContextFactoryUtil.getInstance().getInitialContext();
            cache = Collections.synchronizedMap(new HashMap());
            
        } catch (Exception e) {
            logger.error("", e);
            throw new ServiceLocatorException("error.ServiceLocatorException", e);
        }
    }

    /**
     * Returns null when construction failed, and the next call tries again; callers must handle
     * null.
     */
    public static CALocator getInstance() {
    	
        // Unsynchronized lazy creation; two threads may each create an instance and the last
        // assignment wins.
        if (instance == null)
            try {
                instance = new CALocator();
            } catch (ServiceLocatorException slex) {
            	
                logger.error("", slex);
            }
       
        return instance;
    }

    /**
     * Locate the home interface for an EJB or a Resource in a cache/context
     * 
     * @param jndiHomeName
     *            The JNDI location of the Home Interface
     * @return The object located
     * @throws ServiceLocatorException
     *             On any error
     */
    public EJBLocalHome getLocalHome(String jndiHomeName) throws ServiceLocatorException {
    
    	logger.info("Ingreso");
    	
        // Homes are cached by JNDI name only, so a name cached as a remote home makes this cast
        // throw ClassCastException.
        EJBLocalHome home = (EJBLocalHome) cache.get(jndiHomeName);
        
            // The check and put are not atomic, so concurrent misses may each look up; the last
            // put wins, which is harmless.
            if (home == null) {
                try {
                    home = (EJBLocalHome) ctx.lookup(jndiHomeName);
                    cache.put(jndiHomeName, home);
                } catch (Exception e) {
                	
                	logger.error("", e);
                	
                    throw new ServiceLocatorException(e);
                }
            }
            
       
        return home;
    }

    /**
     * Locate the home interface for an EJB or a Resource in a cache/context
     * 
     * @param jndiHomeName
     *            The JNDI location of the Home Interface
     * @param className
     *            The class of the object being looked for
     * @return The object located
     * @throws ServiceLocatorException
     *             On any error
     */
    public EJBHome getRemoteHome(String jndiHomeName, @SuppressWarnings("rawtypes") Class className) throws ServiceLocatorException {
        
    	EJBHome home = (EJBHome) cache.get(jndiHomeName);

            if (home == null) {
                try {
                    Object objref = ctx.lookup(jndiHomeName);
                    // Remote homes must be narrowed for RMI-IIOP before casting; className must be
                    // the home interface.
                    Object obj = PortableRemoteObject.narrow(objref, className);
                    home = (EJBHome) obj;
                    cache.put(jndiHomeName, home);
                } catch (Exception e) {
                	
                	logger.error("", e);
                    throw new ServiceLocatorException(e);
                }
            }

        return home;
    }
}
