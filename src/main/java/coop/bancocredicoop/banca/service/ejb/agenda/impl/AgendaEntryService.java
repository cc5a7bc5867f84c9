/*
 * Single entry point that takes an untyped HashMap of parameters and declares RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.agenda.impl;

import java.rmi.RemoteException;
import java.util.HashMap;

public interface AgendaEntryService {
    public void store(HashMap params) throws RemoteException, Exception;

}
