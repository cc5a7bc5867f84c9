// Stand-in for the EJBCA certificate-authority client API (not served): the administrator a call is made as.
package se.anatom.ejbca.log;

import java.io.Serializable;

public class Admin implements Serializable {

    private final int adminType;
    private final String adminData;

    public Admin(int adminType, String adminData) {
        this.adminType = adminType;
        this.adminData = adminData;
    }
}
