// Stand-in for the EJBCA certificate-authority client API (not served): the ICAAdminSessionRemote calls the program makes; answered by se.anatom.ejbca.EJBCAEnMemoria.
package se.anatom.ejbca.ca.caadmin;

import java.rmi.RemoteException;
import java.util.HashMap;

import se.anatom.ejbca.log.Admin;

public interface ICAAdminSessionRemote {

    HashMap getCAIdToNameMap(Admin admin) throws RemoteException;
}
