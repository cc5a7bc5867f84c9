package com.dorberio.cbank.service.message;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.NoSuchMessageException;

/**
 * MessageService class is in charge of giving assistance in getting messages
 * associated with avaliable keys
 */
public class MessageService extends ServiceEnabledImpl
    implements ApplicationContextAware {

    private static Logger logger = Logger.getLogger(MessageService.class);

    private ApplicationContext context;

    /**
     * This method gets the message associated with the given key
     *
     * @param messageCode key to id message
     * @return message associated with given key. If the key not exists it will return the key itself
     */
    public String getMessage(String messageCode) {
        // Uses the JVM default locale, so results can differ between servers with different
        // default locales.
        return getMessage(messageCode, Locale.getDefault());
    }


    /**
     * This method gets the message associated with the given key
     *
     * @param messageCode key to id message
     * @param locale is used to get a message in different country
     * @return message associated with given key. If the key not exists it will return the key itself
     */
    public String getMessage(String messageCode, Locale locale) {
        try {
            // Messages are looked up with no arguments, so placeholders in a resolved message stay
            // unformatted.
            return context.getMessage(messageCode, null, locale);
        } catch (NoSuchMessageException e) {
            // A missing key is logged and the key itself is returned, so callers always get a
            // non-null string for a non-null key and never see the exception.
            logger.error("", e);
            return messageCode;
        }
    }

    /**
     * (non-Javadoc)
     * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.context = applicationContext;
    }
    
    /**
     * @see com.dorberio.cbank.service.ServiceEnabled#getName()
     */
    public String getName() {
        // The fully qualified class name serves as the service name, so renaming or moving the
        // class changes it.
        return this.getClass().getName();
    }
}
