/*
 * Base for handlers that pair a host request layout code (in) with a reply layout code (out).
 * Subclasses format requests and parse replies, and getCollection turns a parsed reply table into
 * a list of row maps. getCollection checks the header and response return codes first, then builds
 * one map per occurrence, translating field names through MessageCodeMap. The cache expiration is
 * only stored here and read back through its accessors.
 */
package com.dorberio.cbank.services.connector.messages.handlers;

import com.dorberio.cbank.framework.exceptions.MessageException;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class MessageHandler implements Cloneable, Serializable {
    public MessageHandler(String in, String out, long expiration) {
        this.in = in;
        this.out = out;
        setCache_expiration(expiration);
    }

    public abstract String getInputMessage(Map data) throws MessageException;

    /**
     * Expects the parsed table to hold OCURRS as an Integer and FIELDS_NAMES as a '#'-separated
     * string. A missing OCURRS or a non-numeric CODRET ends in a runtime exception rather than a
     * MessageException. With OCURRS 0 the result is an empty list.
     */
    public Collection getCollection(Hashtable aux) throws MessageException {

        ArrayList result = new ArrayList();

        if (aux.get("H.CODRET") != null) {

            int codigoRetornoH = Integer.parseInt((String) aux.get("H.CODRET"));

            // H.CODRET 0 falls through to row building; 91 or 92 return null with no rows; any
            // other value, for example 15, throws a MessageException carrying that code.
            if (codigoRetornoH != GENERIC_HOST_MESSAGE_OK_RETURNCODE) {
                if ((codigoRetornoH != PARTICULAR_HOST_MESSAGE_OK_RETURNCODE)
                                && (codigoRetornoH != GESVAL_FINAL_MESSAGE_OK_RETURNCODE)) {
                    throw new MessageException(aux.get("H.CODRET").toString(),
                                    new Throwable());
                } else {
                    return null;
                }
            }
        }

        if (aux.get("R.CODRET") != null) {

            int codigoRetornoR = Integer.parseInt((String) aux.get("R.CODRET"));

            // Any nonzero R.CODRET returns null whatever its value; only 0 goes on to build rows.
            if (codigoRetornoR != GENERIC_HOST_MESSAGE_OK_RETURNCODE) {

                if (codigoRetornoR != GENERIC_HOST_MESSAGE_OK_RETURNCODE) {
                    return null;
                } else {
                    throw new MessageException(aux.get("R.CODRET").toString(),
                                    new Throwable());
                }
            }
        }

        int lines = ((Integer) aux.get("OCURRS")).intValue();

        // Rows are numbered from 1, matching the .i suffix read for occurrence fields.
        for (int i = 1; i <= lines; i++) {
            Map currentMap = CollectionFactory.createMap();
            String[] nombres = ((String) aux.get("FIELDS_NAMES")).split("#");

            for (int j = 0; j < nombres.length; j++) {

                // Header fields are copied only for H.CODMSG and H.NROITEM, under mensaje and
                // item; every other field starting with H is dropped.
                if (nombres[j].startsWith("H")) {

                    if (nombres[j].equals("H.CODMSG")
                                    || nombres[j].equals("H.NROITEM")) {
                        currentMap.put(MessageCodeMap.getInstance().getCodeFor(nombres[j]
                                        .substring(2)), aux.get(nombres[j]).toString());
                    }
                } else {

                    if (nombres[j].startsWith("R")) {
                        // An R field whose trimmed value is not 0, 00 or 000 aborts the whole
                        // conversion with a MessageException holding that value, discarding rows
                        // already built.
                        if ((!aux.get(nombres[j]).toString().trim().equals("000"))
                                        && (!aux.get(nombres[j]).toString().trim().equals("00"))
                                        && (!aux.get(nombres[j]).toString().trim().equals("0"))) {
                            logger.info("That is a posible ERROR, The field="
                                            + nombres[j] + ", has value=\"" + aux.get(nombres[j])
                                            + "\"");
                            throw new MessageException(aux.get(nombres[j]).toString(),
                                            new Throwable());
                        }
                    } else {

                        // los campos de ocurrencia se indexan con el sufijo ".i"
                        if (!nombres[j].startsWith("F")) {
                            // For row 2, a field X.IMPORTE is read from key X.IMPORTE.2 and stored
                            // under importe; names starting with F are read without a suffix, so
                            // they give the same value in every row.
                            currentMap.put(MessageCodeMap.getInstance().getCodeFor(nombres[j]
                                            .substring(2)), aux.get(nombres[j] + "." + String.valueOf(i))
                                            .toString());
                        } else {
                            currentMap.put(MessageCodeMap.getInstance().getCodeFor(nombres[j]
                                            .substring(2)), aux.get(nombres[j]).toString());
                        }
                    }
                }
            }

            result.add(currentMap);
        }

        return result;
    }

    public abstract Collection getOutputMessage(String message) throws MessageException;

    public String getOut() {
        return out;
    }

    public String getIn() {
        return in;
    }

    private static Logger logger = Logger.getLogger(MessageHandler.class);
    private String out;
    private String in;
    private static final int GENERIC_HOST_MESSAGE_OK_RETURNCODE = 0;
    private static final int GESVAL_FINAL_MESSAGE_OK_RETURNCODE = 92;
    private static final int PARTICULAR_HOST_MESSAGE_OK_RETURNCODE = 91;
    private long cache_expiration;

    public long getCache_expiration() {
        return cache_expiration;
    }

    public void setCache_expiration(long cache_expiration) {
        this.cache_expiration = cache_expiration;
    }
}
