// Stand-in for the EJBCA certificate-authority client API (not served): home of the IRaAdminSessionRemote session; the in-memory CA (se.anatom.ejbca.EJBCAEnMemoria) hands one out.
package se.anatom.ejbca.ra.raadmin;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface IRaAdminSessionHome {

    IRaAdminSessionRemote create() throws CreateException, RemoteException;
}
