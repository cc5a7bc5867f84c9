/*
 * Mirrors the remote certificate contract method for method, with the trailing Map named loggerMap
 * and only Exception declared, so callers need not handle RemoteException.
 */
package coop.bancocredicoop.banca.service.ejb.security.impl;

import java.util.List;
import java.util.Map;

/**
 * Local
 *
 */
public interface CertificateServiceLocal {

     /**
      * The three search methods return raw Lists, so element types are not checked at compile time
      * and callers must cast.
      */
     public List searchAllCertificateFor(Long userID, Map loggerMap) throws Exception;

     public List searchAllInstalledCertificateFor(Long userID, Map loggerMap) throws Exception;

     public List searchAllRequestedCertificateFor(Long userID, Map loggerMap) throws Exception;

     public void requestCertificate(Long userID, String subject, String certRequestPwd, Map loggerMap) throws Exception;

     public void anularCertificate(Long certificateRequestID, Map loggerMap) throws Exception;

     public void changeSafeMail(Long userID, String safeMail, Map loggerMap) throws Exception;

     public byte[] createCertificate(Long certificateRequestID, String certificatePwd, String usernick, Map loggerMap) throws Exception;

     public Map retrieveCertificate(Long certificateID, Map loggerMap) throws Exception;

     public void revokedCertificate(Long userID, String password, Map loggerMap) throws Exception;

}
