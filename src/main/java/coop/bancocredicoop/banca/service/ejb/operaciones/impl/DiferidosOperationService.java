/*
 * Remote contract that adds activateOperations, taking a params Map, to the remote batch contract.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import java.rmi.RemoteException;
import java.util.Map;

public interface DiferidosOperationService extends BatchOperationService{

	public void activateOperations(Map params) throws RemoteException;

}
