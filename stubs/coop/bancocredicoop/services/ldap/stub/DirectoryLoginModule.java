// Stand-in for the login module of the JAAS application policy "BCCLBI" that JBoss held in its
// login configuration (not served): checks a user and password against the users' directory of the
// "ldap" settings (LDAPSettings), where the program keeps each user as uid=<uid>, <CredicoopBranch>
// with userpassword the MD5 digest of the password (PasswordAdmin). Named in login.conf.
package coop.bancocredicoop.services.ldap.stub;

import com.dorberio.cbank.framework.security.LDAPSettings;
import com.dorberio.cbank.framework.security.loginmodule.BasicLoginModule;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

public class DirectoryLoginModule extends BasicLoginModule {

    private boolean succeeded;

    public boolean login() throws LoginException {
        NameCallback name = new NameCallback("uid");
        PasswordCallback password = new PasswordCallback("password", false);
        try {
            callbackHandler.handle(new Callback[] { name, password });
        } catch (Exception e) {
            throw new LoginException(e.toString());
        }
        char[] typed = password.getPassword() == null ? new char[0] : password.getPassword();
        try {
            DirContext directory = new InitialDirContext(LDAPSettings.getInstance().getEnv());
            try {
                BasicAttributes match = new BasicAttributes(true);
                match.put("uid", name.getName());
                NamingEnumeration<SearchResult> users = directory.search(
                        LDAPSettings.getInstance().getCredicoopBranch(), match, new String[] { "userpassword" });
                if (!users.hasMore()) {
                    throw new FailedLoginException("No such user: " + name.getName());
                }
                Attribute stored = users.next().getAttributes().get("userpassword");
                Object value = stored == null ? null : stored.get();
                byte[] digest = MessageDigest.getInstance("MD5")
                        .digest(new String(typed).getBytes(LDAPSettings.DEFAULT_CHARSET));
                byte[] kept = value instanceof byte[] ? (byte[]) value
                        : value == null ? null : value.toString().getBytes(LDAPSettings.DEFAULT_CHARSET);
                if (!Arrays.equals(digest, kept)) {
                    throw new FailedLoginException("Wrong password for " + name.getName());
                }
            } finally {
                directory.close();
            }
        } catch (NamingException e) {
            throw new LoginException(e.toString());
        } catch (java.security.GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new LoginException(e.toString());
        }
        succeeded = true;
        return true;
    }

    public boolean commit() throws LoginException {
        return succeeded;
    }

    public boolean abort() throws LoginException {
        succeeded = false;
        return true;
    }

    public boolean logout() throws LoginException {
        succeeded = false;
        return true;
    }
}
