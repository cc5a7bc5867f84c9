/*
 * Lazily created singleton that lends out the names in the host.TS.message.names system property,
 * split on ';', to one holder at a time. getTSName marks the first unused slot and lowers free,
 * and releaseTSName clears the slot with the matching name and raises free. Both are synchronized
 * on the instance, so the flags and the counter change together.
 */
package com.dorberio.cbank.services.connector.messages;

import com.dorberio.cbank.framework.exceptions.MessageException;

import org.apache.log4j.Logger;

/**
 * Hands out TS names configured in a system property, one user at a time.
 */

public class TSService {
    
    static Logger log = Logger.getLogger(TSService.class);

    private static final String propertyTSNames = "host.TS.message.names";
    private String[] listTS;
    private boolean[] inUseTS;
    private int free;

    private static TSService _instance;


    private TSService() {
        String _tsNames = System.getProperty(propertyTSNames);
        // A missing property throws here, so getInstance fails and leaves no instance stored.
        if (_tsNames == null) {
            throw new RuntimeException(
                    "La propiedad de sistema '"
                            + propertyTSNames
                            + "' no se encuentra cargada correctamente o está vacía.");
        } else {
            listTS = _tsNames.split(";");
            inUseTS = new boolean[listTS.length];
            for (int i = 0; i < inUseTS.length; i++) {
                inUseTS[i] = false;
            }

            free = listTS.length;
        }

    }


    public synchronized static TSService getInstance() {
        if (_instance == null) {
            _instance = new TSService();
        }
        return _instance;

    }


    public synchronized String getTSName() throws MessageException {
        if (free > 0) {
            for (int i = 0; i < listTS.length; i++) {
                if (!inUseTS[i]) {
                    inUseTS[i] = true;
                    free--;
                    return listTS[i];
                }
            }
        }

        // Reached when free is zero or no slot is unused.
        throw new MessageException("no.ts.available", new MessageException());
    }


    public synchronized void releaseTSName(String ts) {
        for (int i = 0; i < listTS.length; i++) {
            // Only the first slot with an equal name is cleared.
            if (listTS[i].equals(ts)) {
                inUseTS[i] = false;
                free++;
                break;
            }
        }
    }

}
