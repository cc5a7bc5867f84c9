// Stand-in for the EJBCA certificate-authority client API (not served): the ICertificateStoreSessionRemote calls the program makes; answered by se.anatom.ejbca.EJBCAEnMemoria.
package se.anatom.ejbca.ca.store;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Collection;

import se.anatom.ejbca.ca.crl.RevokedCertInfo;
import se.anatom.ejbca.log.Admin;

public interface ICertificateStoreSessionRemote {

    RevokedCertInfo isRevoked(Admin admin, String issuerdn, BigInteger serno) throws RemoteException;

    Collection findCertificatesByUsername(Admin admin, String username) throws RemoteException;
}
