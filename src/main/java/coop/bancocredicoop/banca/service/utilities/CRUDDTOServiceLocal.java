/*
 * Declares the local counterpart of CRUDDTOService with identical signatures, including
 * RemoteException in every throws clause.
 */
package coop.bancocredicoop.banca.service.utilities;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface CRUDDTOServiceLocal {

    void edit(DataTransferObject entity, Map<?, ?> params) throws RemoteException, Exception;

    void store(DataTransferObject entity, Map<?, ?> params) throws RemoteException, Exception;

    void delete(long id, Map<?, ?> params) throws RemoteException, Exception;

    List<DataTransferObject> searchAll(DataTransferObject criteria, Map<?, ?> params) throws RemoteException, Exception;

    DataTransferObject search(DataTransferObject criteria, Map<?, ?> params) throws RemoteException, Exception;

    boolean canBeDeleted(long id, Map<?, ?> params) throws RemoteException, Exception;

}
