package coop.bancocredicoop.login;

import java.io.Serializable;

/**
 * The credentials a call to another bank system (e.g. the BPM server) is made with.
 */
public class SecurityToken implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only a user name is carried; no other credential is held here.
     */
    private String user;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
