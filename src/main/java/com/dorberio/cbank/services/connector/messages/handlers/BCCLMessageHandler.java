/*
 * Binds a pair of host layout codes to concrete request and reply handling: getInputMessage
 * formats a data map with the InputMessage for the in code, and getOutputMessage parses the reply
 * with the OutputMessage for the out code, then passes the parsed table to the inherited
 * getCollection, which checks return codes and builds rows.
 */
package com.dorberio.cbank.services.connector.messages.handlers;

import com.dorberio.cbank.framework.exceptions.MessageException;
import com.dorberio.cbank.services.connector.messages.InputMessage;
import com.dorberio.cbank.services.connector.messages.OutputMessage;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public class BCCLMessageHandler extends MessageHandler {
    /**
     * Leaves cache expiration at zero.
     */
    public BCCLMessageHandler(String in, String out) {
        super(in, out, 0);
    }

    public BCCLMessageHandler(String in, String out, long cache_expiration) {
        super(in, out, cache_expiration);
    }

    @Override
    public String getInputMessage(Map data) throws MessageException {
        InputMessage inputmessage = new InputMessage(getIn());

        return inputmessage.generateMessage(data);
    }

    @Override
    public Collection getOutputMessage(String message) throws MessageException {
        Hashtable parsedmessage = null;
        OutputMessage msg = new OutputMessage(getOut());
        parsedmessage = msg.parseMessage(message);

        return getCollection(parsedmessage);
    }
}
