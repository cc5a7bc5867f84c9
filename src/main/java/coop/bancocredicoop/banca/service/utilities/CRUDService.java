/*
 * Declares remote create, read, update and delete operations over raw Maps instead of
 * DataTransferObject, with a raw Map of params on each call.
 */
package coop.bancocredicoop.banca.service.utilities;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface CRUDService {

    void edit(Map entity, Map params) throws RemoteException, Exception;

    void store(Map entity, Map params) throws RemoteException, Exception;

    void delete(long id, Map params) throws RemoteException, Exception;

    List searchAll(Map criteria, Map params) throws RemoteException, Exception;

    Map search(Map criteria, Map params) throws RemoteException, Exception;

    boolean canBeDeleted(long id, Map params) throws RemoteException, Exception;

}
