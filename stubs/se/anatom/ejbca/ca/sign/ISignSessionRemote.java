// Stand-in for the EJBCA certificate-authority client API (not served): the ISignSessionRemote calls the program makes; answered by se.anatom.ejbca.EJBCAEnMemoria.
package se.anatom.ejbca.ca.sign;

import java.rmi.RemoteException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Collection;

import se.anatom.ejbca.ca.exception.AuthLoginException;
import se.anatom.ejbca.ca.exception.AuthStatusException;
import se.anatom.ejbca.log.Admin;

public interface ISignSessionRemote {

    Certificate createCertificate(Admin admin, String username, String password, PublicKey pk)
            throws RemoteException, AuthLoginException, AuthStatusException;

    Collection getCertificateChain(Admin admin, int caid) throws RemoteException;
}
