// Stand-in for the EJBCA certificate-authority client API (not served): home of the ICertificateStoreSessionRemote session; the in-memory CA (se.anatom.ejbca.EJBCAEnMemoria) hands one out.
package se.anatom.ejbca.ca.store;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface ICertificateStoreSessionHome {

    ICertificateStoreSessionRemote create() throws CreateException, RemoteException;
}
