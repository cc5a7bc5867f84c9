/*
 * Declares the remote contract for listing, requesting, cancelling, creating, retrieving and
 * revoking a user's certificates, and for changing the user's safe mail; every method takes a
 * trailing Map and declares both RemoteException and Exception.
 */
package coop.bancocredicoop.banca.service.ejb.security.impl;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface CertificateService {

     public List searchAllCertificateFor(Long userID, Map map) throws RemoteException, Exception;

     public List searchAllInstalledCertificateFor(Long userID, Map map) throws RemoteException, Exception;

     public List searchAllRequestedCertificateFor(Long userID, Map map) throws RemoteException, Exception;

     public void requestCertificate(Long userID, String subject, String certRequestPwd, Map map) throws RemoteException, Exception;

     public void anularCertificate(Long certificateRequestID, Map map) throws RemoteException, Exception;

     public void changeSafeMail(Long userID, String safeMail, Map map) throws RemoteException, Exception;

     /**
      * Keyed by the request id rather than a certificate id, and returns the result as raw bytes,
      * whereas retrieveCertificate takes a certificate id and returns a Map.
      */
     public byte[] createCertificate(Long certificateRequestID, String certificatePwd, String usernick, Map map) throws RemoteException, Exception;

     public Map retrieveCertificate(Long certificateID, Map map) throws RemoteException, Exception;

     public void revokedCertificate(Long userID, String password, Map map) throws RemoteException, Exception;

}
