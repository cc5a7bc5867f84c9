// Stand-in for the EJBCA certificate-authority client API (not served): the IAuthorizationSessionRemote calls the program makes; answered by se.anatom.ejbca.EJBCAEnMemoria.
package se.anatom.ejbca.authorization;

import java.rmi.RemoteException;
import java.util.Collection;

import se.anatom.ejbca.log.Admin;

public interface IAuthorizationSessionRemote {

    Collection getAuthorizedCAIds(Admin admin) throws RemoteException;

    Collection getAuthorizedEndEntityProfileIds(Admin admin, String rapriviledge) throws RemoteException;
}
