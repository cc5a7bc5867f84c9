// Stand-in for the EJBCA certificate-authority client API (not served): revocation state of a certificate; reason -1 means not revoked.
package se.anatom.ejbca.ca.crl;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

public class RevokedCertInfo implements Serializable {

    public static final int NOT_REVOKED = -1;

    private final BigInteger serialNumber;
    private final Date revocationDate;
    private final int reason;

    public RevokedCertInfo(BigInteger serialNumber, Date revocationDate, int reason) {
        this.serialNumber = serialNumber;
        this.revocationDate = revocationDate;
        this.reason = reason;
    }

    public Date getRevocationDate() {
        return revocationDate;
    }

    public int getReason() {
        return reason;
    }
}
