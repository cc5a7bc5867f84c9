// Stand-in for the EJBCA certificate-authority client API (not served): the IKeyRecoverySessionRemote calls the program makes; answered by se.anatom.ejbca.EJBCAEnMemoria.
package se.anatom.ejbca.keyrecovery;

import java.rmi.RemoteException;
import java.security.KeyPair;
import java.security.cert.X509Certificate;

import se.anatom.ejbca.log.Admin;

public interface IKeyRecoverySessionRemote {

    KeyRecoveryData keyRecovery(Admin admin, String username) throws RemoteException;

    boolean addKeyRecoveryData(Admin admin, X509Certificate certificate, String username, KeyPair keypair)
            throws RemoteException;
}
