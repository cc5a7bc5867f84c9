// Stand-in for the EJBCA certificate-authority client API (not served): an end entity as the CA keeps it.
package se.anatom.ejbca.ra;

import java.io.Serializable;

public class UserAdminData implements Serializable {

    public static final int STATUS_NEW = 10;
    public static final int STATUS_GENERATED = 40;
    public static final int STATUS_REVOKED = 50;
    public static final int STATUS_KEYRECOVERY = 70;

    private String username;
    private String password;
    private String subjectDN;
    private String subjectAltName;
    private String email;
    private int caid;
    private int status = STATUS_NEW;
    private boolean keyRecoverable;
    private int endEntityProfileId;
    private int certificateProfileId;
    private int type;
    private int tokenType;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getDN() { return subjectDN; }
    public void setDN(String subjectDN) { this.subjectDN = subjectDN; }
    public String getSubjectAltName() { return subjectAltName; }
    public void setSubjectAltName(String subjectAltName) { this.subjectAltName = subjectAltName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getCAId() { return caid; }
    public void setCAId(int caid) { this.caid = caid; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean getKeyRecoverable() { return keyRecoverable; }
    public void setKeyRecoverable(boolean keyRecoverable) { this.keyRecoverable = keyRecoverable; }
    public int getEndEntityProfileId() { return endEntityProfileId; }
    public void setEndEntityProfileId(int id) { this.endEntityProfileId = id; }
    public int getCertificateProfileId() { return certificateProfileId; }
    public void setCertificateProfileId(int id) { this.certificateProfileId = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getTokenType() { return tokenType; }
    public void setTokenType(int tokenType) { this.tokenType = tokenType; }
}
