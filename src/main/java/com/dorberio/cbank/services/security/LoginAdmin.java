/*
 * Authenticates a user against an LDAP directory and gathers the user's profile data. It binds
 * with the user name plus a configured domain suffix and the password. It then searches three
 * configured branches for the account: the first recursively through nested OUs, the other two at
 * one level, and the third matched by principal name instead of account name. The group
 * memberships of a found entry become a list of functions and a branch code, which are combined
 * with the name and document number into a TreeMap. Directory failures are turned into the
 * framework's login exceptions, and the context is closed on every path.
 */
package com.dorberio.cbank.services.security;

import com.dorberio.cbank.framework.exceptions.BlockedUserException;
import com.dorberio.cbank.framework.exceptions.DuplicateUserException;
import com.dorberio.cbank.framework.exceptions.InvalidUserPasswordException;
import com.dorberio.cbank.framework.exceptions.PrincipalViewerException;
import com.dorberio.cbank.framework.exceptions.ProfileNotFoundException;
import com.dorberio.cbank.framework.exceptions.UserNotFoundException;
import com.dorberio.cbank.framework.security.ActiveDirSettings;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

public class LoginAdmin {

    private static Logger logger = Logger.getLogger(LoginAdmin.class);

    private static String PRINCIPAL_UNICITY_FIELD = "mail";
    private static String DN_USER = "distinguishedName";
    /**
     * Credentials are fixed at construction, and each login call binds with them again.
     */
    private String user;
    private String password;
    
	public LoginAdmin(String user, String password) {
	    this.user = user;
	    this.password = password;
	}
	
	/**
	 * Returns the map built by getUserData, or null when no entry matched in any branch.
	 */
	public Map login() throws DuplicateUserException, UserNotFoundException, PrincipalViewerException, InvalidUserPasswordException, ProfileNotFoundException, BlockedUserException {
	    Map userData = getUserData();
	    return userData;
	}

    private Map getUserData() throws PrincipalViewerException, InvalidUserPasswordException, ProfileNotFoundException, BlockedUserException, UserNotFoundException {
        Map userData = null;
        DirContext ctx = null;
        List funActDir = null;
        
        try {
            // The bind principal is the user name with the configured domain suffix appended.
            // An empty password would make a simple bind anonymous, so it is refused here.
            if (password == null || password.length() == 0) {
                throw new InvalidUserPasswordException();
            }
            // Binding is the authentication step: a wrong password or a locked account shows up as
            // an AuthenticationException from getContext, which is handled below.
            ctx = getContext(user + ActiveDirSettings.getInstance().getDOMAIN_SUFFIX(), password);
            Attributes newAttribs = new BasicAttributes(true);
            // The first two branches are filtered on the account name. The filter built next
            // matches the principal name with the domain suffix and is used only for the third
            // branch.
            newAttribs.put(new BasicAttribute("sAMAccountName:", user));
            Attributes newAttribsFiliales = new BasicAttributes(true);
            newAttribsFiliales.put(new BasicAttribute("userPrincipalName:", user  + ActiveDirSettings.getInstance().getDOMAIN_SUFFIX()));
     
            //1. Search in BRANCH_USER for the first level and below OU.

            List firstBranchList = CollectionFactory.createList();
            
            // Only the first branch is walked recursively; the other two searches see just the
            // entries directly under their base.
            recursiveSearchActiveDirectoryForUsers(ctx, newAttribs, ActiveDirSettings.getInstance().getBRANCH_USER(), firstBranchList);
            Enumeration secondBranch = ctx.search(ActiveDirSettings.getInstance().getBRANCH_USER_CREDICOOP(), newAttribs, ActiveDirSettings.getInstance().getUSER_REQUESTED_FIELDS());
            Enumeration thirdBranch  = ctx.search(ActiveDirSettings.getInstance().getBRANCH_USER_FILIALES(), newAttribsFiliales, ActiveDirSettings.getInstance().getUSER_REQUESTED_FIELDS());

            List secondBranchList = CollectionFactory.createList(secondBranch);
            List thirdBranchList = CollectionFactory.createList(thirdBranch);
            
            //Tengo resultados de usuarios desde todas las branch
            List registros = new LinkedList();
            // Results are joined in branch order, which decides which entry wins in the loop
            // below.
            registros.addAll(firstBranchList);
            registros.addAll(secondBranchList);
            registros.addAll(thirdBranchList);
            
            Iterator iterRegistros = registros.iterator();
            while (iterRegistros.hasNext()) {
                SearchResult result = (SearchResult) iterRegistros.next();
                Attributes attribs = result.getAttributes();
                Enumeration attribsDef = attribs.getIDs();
                List groups = new LinkedList();
                String name = null;
                String nroDoc = null;
                // Attributes can have several values. Every memberOf value is collected, name and
                // physicalDeliveryOfficeName keep the last value read, and other returned
                // attributes are ignored.
                while (attribsDef.hasMoreElements()) {
                    String attribDef = (String) attribsDef.nextElement();
                    Attribute attrib = attribs.get(attribDef);
                    NamingEnumeration otherEnum = attrib.getAll();
                    while (otherEnum.hasMoreElements()) {
                        Object myObject = otherEnum.next();
                        if (attribDef.equals("memberOf")) {
                            groups.add(myObject);
                        } else if (attribDef.equals("name")) {
                            name = (String) myObject;
                        } else if (attribDef.equals("physicalDeliveryOfficeName")) {
                            nroDoc = (String) myObject;
                        }
                    }
                }
                // Throws ProfileNotFoundException when this entry has no qualifying group, which
                // ends the whole login even if a later entry would qualify.
                funActDir = getBancaProfile(groups);
                String sucursal = getSucursal(groups);
                // Each entry overwrites userData, so when there are several matches the last one
                // in branch order is returned.
                userData = buildDataMap(name, nroDoc, funActDir, sucursal);
            }

        return userData;
        
    } catch (AuthenticationException aex) {
        String errorMSG = aex.getMessage();
        // The message text is searched for configured codes. The blocked-user code is tested
        // first, so a message that contains both codes gives BlockedUserException.
        if (errorMSG.indexOf(ActiveDirSettings.getInstance().getUSER_BLOCKED_ERROR_CODE().trim()) != -1) {
            throw new BlockedUserException();
        } else if (errorMSG.indexOf(ActiveDirSettings.getInstance().getUSER_BLOCKED_ERROR_CODE_BIS().trim()) != -1) {
            throw new UserNotFoundException();            
        } else {
            throw new InvalidUserPasswordException();
        }
    } catch (NamingException e) {
        // Any other directory error, including a failed search, is wrapped here. This catch has to
        // come after the AuthenticationException one because that type is a subclass of
        // NamingException.
        throw new PrincipalViewerException(e);
    } finally {
        // Runs on success and on every exception, including ProfileNotFoundException, so the bound
        // connection is released. A close failure is only logged, so it cannot replace the real
        // result.
        if (ctx != null) {
            try {
                ctx.close();
            } catch (NamingException e) {
                logger.warn("Could not close directory context", e);
            }
        }
    }
}
    
    /**
     * Recursively searches the given branch and every nested OU for users
     * matching the given attributes, adding the results to the list.
     */
    @SuppressWarnings("unchecked")
	private void recursiveSearchActiveDirectoryForUsers(DirContext ctx, Attributes attributes, String branch, List results) throws NamingException {

        //List the first level children of the current branch
        Enumeration firstBranchRootEnumeration = ctx.list(branch);
        // A search by matching attributes looks only at the named context's direct children, so
        // nested OUs need the explicit descent below.
        List firstBranchRoot = CollectionFactory.createList(firstBranchRootEnumeration);
        
        //Search the users in the current branch
        Enumeration branchResults = ctx.search(branch, attributes, ActiveDirSettings.getInstance().getUSER_REQUESTED_FIELDS());

        //Add the results of the current level.
        results.addAll(CollectionFactory.createList(branchResults));

        //Traverse each item in the first level searching for nested OU
        Iterator iter = firstBranchRoot.iterator();

        // Descends into children reported as directory contexts whose relative name starts with
        // "OU" (case-sensitive). The child's name is placed in front of the current base, so a
        // child "OU=A" under "DC=b" gives the next base "OU=A, DC=b". Depth is limited only by the
        // directory tree.
        while(iter.hasNext()){

            NameClassPair nameClassPair = (NameClassPair)iter.next();
            
            if (nameClassPair.getClassName().equals(DirContext.class.getName()) && nameClassPair.getName().startsWith("OU")) {                
                            
                String dirName = nameClassPair.getName();
                String branchName = dirName + ", " + branch;
                recursiveSearchActiveDirectoryForUsers(ctx, attributes, branchName, results);

            }

        }

    }    
	
    /**
     * completeName must hold at least one token, otherwise nextToken throws; a null name, from an
     * entry without a name attribute, throws NullPointerException in the StringTokenizer.
     */
    private Map buildDataMap(String completeName, String nroDoc, List funActDir, String sucursal) {
	    Map userData = new TreeMap();
	    userData.put("nroDoc", nroDoc);
	    userData.put("funciones", funActDir);  
	    StringTokenizer st = new StringTokenizer(completeName, ActiveDirSettings.getInstance().getCOMPLETE_NAME_SEPARATOR());
	    String name = st.nextToken().trim();
	    String lastname = null;
	    
        logger.info("~~~~~~~~ ###### ~~~~~~~ LoginAdmin this.user = " + this.user);    
        // The pattern requires as many digits as the user name has characters, so it matches only
        // all-digit users. For "12345678" it becomes \d{8} and matches, which gives an empty last
        // name. For "abc123" it does not match, and the second token of the name becomes the last
        // name. A name with one token also gets an empty last name.
        String patternNumbersString = "\\d{" + String.valueOf(this.user.length()) + "}";
        Pattern patternNumbers = Pattern.compile(patternNumbersString);
        Matcher matcherNumbers = patternNumbers.matcher(this.user);
        
        // Numeric users get no last name
        if (!matcherNumbers.matches() && st.hasMoreTokens()) {
            lastname = st.nextToken().trim();
        } else 
            lastname = "";
	    
        userData.put("name", name);
        userData.put("lastName", lastname);
        userData.put("sucursal", sucursal);
        
        return userData;	    
	    
	}	

    /**
     * Returns every function found in the groups. Throws ProfileNotFoundException both when there
     * are no groups and when none of them matches.
     */
    private List getBancaProfile(List groups) throws ProfileNotFoundException {
        List funActDir = CollectionFactory.createList();

        String ActDirFn = null;
        if (groups == null || groups.size() < 1) {
            throw new ProfileNotFoundException();
        } else {
            Iterator iter = groups.iterator();
            while (iter.hasNext()) {
                String group = (String) iter.next();
                StringTokenizer st = new StringTokenizer(group, ActiveDirSettings.getInstance().getFIELD_SEPARATOR());
                // Only the first field of each group value, the text before the configured
                // separator, is examined.
                String firstField = st.nextToken();
                // The field must be strictly longer than the configured entry and start with it,
                // ignoring case. The rest of the field, in its original case, is the function.
                // With an entry of three characters, a first field of eight characters yields its
                // last five, and a field equal to the entry is skipped.
                if ((firstField.length() > ActiveDirSettings.getInstance().getBANCA_PROFILE_ENTRY().length())
                        &&
                        (ActiveDirSettings.getInstance().getBANCA_PROFILE_ENTRY().toUpperCase().equals(
                            firstField.toUpperCase().substring(0, ActiveDirSettings.getInstance().getBANCA_PROFILE_ENTRY().length()) ) 
                        )
                ){
                    ActDirFn = firstField.substring(ActiveDirSettings.getInstance().getBANCA_PROFILE_ENTRY().length());
                    funActDir.add(ActDirFn); 
                }
            }
            if (funActDir.isEmpty()){
                throw new ProfileNotFoundException();
            }
        }  
        return funActDir;
    }
    
    /**
     * Returns null when no group matches. Unlike the profile check, this prefix comparison is
     * case-sensitive, and when several groups match the last one wins.
     */
    private String getSucursal(List groups) {
        String sucursal = null;
        Iterator iter = groups.iterator();
        while (iter.hasNext()) {
            String group = (String) iter.next();
            StringTokenizer st = new StringTokenizer(group, ActiveDirSettings.getInstance().getFIELD_SEPARATOR());
            String firstField = st.nextToken();
            if (firstField.length() > ActiveDirSettings.getInstance().getBANCA_SUCURSAL_ENTRY().length() 
                    &&
                    ActiveDirSettings.getInstance().getBANCA_SUCURSAL_ENTRY().equals(firstField.substring(0, ActiveDirSettings.getInstance().getBANCA_SUCURSAL_ENTRY().length()))) {
                sucursal = firstField.substring(ActiveDirSettings.getInstance().getBANCA_SUCURSAL_ENTRY().length());
            }
        }
        return sucursal;
    }    
	
	/**
	 * @param principal user to request the search
	 * @param password password to request the search
	 * @return DirContext the created context
	 * @throws NamingException if an error occurs
	 */
	private DirContext getContext(String principal, String password) throws NamingException {
	    // Builds a new connection on each call from the configured context factory, host and
	    // authentication type. The caller owns the returned context and must close it.
	    Hashtable env = new Hashtable();
	    env.put(Context.INITIAL_CONTEXT_FACTORY, ActiveDirSettings.getInstance().getINITCTX());
	    env.put(Context.PROVIDER_URL, ActiveDirSettings.getInstance().getLDAP_HOST());
	    env.put(Context.SECURITY_AUTHENTICATION, ActiveDirSettings.getInstance().getAUTHENTICATION_TYPE());
	    env.put(Context.SECURITY_PRINCIPAL, principal);
	    env.put(Context.SECURITY_CREDENTIALS, password);
	
	    // InitialDirContext binds when it is constructed, so bad credentials throw
	    // AuthenticationException here rather than at the first search.
	    DirContext ctx = new InitialDirContext(env);
	    return ctx;
	}

}
