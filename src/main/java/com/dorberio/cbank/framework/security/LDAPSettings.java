/*
 * Lazily created singleton that supplies directory connection settings, each fetched by key from a
 * MessageUtils built over the name "ldap", and assembles values from them. getEnv gathers five
 * settings into a JNDI environment table. getPERSONCONTEXT and getRecordID combine the provider
 * URL or a uid with the branch setting. getInsertAttributes builds the attribute set for a new
 * user entry. Each call asks MessageUtils again rather than keeping values here.
 */
package com.dorberio.cbank.framework.security;

import com.dorberio.cbank.framework.parsers.MessageUtils;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

public class LDAPSettings {

  private static LDAPSettings instance = null;
  public static String DEFAULT_CHARSET = "ASCII";

   private MessageUtils messages = new MessageUtils("ldap");

  public static LDAPSettings getInstance() {
    if (instance == null) {
        instance = new LDAPSettings();
    }
    return instance;
  }

  private LDAPSettings() {
  }

  public String getINITIAL_CONTEXT_FACTORY(){
  return this.messages.getValue("INITIAL_CONTEXT_FACTORY");
  }
  public String getPROVIDER_URL(){
    return this.messages.getValue("PROVIDER_URL");
  }
  public String getPRINCIPAL(){
    return this.messages.getValue("PRINCIPAL");
  }
  public String getSECURITY_CREDENTIALS(){
    return this.messages.getValue("SECURITY_CREDENTIALS");
  }
  public String getCredicoopBranch() {
    return this.messages.getValue("CredicoopBranch");
  }

  public String getTimeout() {
      return this.messages.getValue("Timeout");
  }

  public String getPERSONCONTEXT() {
    // Joins with a slash, so provider URL P and branch B give P/B.
    String personContext = getPROVIDER_URL() + "/" + getCredicoopBranch();
    return personContext;
  }

  public String getRecordID(String uid) {

      // Prefixes uid= and joins with a comma and space; for example, uid u1 and branch ou=x give
      // uid=u1, ou=x.
      String recordId = "uid=" + uid + ", " + getCredicoopBranch();

      return recordId;
  }

  /**
   * Builds a new array on each call, so callers may change their copy freely.
   */
  public String[] getATRIBUTES(){
    return  new String [] {"sn","cn","lastPasswords","lastModificationPassword","userPassword"};
  }

  /**
   * Returns a new Hashtable with five entries on each call. A setting for which getValue returns
   * null makes Hashtable.put throw NullPointerException. The JNDI LDAP provider reads the connect
   * timeout as a millisecond count given as a string.
   */
  public Hashtable getEnv() {
    Hashtable env = new Hashtable();

    env.put(Context.INITIAL_CONTEXT_FACTORY,
        getINITIAL_CONTEXT_FACTORY());
    env.put(Context.PROVIDER_URL,
        getPROVIDER_URL());
    env.put(Context.SECURITY_PRINCIPAL,
        getPRINCIPAL());
    env.put(Context.SECURITY_CREDENTIALS,
        getSECURITY_CREDENTIALS());
    env.put("com.sun.jndi.ldap.connect.timeout",
        getTimeout());

    return env;
  }


/**
 * The true flag makes attribute IDs case-insensitive, so userpassword here and userPassword in
 * getATRIBUTES name the same attribute. Only uid and the password hash come from the arguments;
 * every other value is fixed text.
 */
public Attributes getInsertAttributes(String uidValue, byte[] aHash){
        Attributes attrs = null;

        Attribute cn = new BasicAttribute("cn", "Nuevo usuario");
        Attribute sn = new BasicAttribute("sn", "Nuevo usuario");
        Attribute phone = new BasicAttribute("telephoneNumber", "123312");
        Attribute uid = new BasicAttribute("uid", uidValue);
        Attribute userPassword = new BasicAttribute("userpassword", aHash);
        Attribute lastPasswords = new BasicAttribute("lastPasswords", "*****");
        Attribute lastModificationPassword = new BasicAttribute("lastModificationPassword", "01/01/1900");
        // objectClass is a single multi-valued attribute holding three class names.
        Attribute oc = new BasicAttribute("objectClass");
        oc.add("uidObject");
        oc.add("person");
        oc.add("personCredicoop");

        attrs = new BasicAttributes(true);
        attrs.put(cn);
        attrs.put(sn);
        attrs.put(phone);
        attrs.put(uid);
        attrs.put(userPassword);
        attrs.put(lastPasswords);
        attrs.put(lastModificationPassword);
        attrs.put(oc);

  return attrs;
}
}
