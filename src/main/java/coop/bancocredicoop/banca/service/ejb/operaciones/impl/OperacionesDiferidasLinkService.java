/*
 * Declares the remote contract for deferred link operations: activating them in bulk, processing
 * one online transfer by id, searching candidate operation ids and activating those still in
 * processing. It extends BatchOperationService, so batch callers can drive it too.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface OperacionesDiferidasLinkService extends BatchOperationService  {

    public void activateOperations(Map params) throws RemoteException;
    
    /**
     * The Boolean flag is passed straight through with the id; the result is a Long.
     */
    public Long procesarOperacionTransferenciaOnline(Long idOperacion, Boolean anularTransacion) throws Exception;
    
    public List<Long> buscarOperaciones(Map params);
    
    public void activarOperacionesEnProcesamiento(Map params) throws ServiceException;
    
}
