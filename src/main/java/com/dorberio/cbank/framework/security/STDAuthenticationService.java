/*
 * Wraps a JAAS login for one user id and password. authenticate runs a LoginContext under the
 * configuration entry "BCCLBI", feeding the stored credentials through UPCallBackHandler, and
 * reports the outcome as a boolean. getSubject independently builds a read-only Subject whose
 * principal and credential sets are empty.
 */
package com.dorberio.cbank.framework.security;

import com.dorberio.cbank.framework.security.loginmodule.UPCallBackHandler;

import java.util.HashSet;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class STDAuthenticationService implements IAuthenticationService {

    private String uid;

    private String password;

    /**
     * Holds the context from the latest authenticate call; getSubject does not read it.
     */
    private LoginContext lc = null;

    public STDAuthenticationService(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    public boolean authenticate() {
        try {
            lc = new LoginContext("BCCLBI", new UPCallBackHandler(uid, password));
            // Attempt authentication
            lc.login();

        } catch (LoginException le) {
            // Any LoginException, including rejected credentials or a missing configuration entry,
            // becomes false instead of propagating.
            return false;
        }

        return true;

    }

    public Subject getSubject() {

        Set pri = buildPrincipals();
        Set pubCre = new HashSet();
        Set priCred = new HashSet();
        // The true argument makes the Subject read-only, so its sets cannot be changed afterwards.
        Subject subject = new Subject(true, pri, pubCre, priCred);

        return subject;

    }

    private Set buildPrincipals() {
        Set principals = new HashSet();
        return principals;
    }

    private Set buildPubCredencials() {
        Set pubCredencials = new HashSet();
        return pubCredencials;
    }

    private Set buildPrivCredencials() {
        Set privCredencials = new HashSet();

        return privCredencials;
    }
}
