// Stand-in for the EJBCA certificate-authority server (not served): a small in-memory CA. It makes
// its own self-signed root (name from the system property ca.server.name, default ManagementCA)
// on first use, keeps the end entities the program registers, signs their certificates with
// BouncyCastle, records revocations and kept key pairs, and answers every query from that state.
// homes() gives the session homes under the JNDI names EJBCALocator looks up; bind(Context) binds
// them into a naming context.
package se.anatom.ejbca;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.DuplicateKeyException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import se.anatom.ejbca.authorization.IAuthorizationSessionHome;
import se.anatom.ejbca.authorization.IAuthorizationSessionRemote;
import se.anatom.ejbca.ca.caadmin.ICAAdminSessionHome;
import se.anatom.ejbca.ca.caadmin.ICAAdminSessionRemote;
import se.anatom.ejbca.ca.crl.RevokedCertInfo;
import se.anatom.ejbca.ca.exception.AuthLoginException;
import se.anatom.ejbca.ca.exception.AuthStatusException;
import se.anatom.ejbca.ca.sign.ISignSessionHome;
import se.anatom.ejbca.ca.sign.ISignSessionRemote;
import se.anatom.ejbca.ca.store.ICertificateStoreSessionHome;
import se.anatom.ejbca.ca.store.ICertificateStoreSessionRemote;
import se.anatom.ejbca.keyrecovery.IKeyRecoverySessionHome;
import se.anatom.ejbca.keyrecovery.IKeyRecoverySessionRemote;
import se.anatom.ejbca.keyrecovery.KeyRecoveryData;
import se.anatom.ejbca.log.Admin;
import se.anatom.ejbca.ra.IUserAdminSessionHome;
import se.anatom.ejbca.ra.IUserAdminSessionRemote;
import se.anatom.ejbca.ra.UserAdminData;
import se.anatom.ejbca.ra.raadmin.GlobalConfiguration;
import se.anatom.ejbca.ra.raadmin.IRaAdminSessionHome;
import se.anatom.ejbca.ra.raadmin.IRaAdminSessionRemote;
import se.anatom.ejbca.util.CertTools;
import se.anatom.ejbca.util.KeyTools;
import se.anatom.ejbca.util.query.Query;

public class EJBCAEnMemoria implements ICAAdminSessionRemote, ISignSessionRemote, IKeyRecoverySessionRemote,
        IRaAdminSessionRemote, IUserAdminSessionRemote, IAuthorizationSessionRemote, ICertificateStoreSessionRemote {

    /** The only end-entity profile this CA has. */
    public static final int END_ENTITY_PROFILE = 1;
    static final long DAY = 24L * 60 * 60 * 1000;

    private static EJBCAEnMemoria instance;

    private final String caName = System.getProperty("ca.server.name", "ManagementCA");
    private final int caid = caName.hashCode();
    private final KeyPair caKeys;
    private final X509Certificate caCert;
    private final Map<String, UserAdminData> users = new LinkedHashMap<String, UserAdminData>();
    private final Map<String, List<X509Certificate>> certificates = new HashMap<String, List<X509Certificate>>();
    private final Map<BigInteger, RevokedCertInfo> revocations = new HashMap<BigInteger, RevokedCertInfo>();
    private final Map<String, KeyRecoveryData> recoverable = new HashMap<String, KeyRecoveryData>();
    private long serial = System.currentTimeMillis();

    public static synchronized EJBCAEnMemoria getInstance() {
        if (instance == null) {
            instance = new EJBCAEnMemoria();
        }
        return instance;
    }

    private EJBCAEnMemoria() {
        try {
            CertTools.installBCProvider();
            caKeys = KeyTools.genKeys(2048);
            X500Principal dn = new X500Principal("CN=" + caName);
            caCert = sign(dn, caKeys.getPublic(), 3650, true);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the CA", e);
        }
    }

    private synchronized X509Certificate sign(X500Principal subject, PublicKey key, int days, boolean ca) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.valueOf(++serial));
        generator.setIssuerDN(caCert != null ? caCert.getSubjectX500Principal() : subject);
        generator.setSubjectDN(subject);
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + days * DAY));
        generator.setPublicKey(key);
        generator.setSignatureAlgorithm("SHA256WithRSAEncryption");
        generator.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(ca));
        return generator.generate(caKeys.getPrivate(), "BC");
    }

    /** The session homes under the names EJBCALocator looks up. */
    public static Map<String, Object> homes() {
        Map<String, Object> homes = new LinkedHashMap<String, Object>();
        homes.put("CAAdminSession", new ICAAdminSessionHome() {
            public ICAAdminSessionRemote create() {
                return getInstance();
            }
        });
        homes.put("RSASignSession", new ISignSessionHome() {
            public ISignSessionRemote create() {
                return getInstance();
            }
        });
        homes.put("KeyRecoverySession", new IKeyRecoverySessionHome() {
            public IKeyRecoverySessionRemote create() {
                return getInstance();
            }
        });
        homes.put("RaAdminSession", new IRaAdminSessionHome() {
            public IRaAdminSessionRemote create() {
                return getInstance();
            }
        });
        homes.put("UserAdminSession", new IUserAdminSessionHome() {
            public IUserAdminSessionRemote create() {
                return getInstance();
            }
        });
        homes.put("AuthorizationSession", new IAuthorizationSessionHome() {
            public IAuthorizationSessionRemote create() {
                return getInstance();
            }
        });
        homes.put("CertificateStoreSession", new ICertificateStoreSessionHome() {
            public ICertificateStoreSessionRemote create() {
                return getInstance();
            }
        });
        return homes;
    }

    public static void bind(Context context) throws NamingException {
        for (Map.Entry<String, Object> home : homes().entrySet()) {
            context.rebind(home.getKey(), home.getValue());
        }
    }

    // ---- CA administration, authorization, RA settings
    public HashMap getCAIdToNameMap(Admin admin) {
        HashMap map = new HashMap();
        map.put(Integer.valueOf(caid), caName);
        return map;
    }

    /**
     * This stub ignores the admin and always returns its one CA id, unlike EJBCA, which returns
     * only the CAs the admin is authorized to.
     */
    public Collection getAuthorizedCAIds(Admin admin) {
        return new ArrayList<Integer>(Collections.singletonList(Integer.valueOf(caid)));
    }

    /**
     * This stub ignores the admin and the privilege string and always returns profile 1, unlike
     * EJBCA, which filters profiles by the admin's access rules.
     */
    public Collection getAuthorizedEndEntityProfileIds(Admin admin, String rapriviledge) {
        return new ArrayList<Integer>(Collections.singletonList(Integer.valueOf(END_ENTITY_PROFILE)));
    }

    public Collection getAuthorizedEndEntityProfileIds(Admin admin) {
        return getAuthorizedEndEntityProfileIds(admin, null);
    }

    /**
     * This stub builds a fresh default configuration on each call, unlike EJBCA, which loads the
     * stored one. Only key recovery is set, and it is on only when the system property
     * ca.stub.keyRecovery is "true".
     */
    public GlobalConfiguration loadGlobalConfiguration(Admin admin) {
        GlobalConfiguration configuration = new GlobalConfiguration();
        configuration.setEnableKeyRecovery(Boolean.getBoolean("ca.stub.keyRecovery"));
        return configuration;
    }

    // ---- end entities
    public synchronized void addUser(Admin admin, String username, String password, String subjectdn, String subjectaltname,
            String email, boolean clearpwd, int endentityprofileid, int certificateprofileid, int type, int tokentype,
            int hardwaretokenissuerid, int caid) throws DuplicateKeyException {
        // This stub does no authorization check and does not validate the data against the
        // end-entity or certificate profile, unlike EJBCA. It only rejects a duplicate user name.
        if (users.containsKey(username)) {
            throw new DuplicateKeyException("User " + username + " already exists");
        }
        UserAdminData data = new UserAdminData();
        data.setUsername(username);
        data.setPassword(password);
        data.setDN(CertTools.stringToBCDNString(subjectdn));
        data.setSubjectAltName(subjectaltname);
        data.setEmail(email);
        data.setEndEntityProfileId(endentityprofileid);
        data.setCertificateProfileId(certificateprofileid);
        data.setType(type);
        data.setTokenType(tokentype);
        data.setKeyRecoverable((type & 128) != 0);
        data.setCAId(caid);
        users.put(username, data);
    }

    public synchronized UserAdminData findUser(Admin admin, String username) {
        return users.get(username);
    }

    public synchronized void deleteUser(Admin admin, String username) {
        users.remove(username);
    }

    public synchronized Collection query(Admin admin, Query query, String caauthorizationstring, String endentityprofilestring) {
        List<UserAdminData> result = new ArrayList<UserAdminData>();
        for (UserAdminData data : users.values()) {
            boolean match = true;
            for (int i = 0; i < query.size(); i++) {
                // This stub applies only user-name conditions and ignores every other match type
                // and both authorization strings, unlike EJBCA, which honours them.
                if (query.getMatchWith(i) == Query.MATCH_WITH_USERNAME && !data.getUsername().equals(query.getValue(i))) {
                    match = false;
                }
            }
            if (match) {
                result.add(data);
            }
        }
        return result;
    }

    public synchronized void revokeCert(Admin admin, BigInteger certserno, String issuerdn, String username, int reason) {
        if (CertTools.stringToBCDNString(issuerdn).equals(caCert.getSubjectX500Principal().getName())) {
            revocations.put(certserno, new RevokedCertInfo(certserno, new Date(), reason));
            UserAdminData data = users.get(username);
            if (data != null) {
                data.setStatus(UserAdminData.STATUS_REVOKED);
            }
        }
    }

    // ---- signing
    public synchronized Certificate createCertificate(Admin admin, String username, String password, PublicKey pk)
            throws RemoteException, AuthLoginException, AuthStatusException {
        UserAdminData data = users.get(username);
        if (data == null || data.getPassword() == null || !data.getPassword().equals(password)) {
            throw new AuthLoginException("Wrong user name or password for " + username);
        }
        if (data.getStatus() != UserAdminData.STATUS_NEW && data.getStatus() != UserAdminData.STATUS_KEYRECOVERY) {
            throw new AuthStatusException("User " + username + " has status " + data.getStatus());
        }
        try {
            // This stub always gives 365 days of validity and only a basic-constraints extension,
            // unlike EJBCA, which takes validity and extensions from the certificate profile.
            X509Certificate cert = sign(new X500Principal(data.getDN()), pk, 365, false);
            List<X509Certificate> list = certificates.get(username);
            if (list == null) {
                list = new ArrayList<X509Certificate>();
                certificates.put(username, list);
            }
            list.add(cert);
            data.setStatus(UserAdminData.STATUS_GENERATED);
            return cert;
        } catch (Exception e) {
            throw new RemoteException("Cannot sign the certificate of " + username, e);
        }
    }

    public Collection getCertificateChain(Admin admin, int caid) {
        // This stub ignores caid and always returns the chain of its single self-signed root.
        return new ArrayList<Certificate>(Collections.singletonList(caCert));
    }

    // ---- certificate store
    public synchronized RevokedCertInfo isRevoked(Admin admin, String issuerdn, BigInteger serno) {
        if (!CertTools.stringToBCDNString(issuerdn).equals(caCert.getSubjectX500Principal().getName())) {
            return null;
        }
        RevokedCertInfo revoked = revocations.get(serno);
        if (revoked != null) {
            return revoked;
        }
        for (List<X509Certificate> list : certificates.values()) {
            for (X509Certificate cert : list) {
                if (cert.getSerialNumber().equals(serno)) {
                    return new RevokedCertInfo(serno, null, RevokedCertInfo.NOT_REVOKED);
                }
            }
        }
        return null;
    }

    public synchronized Collection findCertificatesByUsername(Admin admin, String username) {
        List<X509Certificate> list = certificates.get(username);
        return list != null ? new ArrayList<X509Certificate>(list) : new ArrayList<X509Certificate>();
    }

    // ---- key recovery
    public synchronized KeyRecoveryData keyRecovery(Admin admin, String username) {
        return recoverable.get(username);
    }

    public synchronized boolean addKeyRecoveryData(Admin admin, X509Certificate certificate, String username, KeyPair keypair) {
        // This stub ignores the certificate, keeps one key pair per user name, overwriting any
        // earlier one, and always returns true.
        recoverable.put(username, new KeyRecoveryData(keypair));
        return true;
    }
}
