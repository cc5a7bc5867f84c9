// Stand-in for the EJBCA certificate-authority client API (not served): key generation and key stores.
package se.anatom.ejbca.util;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public final class KeyTools {

    private KeyTools() {
    }

    public static KeyPair genKeys(int keylength) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(keylength);
        return generator.generateKeyPair();
    }

    private static Certificate[] chain(X509Certificate cert, Certificate[] cachain) {
        Certificate[] chain = new Certificate[cachain.length + 1];
        chain[0] = cert;
        System.arraycopy(cachain, 0, chain, 1, cachain.length);
        return chain;
    }

    public static KeyStore createP12(String alias, PrivateKey privKey, X509Certificate cert, Certificate[] cachain)
            throws Exception {
        CertTools.installBCProvider();
        KeyStore store = KeyStore.getInstance("PKCS12", "BC");
        store.load(null, null);
        store.setKeyEntry(alias, privKey, null, chain(cert, cachain));
        return store;
    }

    public static KeyStore createJKS(String alias, PrivateKey privKey, String password, X509Certificate cert,
            Certificate[] cachain) throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        store.load(null, null);
        store.setKeyEntry(alias, privKey, password.toCharArray(), chain(cert, cachain));
        return store;
    }
}
