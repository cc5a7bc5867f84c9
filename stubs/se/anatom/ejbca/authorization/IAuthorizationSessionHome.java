// Stand-in for the EJBCA certificate-authority client API (not served): home of the IAuthorizationSessionRemote session; the in-memory CA (se.anatom.ejbca.EJBCAEnMemoria) hands one out.
package se.anatom.ejbca.authorization;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface IAuthorizationSessionHome {

    IAuthorizationSessionRemote create() throws CreateException, RemoteException;
}
