/*
 * Provides one shared JNDI InitialContext built from the classpath resource
 * CAJNDIProperties.properties. The context is created eagerly in the private constructor, which
 * getInstance calls when no instance exists yet. Every later call after a successful build returns
 * the same object.
 */
package com.dorberio.cbank.framework.support.servicelocator;

import com.dorberio.cbank.framework.exceptions.ApplicationException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class CAContextFactoryUtil {

    private static Logger logger = Logger.getLogger(CAContextFactoryUtil.class);

    /**
     * Assigned only after the constructor finishes, so a failed build leaves it null and the next
     * getInstance call tries again.
     */
    private static CAContextFactoryUtil instance;

    private InitialContext initialContext;

    /**
     * Simple constructor
     */
    private CAContextFactoryUtil() throws ApplicationException {

        try {
            Properties props = new Properties();

            ClassLoader loader = this.getClass().getClassLoader();

            InputStream stream = loader.getResourceAsStream("CAJNDIProperties.properties");
            
            props.load(stream);

            initialContext = new InitialContext(props);

        } catch (NamingException e) {
            logger.error("", e);
            // Each failure is logged and rethrown as an ApplicationException with its own message
            // key, keeping the cause attached.
            throw new ApplicationException("error.NamingException", e);
        } catch (FileNotFoundException ex) {
            logger.error("", ex);
            throw new ApplicationException("error.FileNotFound", ex);
        } catch (IOException exp) {
            logger.error("", exp);
            throw new ApplicationException("error.IOException", exp);
        }
    }

    /**
     * Singleton method to get the factory object
     * 
     * @return The single util object for this class
     */
    public static CAContextFactoryUtil getInstance() throws ApplicationException {
        if (instance == null) {
            instance = new CAContextFactoryUtil();
        }

        return instance;
    }

    /**
     * @return The initial context
     */
    public InitialContext getInitialContext() {
        return initialContext;
    }

}
