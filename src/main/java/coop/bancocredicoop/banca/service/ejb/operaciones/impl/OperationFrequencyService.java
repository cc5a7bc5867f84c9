/*
 * Declares the remote contract for recurring operation frequencies: generating the due executions,
 * listing an adherent's frequencies as a Set, viewing one frequency's full detail and deleting a
 * frequency. Every method can throw RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

public interface OperationFrequencyService {

    public void generateFrequencyExecution()throws RemoteException, Exception;
    
    /**
     * Returns a Set, so the listing has no defined order.
     */
    public Set getListadoFrecuencias(Long adherenteId, Map params) throws RemoteException, Exception;
    
    public Map getOperationFrequencyCompleteDetail(Long id, Map pagingParams) throws RemoteException, Exception;
    
    public void deleteFrequency(Long frequencyId, Map params) throws RemoteException, Exception;
    
}
