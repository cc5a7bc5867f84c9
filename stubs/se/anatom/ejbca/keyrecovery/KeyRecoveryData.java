// Stand-in for the EJBCA certificate-authority client API (not served): a key pair kept for recovery.
package se.anatom.ejbca.keyrecovery;

import java.io.Serializable;
import java.security.KeyPair;

public class KeyRecoveryData implements Serializable {

    private final KeyPair keyPair;

    public KeyRecoveryData(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }
}
