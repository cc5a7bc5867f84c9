package coop.bancocredicoop.banca.service.ejb.solicitud.impl;

import coop.bancocredicoop.banca.service.utilities.CRUDService;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Adds criteria-based search and searchAll to the CRUD operations; search returns null when
 * nothing matches.
 */
public interface TipoItemSolicitudService extends CRUDService {

    /**
     * Busca un dto por criteria
     *
     * @param dto persistent Object with criteria to search for.
     * @param attributes   information about the current application, host, port, user, etc.
     * @return  dto persistent object found. null if there is no result to return.
     */
    public DataTransferObject search(DataTransferObject dto, Map<?, ?> attributes)
        throws Exception;

    /**
     * Busca todos por un criterio
     *
     * @param dto persistent Object with criteria to search for.
     * @param attributes   information about the current application, host, port, user.
     * @return  Una List con todos los objetos dto que satisfagan el criterio.
     */
    public List<DataTransferObject> searchAll(DataTransferObject dto, Map<?, ?> attributes)
        throws RemoteException, Exception;
}
