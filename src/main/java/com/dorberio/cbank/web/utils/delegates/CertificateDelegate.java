package com.dorberio.cbank.web.utils.delegates;

import com.dorberio.cbank.framework.exceptions.security.ExceedsMaxCertifiablePCException;

import coop.bancocredicoop.banca.service.ejb.security.impl.CertificateService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Forwards each certificate operation unchanged to the CertificateService EJB found at
 * construction.
 */
public class CertificateDelegate implements CertificateService {

    /**
     * Certificate Service.
     */
    private CertificateService certificateEJB;

    public CertificateDelegate() throws ServiceException {
        init();
    }

    /**
     * Busca el EJB CertificateService.
     *
     * @throws ServiceException
     */
    private void init() throws ServiceException {
        // A lookup failure goes out as ServiceException from the constructor.
        this.certificateEJB = (CertificateService) ServiceLocator.getInstance()
                                                                 .getEJBInstance(CertificateService.class);
    }

    /**
     * Busca todos los certificados del adherente.
     *
     * @return
     *
     * @throws Exception
     */
    public List searchAllCertificateFor(Long idAdherente, Map loggerMap) throws Exception {
        return this.certificateEJB.searchAllCertificateFor(idAdherente, loggerMap);
    }

    /**
     * Crea un certificado.
     *
     * @param idAdherente el id del adherente
     * @param nombrePc el nombre de la pc
     * @param password la clave
     *
     * @return
     *
     * @throws RemoteException
     * @throws Exception
     * @throws ExceedsMaxCertifiablePCException
     */
    public byte[] createCertificate(Long idAdherente, String nombrePc, String password, Map loggerMap)
        throws RemoteException, Exception, ExceedsMaxCertifiablePCException {
        // The password goes straight to the EJB; ExceedsMaxCertifiablePCException is declared so
        // callers can catch it apart from Exception.
        return this.certificateEJB.createCertificate(idAdherente, nombrePc, password, loggerMap);
    }

    /**
     * Solicita un certificado.
     *
     * @param idAdherente el id del adherente
     * @param nombrePc el nombre de la pc
     * @param email el email
     *
     * @throws RemoteException
     * @throws Exception
     */
    public void requestCertificate(Long idAdherente, String nombrePc, String email, Map loggerMap)
        throws RemoteException, Exception {
        this.certificateEJB.requestCertificate(idAdherente, nombrePc, email, loggerMap);
    }

    /**
     * Cambia el email seguro.
     *
     * @param idAdherente el id del adherente
     * @param mail el email seguro
     *
     * @throws Exception
     */
    public void changeSafeMail(Long idAdherente, String mail, Map loggerMap) throws Exception {
        this.certificateEJB.changeSafeMail(idAdherente, mail, loggerMap);
    }

    /**
     * Busca los certificados instalados del adherente.
     *
     * @param idAdherente el id del adherente
     *
     * @return
     *
     * @throws Exception
     */
    public List searchAllInstalledCertificateFor(Long idAdherente, Map loggerMap)
        throws Exception {
        return this.certificateEJB.searchAllInstalledCertificateFor(idAdherente, loggerMap);
    }

    /**
     * Busca los certificados solicitados del adherente.
     *
     * @param idAdherente el id del adherente
     *
     * @return
     *
     * @throws Exception
     */
    public List searchAllRequestedCertificateFor(Long idAdherente, Map loggerMap) throws Exception {
        return this.certificateEJB.searchAllRequestedCertificateFor(idAdherente, loggerMap);
    }

    public void anularCertificate(Long idCertificate, Map loggerMap) throws Exception {
        certificateEJB.anularCertificate(idCertificate, loggerMap);
    }

    /**
     * The keys of the returned map are set by the EJB; this delegate does not read them.
     */
    public Map retrieveCertificate(Long idCertificate, Map loggerMap) throws Exception {
        return certificateEJB.retrieveCertificate(idCertificate, loggerMap);
    }

    /**
     * The motivo text is forwarded unchanged along with the id.
     */
    public void revokedCertificate(Long idCertificate, String motivo, Map loggerMap) throws Exception {
        certificateEJB.revokedCertificate(idCertificate, motivo, loggerMap);

    }

}
