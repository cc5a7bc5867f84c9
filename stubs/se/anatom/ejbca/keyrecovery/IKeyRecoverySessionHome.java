// Stand-in for the EJBCA certificate-authority client API (not served): home of the IKeyRecoverySessionRemote session; the in-memory CA (se.anatom.ejbca.EJBCAEnMemoria) hands one out.
package se.anatom.ejbca.keyrecovery;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface IKeyRecoverySessionHome {

    IKeyRecoverySessionRemote create() throws CreateException, RemoteException;
}
