/*
 * Declares the remote VEP batch contract: activateOperations plus whatever BatchOperationService
 * inherits.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import java.rmi.RemoteException;
import java.util.Map;

public interface VepOperationService extends BatchOperationService {

    public void activateOperations(Map parameters) throws RemoteException;
    
}
