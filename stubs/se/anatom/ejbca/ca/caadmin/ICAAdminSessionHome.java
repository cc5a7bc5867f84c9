// Stand-in for the EJBCA certificate-authority client API (not served): home of the ICAAdminSessionRemote session; the in-memory CA (se.anatom.ejbca.EJBCAEnMemoria) hands one out.
package se.anatom.ejbca.ca.caadmin;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface ICAAdminSessionHome {

    ICAAdminSessionRemote create() throws CreateException, RemoteException;
}
