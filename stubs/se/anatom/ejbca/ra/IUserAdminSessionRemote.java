// Stand-in for the EJBCA certificate-authority client API (not served): the IUserAdminSessionRemote calls the program makes; answered by se.anatom.ejbca.EJBCAEnMemoria.
package se.anatom.ejbca.ra;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.DuplicateKeyException;
import javax.ejb.FinderException;

import se.anatom.ejbca.authorization.AuthorizationDeniedException;
import se.anatom.ejbca.log.Admin;
import se.anatom.ejbca.util.query.IllegalQueryException;
import se.anatom.ejbca.util.query.Query;

public interface IUserAdminSessionRemote {

    void addUser(Admin admin, String username, String password, String subjectdn, String subjectaltname,
            String email, boolean clearpwd, int endentityprofileid, int certificateprofileid, int type,
            int tokentype, int hardwaretokenissuerid, int caid)
            throws RemoteException, AuthorizationDeniedException, DuplicateKeyException;

    UserAdminData findUser(Admin admin, String username) throws RemoteException, FinderException, AuthorizationDeniedException;

    void deleteUser(Admin admin, String username) throws RemoteException, AuthorizationDeniedException;

    void revokeCert(Admin admin, BigInteger certserno, String issuerdn, String username, int reason)
            throws RemoteException, AuthorizationDeniedException;

    Collection query(Admin admin, Query query, String caauthorizationstring, String endentityprofilestring)
            throws RemoteException, IllegalQueryException;
}
