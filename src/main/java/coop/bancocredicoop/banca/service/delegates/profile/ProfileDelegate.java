/*
 * Forwards profile operations to an EJB found through ServiceLocator when the delegate is
 * constructed. A failed lookup aborts construction with a RuntimeException, so no delegate is
 * built when the lookup throws. Most methods pass their arguments straight through and let
 * RemoteException and other exceptions propagate. searchFunctions alone converts a RemoteException
 * into an ApplicationException.
 */
package coop.bancocredicoop.banca.service.delegates.profile;

import com.dorberio.cbank.framework.exceptions.ApplicationException;

import coop.bancocredicoop.banca.service.ejb.component.impl.ProfileService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ProfileDelegate implements ProfileService {

	private static Logger logger = Logger.getLogger(ProfileDelegate.class);
						
	
	
	private ProfileService profileEJB;


	public ProfileDelegate() {
		super();
		this.init();
	}
	
	private void init() {
		try {
			profileEJB = (ProfileService)ServiceLocator.getInstance().getEJBInstance(ProfileService.class);
		} catch (ServiceException e) {
			logger.error("",e);
			// Wrapping in an unchecked exception lets the constructor fail without declaring
			// ServiceException; the error is logged first with an empty message.
			throw new RuntimeException(e);
		}
	}

	@Override
	public List searchFunctions(Map paramMap) throws Exception{
		// Catches only RemoteException; any other exception from the bean propagates unchanged.
		try {
			return this.profileEJB.searchFunctions(paramMap);
		} catch (RemoteException e) {
			logger.error("",e);
			// Keeps the remote message and the original exception as cause, so callers get an
			// application-level error type instead of a remote one.
			throw new ApplicationException(e.getMessage(),e);
		}
	}


	@Override
	public Map searchByBusinessPK(String businessPK,Map loggerMap)throws RemoteException,Exception{
		return this.profileEJB.searchByBusinessPK(businessPK, loggerMap);
	}


	@Override
	public boolean canBeDeleted(long profileId,Map loggerMap)throws RemoteException,Exception{
		// Only asks the bean; delete below does not run this check itself, so callers that need it
		// must invoke it first.
		return this.profileEJB.canBeDeleted(profileId, loggerMap);
	}
	


	@Override
	public void delete(long profileId,Map loggerMap)throws RemoteException,Exception{
		this.profileEJB.delete(profileId, loggerMap);
	}
	

	@Override
	public void edit(Map profile,Map loggerMap)throws RemoteException,Exception{
		this.profileEJB.edit(profile,loggerMap);
	}
	

	@Override
	public Map search(Map searchParameters,Map loggerMap)throws RemoteException,Exception{
		return this.profileEJB.search(searchParameters,loggerMap);
	}
	

	@Override
	public List searchAll(Map searchParameters,Map loggerMap)throws RemoteException,Exception{
		return this.profileEJB.searchAll(searchParameters,loggerMap);
	}


	@Override
	public void store(Map profile,Map loggerMap)throws RemoteException,Exception{
		this.profileEJB.store(profile,loggerMap);
	}


	@Override
	public boolean existCode(String code, String id, Map loggerMap) throws RemoteException, Exception {
		return this.profileEJB.existCode(code, id, loggerMap);
	}

	@Override
	public boolean alreadyMappedProfile(String code, Map loggerMap) throws RemoteException, Exception {
		return this.profileEJB.alreadyMappedProfile(code, loggerMap);
	}
	

}
