// Stand-in for the EJBCA certificate-authority client API (not served): an end entity as the RA pages see it.
package se.anatom.ejbca.webdist.rainterface;

import java.io.Serializable;
import java.util.HashMap;

import se.anatom.ejbca.ra.UserAdminData;

public class UserView implements Serializable {

    private String username;
    private String password;
    private boolean clearTextPassword;
    private String subjectDN;
    private String subjectAltName;
    private String email;
    private int tokenType;
    private boolean administrator;
    private boolean keyRecoverable;
    private int endEntityProfileId;
    private int certificateProfileId;
    private int caid;
    private int hardTokenIssuerId;

    public UserView(HashMap caIdToNameMap) {
    }

    /**
     * This copy takes the name, DNs, email, token type, key recovery flag, profile ids and CA id,
     * but not the record's type, password or hard token issuer, and ignores the map. So
     * getAdministrator stays false, and getType gives 1 or 129 whatever type the record holds,
     * unlike EJBCA's UserView.
     */
    public UserView(UserAdminData data, HashMap caIdToNameMap) {
        username = data.getUsername();
        subjectDN = data.getDN();
        subjectAltName = data.getSubjectAltName();
        email = data.getEmail();
        tokenType = data.getTokenType();
        keyRecoverable = data.getKeyRecoverable();
        endEntityProfileId = data.getEndEntityProfileId();
        certificateProfileId = data.getCertificateProfileId();
        caid = data.getCAId();
    }

    /** User type bits: 1 end user, 64 administrator, 128 key recoverable. */
    public int getType() {
        return 1 | (administrator ? 64 : 0) | (keyRecoverable ? 128 : 0);
    }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public boolean getClearTextPassword() { return clearTextPassword; }
    public void setClearTextPassword(boolean clearTextPassword) { this.clearTextPassword = clearTextPassword; }
    public String getSubjectDN() { return subjectDN; }
    public void setSubjectDN(String subjectDN) { this.subjectDN = subjectDN; }
    public String getSubjectAltName() { return subjectAltName; }
    public void setSubjectAltName(String subjectAltName) { this.subjectAltName = subjectAltName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getTokenType() { return tokenType; }
    public void setTokenType(int tokenType) { this.tokenType = tokenType; }
    public boolean getAdministrator() { return administrator; }
    public void setAdministrator(boolean administrator) { this.administrator = administrator; }
    public boolean getKeyRecoverable() { return keyRecoverable; }
    public void setKeyRecoverable(boolean keyRecoverable) { this.keyRecoverable = keyRecoverable; }
    public int getEndEntityProfileId() { return endEntityProfileId; }
    public void setEndEntityProfileId(int id) { this.endEntityProfileId = id; }
    public int getCertificateProfileId() { return certificateProfileId; }
    public void setCertificateProfileId(int id) { this.certificateProfileId = id; }
    public int getCAId() { return caid; }
    public void setCAId(int caid) { this.caid = caid; }
    public int getHardTokenIssuerId() { return hardTokenIssuerId; }
}
