package com.dorberio.cbank.services.connector.messages;

import org.apache.log4j.Logger;

/**
 * Base host message holding its field layout view.
 */

public class Message {
    
    /**
     * Unused here.
     */
    private static Logger logger = Logger.getLogger(Message.class);

    public ViewContainer view = null;


    public Message(String messageName, boolean inputMessage) {

        // Loading the layout file happens in the constructor, so every new message rereads it from
        // the classpath.
        view = new ViewContainer(messageName, inputMessage);
    }
}
