package com.dorberio.cbank.services.connector.messages;

import com.dorberio.cbank.framework.exceptions.MessageException;

import java.util.Hashtable;

/**
 * Message received from the host, parsed into a field table.
 */
public class OutputMessage extends Message {

    public OutputMessage(String messageName) {
        // False selects the ".output.properties" layout for this message name.
        super(messageName, false);

    }


    public Hashtable parseMessage(String message) throws MessageException {

        // Numeric fields come back as strings, and the table also holds FIELDS_NAMES and OCURRS.
        return view.parseMessage(message);
    }

}
