// Stand-in for the EJBCA certificate-authority client API (not served): a certificate as the RA pages see it.
package se.anatom.ejbca.webdist.rainterface;

import java.security.cert.X509Certificate;
import java.util.Date;

public class CertificateView {

    private final X509Certificate certificate;
    private final RevokedInfoView revokedInfo;
    private final String username;

    public CertificateView(X509Certificate certificate, RevokedInfoView revokedInfo, String username) {
        this.certificate = certificate;
        this.revokedInfo = revokedInfo;
        this.username = username;
    }

    public Date getValidFrom() {
        return certificate.getNotBefore();
    }

    public Date getValidTo() {
        return certificate.getNotAfter();
    }

    public boolean isRevoked() {
        return revokedInfo != null && revokedInfo.isRevoked();
    }

    public String getUsername() {
        return username;
    }
}
