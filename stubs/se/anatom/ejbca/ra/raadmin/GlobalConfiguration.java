// Stand-in for the EJBCA certificate-authority client API (not served): the CA's global settings the program reads.
package se.anatom.ejbca.ra.raadmin;

import java.io.Serializable;

public class GlobalConfiguration implements Serializable {

    private boolean enableKeyRecovery;

    public boolean getEnableKeyRecovery() {
        return enableKeyRecovery;
    }

    public void setEnableKeyRecovery(boolean enableKeyRecovery) {
        this.enableKeyRecovery = enableKeyRecovery;
    }
}
