// Stand-in for the EJBCA certificate-authority client API (not served): the revocation state of a certificate as the RA pages see it.
package se.anatom.ejbca.webdist.rainterface;

import java.util.Date;

import se.anatom.ejbca.ca.crl.RevokedCertInfo;

public class RevokedInfoView {

    private final RevokedCertInfo info;

    public RevokedInfoView(RevokedCertInfo info) {
        this.info = info;
    }

    public boolean isRevoked() {
        return info.getReason() != RevokedCertInfo.NOT_REVOKED;
    }

    public Date getRevocationDate() {
        return info.getRevocationDate();
    }
}
