/*
 * Declares remote generic create, read, update and delete over DataTransferObject values, with
 * each call also taking a Map of params. edit, store and both searches take a DataTransferObject,
 * while delete and canBeDeleted take a primitive long id, which cannot be null.
 */
package coop.bancocredicoop.banca.service.utilities;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface CRUDDTOService {

    void edit(DataTransferObject entity, Map<?, ?> params) throws RemoteException, Exception;

    void store(DataTransferObject entity, Map<?, ?> params) throws RemoteException, Exception;

    void delete(long id, Map<?, ?> params) throws RemoteException, Exception;

    /**
     * searchAll returns a List typed to DataTransferObject and search returns a single one, and
     * both take a criteria object of that same type.
     */
    List<DataTransferObject> searchAll(DataTransferObject criteria, Map<?, ?> params) throws RemoteException, Exception;

    DataTransferObject search(DataTransferObject criteria, Map<?, ?> params) throws RemoteException, Exception;

    boolean canBeDeleted(long id, Map<?, ?> params) throws RemoteException, Exception;

}
