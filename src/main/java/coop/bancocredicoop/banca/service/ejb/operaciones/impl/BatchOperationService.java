/*
 * Remote batch contract extending BatchOperation with a no-argument execute and one taking a
 * params Map; both can throw RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.operaciones.impl;

import com.dorberio.cbank.domain.utils.interfaces.BatchOperation;

import java.rmi.RemoteException;
import java.util.Map;

public interface BatchOperationService extends BatchOperation {

	public void execute() throws RemoteException;

	public void execute(Map params) throws RemoteException;
}
