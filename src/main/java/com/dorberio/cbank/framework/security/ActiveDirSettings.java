/*
 * Lazily created singleton that exposes directory-login settings. Each getter passes a fixed key
 * to a MessageUtils built over the bundle named by PKConstants.ACTIVE_DIRECTORY_RESOURCE_BUNDLE
 * and returns the result unchanged. The class does no caching or parsing of its own. The
 * requested-fields list is the only value fixed in code rather than read from the bundle.
 */
package com.dorberio.cbank.framework.security;

import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.parsers.MessageUtils;

public class ActiveDirSettings {
	/**
	 * Created on the first getInstance call and reused afterwards; the private constructor makes
	 * getInstance the only way to obtain the object.
	 */
	private static ActiveDirSettings instance = null;
	private MessageUtils messages = new MessageUtils(PKConstants.ACTIVE_DIRECTORY_RESOURCE_BUNDLE);

	public static ActiveDirSettings getInstance() {
		if (instance == null) instance = new ActiveDirSettings();
		return instance;
	}

	private ActiveDirSettings() {	}


	public String getINITCTX() {
		return this.messages.getValue("INITCTX");
	}
	public String getBRANCH_USER() {
		return this.messages.getValue("BRANCH_USER");
	}
	public String getBRANCH_USER_CREDICOOP() {
		return this.messages.getValue("BRANCH_USER_CREDICOOP");
	}
	public String getBRANCH_USER_FILIALES() {
		return this.messages.getValue("BRANCH_USER_FILIALES");
	}
	public String getAUTHENTICATION_TYPE() {
		return this.messages.getValue("AUTHENTICATION_TYPE");
	}
	public String getLDAP_HOST() {
		return this.messages.getValue("LDAP_HOST");
	}
	public String getDOMAIN_SUFFIX() {
		return this.messages.getValue("DOMAIN_SUFFIX");
	}
	/**
	 * Builds a new array of directory attribute names on each call, so a caller that changes its
	 * copy does not affect later callers.
	 */
	public String[] getUSER_REQUESTED_FIELDS() {
		return new String[] {"memberOf", "name", "physicalDeliveryOfficeName"};
	}
	public String getBANCA_PROFILE_ENTRY() {
		return this.messages.getValue("BANCA_PROFILE_ENTRY");
	}
	public String getBANCA_SUCURSAL_ENTRY() {
		return this.messages.getValue("BANCA_SUCURSAL_ENTRY");
	}
	public String getFIELD_SEPARATOR() {
		return this.messages.getValue("FIELD_SEPARATOR");
	}
	public String getCOMPLETE_NAME_SEPARATOR() {
		return this.messages.getValue("COMPLETE_NAME_SEPARATOR");
	}
	public String getUSER_BLOCKED_ERROR_CODE() {
		return this.messages.getValue("USER_BLOCKED_ERROR_CODE");
	}
	public String getUSER_BLOCKED_ERROR_CODE_BIS() {
		return this.messages.getValue("USER_BLOCKED_ERROR_CODE_BIS");
	}
}
