/*
 * Contract for an authentication step that reports success as a boolean and exposes a JAAS
 * Subject.
 */
package com.dorberio.cbank.framework.security;

import javax.security.auth.Subject;

public interface IAuthenticationService {

	public static final String SUBJECT_SESSION_KEY = "subject_key";

    public boolean authenticate();

    public Subject getSubject();
}
