/*
 * Provides one shared JNDI InitialContext read from the classpath resource
 * JNDIProperties.properties. getInstance only creates an empty holder. The context is loaded on
 * the first getInitialContext call and reused afterwards, and a failed load leaves it null so a
 * later call repeats the load.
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

public class ContextFactoryUtil {

    private static Logger logger = 
                Logger.getLogger(ContextFactoryUtil.class);

    private static ContextFactoryUtil theInstance;
    private InitialContext initialContext;

    /**
     * Simple constructor
     */
    private ContextFactoryUtil() {
    }

    /**
     * Singleton method to get the factory object
     * @return The single util object for this class
     */
    public static ContextFactoryUtil getInstance() {
        if (theInstance == null) {
            theInstance = new ContextFactoryUtil();
        }

        return theInstance;
    }

    /**
     * Lazily builds the initial context from JNDIProperties.properties
     * @return The initial context
     */
    public InitialContext getInitialContext() 
           throws ApplicationException {
        // Only a successful build sets initialContext, so after a NamingException or IOException
        // the next call reads the properties again.
        if (initialContext == null) {

            try {

                Properties props = new Properties();

                ClassLoader loader = this.getClass().getClassLoader();

                // Class loader resource names are resolved from the classpath root, so the file
                // must sit at the top level rather than beside this class's package.
                InputStream stream = loader.
                                getResourceAsStream("JNDIProperties.properties");

                props.load(stream);

                initialContext = new InitialContext(props);

            } catch (NamingException e) {

                logger.error("", e);

                throw new ApplicationException("error.NamingException", e);

            } catch (FileNotFoundException ex) {

                // FileNotFoundException is caught before IOException because it is a subclass, and
                // each failure carries its own message key.
                logger.error("", ex);

                throw new ApplicationException("error.FileNotFound", ex);

            } catch (IOException exp) {

                logger.error("", exp);

                throw new ApplicationException("error.IOException", exp);
            }
        }

        return initialContext;
    }

}
