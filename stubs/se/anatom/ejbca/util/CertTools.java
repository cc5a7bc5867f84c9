// Stand-in for the EJBCA certificate-authority client API (not served): certificate and DN helpers, on BouncyCastle and the JDK.
package se.anatom.ejbca.util;

import java.security.Security;
import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class CertTools {

    private CertTools() {
    }

    public static synchronized void installBCProvider() {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /** A DN in one written form (RFC 2253), whatever spacing it came with. */
    public static String stringToBCDNString(String dn) {
        return new X500Principal(dn).getName();
    }

    public static String getIssuerDN(X509Certificate cert) {
        return cert.getIssuerX500Principal().getName();
    }

    public static String getSubjectDN(X509Certificate cert) {
        return cert.getSubjectX500Principal().getName();
    }

    public static boolean isSelfSigned(X509Certificate cert) {
        if (!cert.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
            return false;
        }
        try {
            cert.verify(cert.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The value of the first part of the DN with that name (e.g. CN), or null. */
    public static String getPartFromDN(String dn, String part) {
        try {
            // LdapName lists RDNs right to left, so this returns the last match in the DN string,
            // unlike EJBCA, which scans from the left.
            for (Rdn rdn : new LdapName(dn).getRdns()) {
                if (rdn.getType().equalsIgnoreCase(part)) {
                    return rdn.getValue().toString();
                }
            }
        } catch (InvalidNameException e) {
            return null;
        }
        return null;
    }
}
