// Stand-in for the EJBCA certificate-authority client API (not served): the IRaAdminSessionRemote calls the program makes; answered by se.anatom.ejbca.EJBCAEnMemoria.
package se.anatom.ejbca.ra.raadmin;

import java.rmi.RemoteException;
import java.util.Collection;

import se.anatom.ejbca.log.Admin;

public interface IRaAdminSessionRemote {

    GlobalConfiguration loadGlobalConfiguration(Admin admin) throws RemoteException;

    Collection getAuthorizedEndEntityProfileIds(Admin admin) throws RemoteException;
}
