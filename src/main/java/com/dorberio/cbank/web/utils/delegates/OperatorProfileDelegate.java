/*
 * Forwards operator-profile operations to a remote profile service that is located once in the
 * constructor through the service locator. Methods pass their arguments through and return the
 * service's result unchanged, with one exception. searchFunctions catches RemoteException, prints
 * its stack trace and rethrows it wrapped in ApplicationException, while the other methods let
 * RemoteException reach the caller directly.
 */
package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.ApplicationException;

import coop.bancocredicoop.banca.service.ejb.component.impl.OperatorProfileService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class OperatorProfileDelegate implements OperatorProfileService {

    /**
     * Assigned by init during construction and read by every method; the delegate holds no other
     * state.
     */
    private OperatorProfileService profileEJB;

    public OperatorProfileDelegate() throws ServiceException {
        init();
    }

    private void init() throws ServiceException {
        profileEJB = (OperatorProfileService) ServiceLocator.getInstance().getEJBInstance( OperatorProfileService.class);
    }

    /**
     * For this method, callers receive an ApplicationException carrying the remote message and the
     * original RemoteException as its cause instead of the RemoteException itself. Any other
     * exception from the service propagates unchanged.
     */
    public List searchFunctions(Map loggerData) throws Exception {
        try {
            return profileEJB.searchFunctions(loggerData);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ApplicationException(e.getMessage(), e);
        }
    }


    /**
     * Looks up a profile by a String business key, unlike delete and canBeDeleted, which identify
     * the profile by a primitive long component id.
     */
    public Map searchByBusinessPK(String searchedPK, Map loggerData)
        throws RemoteException, Exception
        {
        return profileEJB.searchByBusinessPK(searchedPK, loggerData);
    }


    public boolean canBeDeleted(long componentId, Map loggerData)
        throws RemoteException, Exception
        {
        return profileEJB.canBeDeleted(componentId, loggerData);
        }

    public void delete(long detailComponentTableId, Map loggerData)
        throws RemoteException, Exception {
        profileEJB.delete(detailComponentTableId, loggerData);
    }

    public void edit(Map map, Map loggerData) throws RemoteException, Exception {
        profileEJB.edit(map, loggerData);
    }

    public Map search(Map params, Map loggerData) throws RemoteException, Exception {
        return profileEJB.search(params, loggerData);
    }

    public List searchAll(Map params, Map loggerData) throws RemoteException, Exception {
        return profileEJB.searchAll(params, loggerData);
    }

    public void store(Map map, Map loggerData) throws RemoteException, Exception {
        profileEJB.store(map, loggerData);
    }

    /**
     * The adherent id travels as a String alongside the code, and the service's boolean answer is
     * returned as is.
     */
    public boolean existCode(String code, String adherenttId, Map loggerData)
        throws RemoteException, Exception {
        return profileEJB.existCode(code, adherenttId, loggerData);
    }

    public List searchProfileFunctions(Map searchParameters, Map loggerData)
        throws RemoteException, Exception {
        return profileEJB.searchProfileFunctions(searchParameters, loggerData);
    }

    /**
     * Takes the same kind of parameter map as searchProfileFunctions but is routed to a separate
     * service method.
     */
    public List searchProfileFunctionsAdministrables(Map searchParameters, Map loggerData)
        throws RemoteException, Exception {
        return profileEJB.searchProfileFunctionsAdministrables(searchParameters, loggerData);
    }
    
    /**
     * Takes the operator id as a String and returns the service's primitive boolean, so no null
     * can come back from this call.
     */
    public boolean alreadyMappedProfile(String idOperator, Map loggerData) throws Exception {
    	return profileEJB.alreadyMappedProfile(idOperator, loggerData);
	}

	public boolean existePerfilRelacionado(String code, Map loggerData)
	throws Exception { 
		return profileEJB.existePerfilRelacionado(code, loggerData);
	}
}
