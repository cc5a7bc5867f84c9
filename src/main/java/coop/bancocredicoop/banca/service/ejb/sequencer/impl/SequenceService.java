/*
 * Remote call returning the next long for the given qualifier's sequence.
 */
package coop.bancocredicoop.banca.service.ejb.sequencer.impl;

import java.rmi.RemoteException;

public interface SequenceService {
    public long getNextSequenceNumber(String qualifier) throws RemoteException;
}
