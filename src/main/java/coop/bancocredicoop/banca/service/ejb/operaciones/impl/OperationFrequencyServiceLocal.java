/*
 * Declares the local counterpart of the frequency contract, with the same four methods but without
 * RemoteException. It extends BatchOperation, so a batch scheduler can run it next to these calls.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.utils.interfaces.BatchOperation;

import java.util.Map;
import java.util.Set;

public interface OperationFrequencyServiceLocal extends BatchOperation{

    /**
     * Takes no arguments; the execution time must come from the implementation itself.
     */
    public void generateFrequencyExecution()throws Exception;
    
    public Set getListadoFrecuencias(Long adherenteId, Map params) throws Exception;
    
    public Map getOperationFrequencyCompleteDetail(Long id, Map pagingParams) throws Exception;
    
    public void deleteFrequency(Long frequencyId, Map params) throws Exception;
    
}
