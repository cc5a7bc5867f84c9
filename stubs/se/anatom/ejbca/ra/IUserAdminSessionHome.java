// Stand-in for the EJBCA certificate-authority client API (not served): home of the IUserAdminSessionRemote session; the in-memory CA (se.anatom.ejbca.EJBCAEnMemoria) hands one out.
package se.anatom.ejbca.ra;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface IUserAdminSessionHome {

    IUserAdminSessionRemote create() throws CreateException, RemoteException;
}
