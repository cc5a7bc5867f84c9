package coop.bancocredicoop.banca.service.ejb.component.impl;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Adds profile-function searches and a related-profile check on top of ProfileService.
 */
public interface OperatorProfileService extends ProfileService {
    /**
     * Invoca a searchProfileFunctions de la interface OperatorProfileSearcher
     * 
     * @param searchParameters
     * @return
     * @throws Exception
     * @throws RemoteException
     */
    public List searchProfileFunctions(Map searchParameters, Map otrosFiltros)
            throws Exception, RemoteException;

    /**
     * Invoca a searchProfileFunctionsAdministrables de esta misma clase
     * 
     * @param searchParameters
     * @return
     * @throws Exception
     * @throws RemoteException
     */
    public List searchProfileFunctionsAdministrables(Map searchParameters,
            Map otrosFiltros) throws Exception, RemoteException;

    /**
     * Tells whether some profile is related to the given profile name; the relation it checks is
     * not stated here.
     */
    public boolean existePerfilRelacionado(String perfil, Map otrosFiltros)
            throws RemoteException, Exception;
}
