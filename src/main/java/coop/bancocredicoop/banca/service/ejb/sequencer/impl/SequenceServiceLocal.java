/*
 * Local form of the sequence call; the result is a primitive long, so it is never null.
 */
package coop.bancocredicoop.banca.service.ejb.sequencer.impl;

public interface SequenceServiceLocal {
    public long getNextSequenceNumber(String qualifier) throws Exception;
}
