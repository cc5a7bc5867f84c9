/*
 * Keeps one shared locator that connects to a certificate-authority server over JNDI and returns
 * remote session beans from it. The first getInstance call builds the locator, and the constructor
 * calls CertTools.installBCProvider. Each session getter gets the shared context from
 * createContext, looks up a home interface by its JNDI name, and calls create() to return a remote
 * session. The InitialContext sits in a static field, so the first lookup builds it and later
 * calls from any getter or getContext reuse it. Any failure is logged and rethrown as a
 * RemoteException that wraps the cause.
 */
package com.dorberio.cbank.utils.security.ca;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

import se.anatom.ejbca.authorization.IAuthorizationSessionHome;
import se.anatom.ejbca.authorization.IAuthorizationSessionRemote;
import se.anatom.ejbca.ca.caadmin.ICAAdminSessionHome;
import se.anatom.ejbca.ca.caadmin.ICAAdminSessionRemote;
import se.anatom.ejbca.ca.sign.ISignSessionHome;
import se.anatom.ejbca.ca.sign.ISignSessionRemote;
import se.anatom.ejbca.ca.store.ICertificateStoreSessionHome;
import se.anatom.ejbca.ca.store.ICertificateStoreSessionRemote;
import se.anatom.ejbca.keyrecovery.IKeyRecoverySessionHome;
import se.anatom.ejbca.keyrecovery.IKeyRecoverySessionRemote;
import se.anatom.ejbca.ra.IUserAdminSessionHome;
import se.anatom.ejbca.ra.IUserAdminSessionRemote;
import se.anatom.ejbca.ra.raadmin.IRaAdminSessionHome;
import se.anatom.ejbca.ra.raadmin.IRaAdminSessionRemote;
import se.anatom.ejbca.util.CertTools;

public class EJBCALocator {
	
    private static Logger logger = Logger.getLogger(EJBCALocator.class);
    
    /**
     * Null until the first getInstance call and the same object after that.
     */
    private static EJBCALocator instance = null;
    /**
     * Static, so every getter shares one naming context; it stays null until createContext
     * succeeds.
     */
    private static InitialContext ctx = null;
    
    private EJBCALocator(){  
        try {
			// A failure here is only logged, so the locator is still created and getInstance still
			// returns it.
			CertTools.installBCProvider();
		} catch (Exception e) {
			logger.error("",e);
		}
    }
    
    /**
     * Builds the instance on the first call and returns that same instance on later calls; it
     * writes a debug log line on every call.
     */
    public static EJBCALocator getInstance(){
        logger.debug("Entrando en EJBCALocator");
        if( instance == null ) {
            instance = new EJBCALocator();
        }
        return instance;
    }
    
    /**
     * Catching Exception wraps every lookup, cast or create failure in a RemoteException, so
     * CreateException and NamingException never leave this method unwrapped; the same holds for
     * each getter below.
     */
    public ICAAdminSessionRemote getCAAdminSessionHome() throws CreateException, NamingException, RemoteException{
        try {
            Context context = createContext();
            ICAAdminSessionHome home = (ICAAdminSessionHome) context.lookup("CAAdminSession");
            // The home is not cached, so each call repeats the lookup and creates a new remote
            // reference.
            return home.create();
        } catch(Exception e) {
            logger.error("Se produjo un error al tratar de obtener CAAdminSessionHome ", e );
            throw new RemoteException("CAAdminSessionHome Error", e);        	
        }
    }
    
    public ISignSessionRemote getSignSessionHome() throws CreateException, NamingException, RemoteException{
        try {
            Context context = createContext();
            // The JNDI name here is RSASignSession, not a name built from the method name.
            ISignSessionHome home = (ISignSessionHome) context.lookup("RSASignSession");
            return home.create();
        } catch(Exception e) {
            logger.error("Se produjo un error al tratar de obtener SignSessionHome ", e );
            throw new RemoteException("SignSessionHome Error", e);        	
        }
    }
    
    public IKeyRecoverySessionRemote getKeyRecoverySessionHome() throws CreateException, NamingException, RemoteException{
        try {
            Context context = createContext();
            IKeyRecoverySessionHome home = (IKeyRecoverySessionHome) context.lookup("KeyRecoverySession");
            return home.create();
        } catch(Exception e) {
            logger.error("Se produjo un error al tratar de obtener KeyRecoverySessionRemote ", e );
            throw new RemoteException("KeyRecoverySessionRemote Error", e);        	
        }
    }
    
    public IRaAdminSessionRemote getRaAdminSessionHome() throws CreateException, NamingException, RemoteException{
        try {
            Context context = createContext();
            IRaAdminSessionHome home = (IRaAdminSessionHome) context.lookup("RaAdminSession");
            return home.create();
        } catch(Exception e) {
            logger.error("Se produjo un error al tratar de obtener RaAdminSessionHome ", e );
            throw new RemoteException("RaAdminSessionHome Error", e);        	
        }
    }

    public IUserAdminSessionRemote getUserAdminSessionHome() throws CreateException, NamingException, RemoteException{
        try {
            Context context = createContext();
            IUserAdminSessionHome home = (IUserAdminSessionHome) context.lookup("UserAdminSession");
            return home.create();
        } catch(Exception e) {
            logger.error("Se produjo un error al tratar de obtener UserAdminSessionHome ", e );
            throw new RemoteException("UserAdminSessionHome Error", e);        	
        }
    }
    
    public IAuthorizationSessionRemote getAuthorizationSessionHome() throws CreateException, NamingException, RemoteException{
        try {
            Context context = createContext();
            IAuthorizationSessionHome home = (IAuthorizationSessionHome) context.lookup("AuthorizationSession");
            return home.create();
        } catch(Exception e) {
            logger.error("Se produjo un error al tratar de obtener AuthorizationSessionHome ", e );
            throw new RemoteException("AuthorizationSessionHome Error", e);        	
        }
    }   
    
    public ICertificateStoreSessionRemote getCertificateStoreSessionHome() throws CreateException, NamingException, RemoteException{
        try {
            Context context = createContext();
            ICertificateStoreSessionHome home = (ICertificateStoreSessionHome) context.lookup("CertificateStoreSession");
            return home.create();
        } catch(Exception e) {
            logger.error("Se produjo un error al tratar de obtener CertificateStoreSessionHome ", e );
            throw new RemoteException("CertificateStoreSessionHome Error", e );        	
        }
    }  
    
    /**
     * Returns the same cached context the session getters use.
     */
    public Context getContext() throws NamingException{
    	return createContext();
    }
    
    /**
     * Builds the context only once. If the InitialContext constructor throws, ctx stays null and
     * the next call tries again.
     */
    private Context createContext() throws NamingException {
        if (ctx == null) {
            Hashtable<String, String> props = new Hashtable<String, String>();
            // JBoss JNP naming factory, URL context packages and server address, passed to
            // InitialContext as its environment.
            props.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
            props.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
            props.put(Context.PROVIDER_URL, "jnp://ca.example:1099");
            ctx = new InitialContext(props);
        }
        return ctx;
    }    

}
