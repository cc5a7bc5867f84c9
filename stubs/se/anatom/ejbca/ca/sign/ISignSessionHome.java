// Stand-in for the EJBCA certificate-authority client API (not served): home of the ISignSessionRemote session; the in-memory CA (se.anatom.ejbca.EJBCAEnMemoria) hands one out.
package se.anatom.ejbca.ca.sign;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface ISignSessionHome {

    ISignSessionRemote create() throws CreateException, RemoteException;
}
