package com.dorberio.cbank.services.connector.messages;

import com.dorberio.cbank.framework.exceptions.MessageException;

import java.util.Map;

/**
 * Message sent to the host, built from a field map.
 */
public class InputMessage extends Message {

    public InputMessage(String messageName) {
        // True selects the ".input.properties" layout for this message name.
        super(messageName, true);

    }


    public String generateMessage(Map data) throws MessageException {

        // Field names in the map are matched against the view layout; values must be strings.
        return view.generateMessage(data);
    }
}
