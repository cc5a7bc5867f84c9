/*
 * Builds a java.security.acl access list for one principal from a table of permission codes, and
 * answers two access questions. checkPermission maps a class and method to a required code and
 * asks the list. checkCertified decides access from a certification flag and a component map. No
 * state is shared, so callers pass buildAcl's result into checkPermission.
 */
package com.dorberio.cbank.framework.security;

import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

import sun.security.acl.AclEntryImpl;
import sun.security.acl.AclImpl;
import sun.security.acl.PermissionImpl;

public final class CBankSecurityManager {

    private static Logger logger = Logger.getLogger(CBankSecurityManager.class);

    /**
     * The principal owns the list and holds its only entry. If building or adding the entry
     * throws, the error is logged and the list is returned without that entry.
     */
    public static Acl buildAcl(Principal principal, Hashtable permissionsTable) {
        Acl acl = new AclImpl(principal, "permisosBanca");
        AclEntry theAclEntry = null;
        try {
            theAclEntry = addAclEntry(principal, permissionsTable);
            acl.addEntry(principal, theAclEntry);
        } catch (NotOwnerException e) {
            logger.error("", e);
        } catch (Exception e) {
            logger.error("", e);
        }

        return acl;
    }

    /**
     * Only the table's values become permission codes; the keys are used just to walk the table,
     * and an empty table yields an entry with no permissions.
     */
    private static AclEntry addAclEntry(Principal principal, Hashtable permissionsTable) throws Exception {
        AclEntryImpl impl = new AclEntryImpl(principal);
        String keyName = null;
        String codePermission = null;
        String sFeatureCode = null;
        Permission permission = null;
        Enumeration enumKeys = permissionsTable.keys();
        while (enumKeys.hasMoreElements()) {
            keyName = (String) enumKeys.nextElement();
            codePermission = (String) permissionsTable.get(keyName);
            permission = new PermissionImpl(codePermission);
            impl.addPermission(permission);
        }
        return impl;
    }

    /**
     * The lookup key is the fully qualified class name, a dot and the method name; for example,
     * class com.a.Foo with method save gives com.a.Foo.save. An unmapped method is denied before
     * the list is consulted.
     */
    public static boolean checkPermission(Class invocationClass, String methodName, Principal principal, Acl acl,
            Map keyMap) {
        String invocatorName = invocationClass.getName() + "." + methodName;
        String key = (String) keyMap.get(invocatorName);

        if (key == null) {
            return false;
        }
        return acl.checkPermission(principal, new PermissionImpl(key));
    }

    /**
     * userHasCertifed must not be null, since it is unboxed first, and a set flag always allows
     * access. Otherwise the key package.code is looked up and access is granted unless its text
     * parses as true. For example, pkg.C1 mapped to "false" gives true, "TRUE" gives false, and a
     * missing key or null map gives false.
     */
    public static boolean checkCertified(Boolean userHasCertifed, String userPackageName, String componentCode,
            Map componentCertificatedMap) {
        boolean containCertified = false;

        if (!userHasCertifed.booleanValue()) {
            if (componentCertificatedMap != null
            ) {
                String key = userPackageName + "." + componentCode;

                if (componentCertificatedMap.get(key) != null) {
                    Boolean value = new Boolean(componentCertificatedMap.get(key).toString());

                    containCertified = userHasCertifed.booleanValue() == value.booleanValue();
                }
            }

        } else {
            containCertified = true;
        }

        return containCertified;
    }
}
