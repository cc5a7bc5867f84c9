package coop.bancocredicoop.common.utils.security;

import com.dorberio.cbank.framework.exceptions.security.NewPasswordException;
import com.dorberio.cbank.framework.security.LDAPSettings;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.services.ldap.LDAPService;
import coop.bancocredicoop.services.ldap.banca.BancaLDAPRecord;
import coop.bancocredicoop.services.ldap.domain.LDAPBaseRecord;
import coop.bancocredicoop.services.ldap.domain.LDAPBasicAttribute;
import coop.bancocredicoop.services.ldap.domain.LDAPBasicAttributes;
import coop.bancocredicoop.services.ldap.domain.LDAPRecord;
import coop.bancocredicoop.services.ldap.domain.LDAPRecordBuilder;
import coop.bancocredicoop.services.ldap.domain.Valuable;
import coop.bancocredicoop.services.ldap.filter.LDAPSearchFilter;
import coop.bancocredicoop.services.ldap.filter.LDAPSearchFilterBuilder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

import javax.naming.directory.DirContext;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * Provides methods to setup/update users passwords
 * for using in the protected areas of the site.
 */
public class PasswordAdmin {

	private static Logger logger = Logger.getLogger(PasswordAdmin.class);
	private DirContext ctx;

	/** maximum amount of different string row data to be keep */
	public static final int MAX_HISTORY_LEN = 11;

	/** number of bytes by MD5 hash */
	public static final int QUANTITY_BYTES_GENERATED_BY_HASH_MD5 = 16;

	/**
	 * Generate a MD5 hash for a text string
	 * @param text byte array to be hashed with MD5
	 * @return byte array containing the MD5 digest
	 * @throws NoSuchAlgorithmException
	 */	
	public static byte[] getMD5Digest(byte[] text) throws NoSuchAlgorithmException {
		// MessageDigest.getInstance throws NoSuchAlgorithmException when no provider supplies MD5.
		// The digest is always 16 bytes, matching QUANTITY_BYTES_GENERATED_BY_HASH_MD5.
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(text);
		byte[] digest =  md5.digest();
		return digest;
	}

	/**
	 * Creates an LDAP record with the given uid and userpassword.
	 * @param uid login to be used for retrieve the password
	 * @param password the user password, assumed to be already converted
	 *   to a sequence of 1's and 0's
	 * @throws ServiceException if the operation fails for any reason
	 */
	public void setPassword(String uid, byte[] password) throws ServiceException {

		//lookup for the appropriate service the get the connection
		LDAPService service = (LDAPService)ServiceProvider.getInstance().lookupService("BancaLDAPService");

		// objectClass is multi-valued, so all three classes go into this one attribute.
		LDAPBasicAttribute oc = new LDAPBasicAttribute("objectClass", true);
		oc.add("uidObject");
		oc.add("person");
		oc.add("personCredicoop");

		// This creates a new entry rather than updating an existing one. The history starts as the
		// same placeholder that forcePasswordUpdate writes.
		LDAPRecord record = LDAPRecordBuilder.newInstance()
			.isWritable()
			.withCaseInsensitive()
			.withAttribute("uid", uid)
			.withAttribute("sn", "usuario banca internet")
			.withAttribute(oc)
			.withAttribute("cn","usuario banca internet")
			.withAttribute("telephoneNumber","999999")
			.withAttribute("userpassword", password)
			.withAttribute("lastPasswords", "***********")
			.withBaseRecord(LDAPBaseRecord.class)
			.build();

		//saves the record into the LDAP server
		service.save(record);
	}

	/**
	 * Assign a new password to the user.
	 * @param pwdInfo is where the uid, codprov and password are retrieved.
	 * @throws ServiceException if MD5 is unavailable or the record cannot be saved.
	 */
	public void setPasword(UserLoginInfo pwdInfo) throws ServiceException {
		try {
			byte[] text = pwdInfo.getText();
			// The raw digest bytes are stored, not their hex text.
			byte[] hashedPass = PasswordAdmin.getMD5Digest(text);
			String uid = pwdInfo.getPasswordInfo();
			setPassword(uid, hashedPass);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw ExceptionFactory.createServiceException("MSG0670", e);
		}
	}

	/**
	 * Changes the password with the user provided one.
	 * @param pwdInfo is where the uid, codprov and password are retrieved.
	 * @throws NewPasswordException if the new password matches the current or a previous one
	 */
	public void updatePassword(UserLoginInfo  pwdInfo)
											throws NewPasswordException, ServiceException {
		try {
		byte[] plainPass = pwdInfo.getText();
		// Both checks run before anything is thrown, so the caller receives every failing message
		// code at once.
		List errorMSGs = new LinkedList();
		byte[] hashedPass = PasswordAdmin.getMD5Digest(plainPass);
		// This throws ServiceException when no entry matches the uid, so the later search is only
		// reached for an existing user.
		StoredPasswordInfo currentPasswordInfo = retrieveCurrentPasswordInfo(pwdInfo);
		byte[] currentPassword = currentPasswordInfo.getCurrentPassword();
		// Digests are compared as strings decoded with the same charset as the stored history
		// entries. Both sides must therefore use LDAPSettings.DEFAULT_CHARSET.
		String currentPasswordSTR =
								new String(currentPassword,LDAPSettings.DEFAULT_CHARSET);
		String newPasswordSTR = new String(hashedPass,LDAPSettings.DEFAULT_CHARSET);

		//check the new password differs with the previous
		if (currentPasswordSTR.equals(newPasswordSTR)) {
			errorMSGs.add("MSG0214");
		}

		//check if the historical of the old passwords contains a match
		String currentPasswordHistory[] = currentPasswordInfo.getPasswordHistory();
		boolean anyHistoricalMatching = false;
		// At most MAX_HISTORY_LEN stored entries are checked. Any entries past that are ignored.
		for (int i = 0; (i < MAX_HISTORY_LEN) && (i < currentPasswordHistory.length); i++) {
			String oldPasswordSTR = currentPasswordHistory[i];
			if (newPasswordSTR.equals(oldPasswordSTR)) {
				anyHistoricalMatching = true;
			}
		}

		if (anyHistoricalMatching) {
			errorMSGs.add("MSG0216");
		}
		if(!errorMSGs.isEmpty()){
			throw new NewPasswordException(errorMSGs);
		}

		// The history is rebuilt newest first, with each entry followed by "*". It holds the
		// replaced password, then at most MAX_HISTORY_LEN - 1 older entries. With history {a, b}
		// and current c, the result starts "c*a*b*".
		String newPasswordHistory = new String(currentPassword,LDAPSettings.DEFAULT_CHARSET)+"*";

		//creates new history string (add one more password)
			for (int i = 0;
				  (i < (MAX_HISTORY_LEN - 1)) && (i < currentPasswordHistory.length);
				  i++) {
				newPasswordHistory += currentPasswordHistory[i]+"*";
			}


			//lookup for the appropriate service the get the connection
			LDAPService service = (LDAPService)ServiceProvider.getInstance().lookupService("BancaLDAPService");

			LDAPSearchFilterBuilder filterBuilder = LDAPSearchFilterBuilder.newInstance();
			LDAPSearchFilter searchFilter = filterBuilder.withAttribute("uid", pwdInfo.getPasswordInfo()).build();

			List resultList = service.findByFilter(searchFilter);

			// An empty result updates nothing and raises no error.
			if (resultList != null && resultList.size() > 0 ) {
				LDAPBasicAttributes newAttributes = new LDAPBasicAttributes(true);
				// Password and history go in a single update so that they change together.
				newAttributes.put("userPassword", hashedPass);
				newAttributes.put("lastPasswords", newPasswordHistory);
				LDAPRecord record = (LDAPRecord)resultList.get(0);
				service.update(record, newAttributes);
			}
		} catch (UnsupportedEncodingException  e1) {
			e1.printStackTrace();
			throw ExceptionFactory.createServiceException("MSG0385", e1);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw ExceptionFactory.createServiceException("MSG0670", e);
		}
	}

	/*
	 * Update password without checking it against the current or previous ones.
	 *
	 * This method doesn't check parameters, doesn't keep password history.
	 */
	public void forcePasswordUpdate(UserLoginInfo pwdInfo) throws ServiceException, NoSuchAlgorithmException {
		byte[] text = pwdInfo.getText();
		// Unlike updatePassword, this passes NoSuchAlgorithmException to the caller instead of
		// wrapping it.
		byte[] hashedPass = PasswordAdmin.getMD5Digest(text);

		//lookup for the appropriate service the get the connection
		LDAPService service =
			(LDAPService)ServiceProvider.getInstance().lookupService("BancaLDAPService");

		LDAPSearchFilterBuilder filterBuilder = LDAPSearchFilterBuilder.newInstance();
		LDAPSearchFilter searchFilter = filterBuilder.withAttribute("uid", pwdInfo.getPasswordInfo()).build();

		List resultList = service.findByFilter(searchFilter);

		if (resultList != null && resultList.size() > 0) {
			LDAPBasicAttributes newAttributes = new LDAPBasicAttributes(true);
			newAttributes.put("userPassword", hashedPass);
			// This resets the history to the placeholder that setPassword writes, so earlier
			// passwords drop out of later checks.
			newAttributes.put("lastPasswords", "***********");
			LDAPRecord record = (LDAPRecord)resultList.get(0);
			service.update(record, newAttributes);
		}
	}

	/**
	 * Assign a new password to the user.
	 * @param pwdInfo is where data uid, codprov and password are retrieved.
	 * @throws ServiceException if the record cannot be saved.
	 */
	public void setPasswordFromTAS(UserLoginInfo pwdInfo) throws ServiceException {
		// The input is taken as the hex text of a digest that was already computed. It is only
		// decoded here, never hashed.
		byte[] hashedPass = pwdInfo.getText();
		byte[] digest = convertToBinary(hashedPass);
		String uid = pwdInfo.getPasswordInfo();
		setPassword(uid, digest);
	}

	/**
	 * Changes the password with the user provided one.
	 * @param pwdInfo is where data uid, codprov and password are retrieved.
	 * @throws NewPasswordException
	 */
	public void updatePasswordFromTAS(UserLoginInfo  pwdInfo)
											throws NewPasswordException, ServiceException {
		byte[] digest = pwdInfo.getText();
		// Only userPassword is written. lastPasswords is left unchanged, and no history check
		// runs.
		byte[] binarydigest = convertToBinary(digest);

		//lookup for the appropriate service the get the connection
		LDAPService service = (LDAPService)ServiceProvider.getInstance().lookupService("BancaLDAPService");
		LDAPSearchFilterBuilder filterBuilder = LDAPSearchFilterBuilder.newInstance();
		LDAPSearchFilter searchFilter = filterBuilder.withAttribute("uid", pwdInfo.getPasswordInfo()).build();

		List resultList = service.findByFilter(searchFilter);

		if (resultList != null && resultList.size() > 0 ) {
			LDAPBasicAttributes newAttributes = new LDAPBasicAttributes(true);
			newAttributes.put("userPassword", binarydigest);
			LDAPRecord record = (LDAPRecord)resultList.get(0);
			service.update(record, newAttributes);
		}
	}
	
	/**
	 * Checks credentials unique username existence in the directory
	 * @param pwdInfo is where the credentials data is stored
	 * @throws ServiceException
	 */
	public boolean checkUserExistence(UserLoginInfo pwdInfo) throws ServiceException {
		boolean result = false;
		
		//lookup for the appropriate service the get the connection
		LDAPService service = (LDAPService)ServiceProvider.getInstance().lookupService("BancaLDAPService");
		LDAPSearchFilterBuilder filterBuilder = LDAPSearchFilterBuilder.newInstance();
		LDAPSearchFilter searchFilter = filterBuilder.withAttribute("uid", pwdInfo.getPasswordInfo()).build();

		List resultList = service.findByFilter(searchFilter);

		// Any number of matches counts as the user existing.
		if (resultList != null && resultList.size() > 0 ) {
			result = true;
		}
		return result;
	}

	/**
	 * Retrieves the current password information from the storage.
	 * @param passwordInfo object containing required look-up data (user, provider, etc.)
	 * @return object with information about current security status
	 * @throws ServiceException on access error
	 */
	public StoredPasswordInfo retrieveCurrentPasswordInfo(UserLoginInfo passwordInfo)
		throws ServiceException {

		//lookup for the appropriate service the get the connection
		LDAPService service = (LDAPService)ServiceProvider.getInstance().lookupService("BancaLDAPService");

		//query for the record containing the current password information
		LDAPSearchFilterBuilder filterBuilder = LDAPSearchFilterBuilder.newInstance();
		String uid = passwordInfo.getPasswordInfo();
		LDAPSearchFilter searchFilter = filterBuilder.withAttribute("uid", uid).build();
		List resultList = service.findByFilter(searchFilter);

		byte[] currentPassword = null;
		String[] passwordHistoryArray = null;

		if (resultList != null && resultList.size() > 0) {
			// Only the first match is read. The cast requires the service to return
			// BancaLDAPRecord instances.
			BancaLDAPRecord record = (BancaLDAPRecord)resultList.get(0);

			Valuable storedHistory = record.getAttribute("lastPasswords").getValue();
			Valuable storedPassword = record.getAttribute("userPassword").getValue();

			currentPassword = (byte[])storedPassword.getReal();
			String passwordHistory = (String)storedHistory.getReal();
			// This splits on "*", undoing the string built in updatePassword.
			passwordHistoryArray = StringUtils.delimitedListToStringArray(passwordHistory,"*");

		} else {
			throw ExceptionFactory.createServiceException(
				"Error retrieving " + passwordInfo.getPasswordInfo() + " security data.");
		}

		return new StoredPasswordInfo(currentPassword, passwordHistoryArray);
	}

	/*
	 * Converts a hex digit into its 4-bit value, shifted into the high
	 * nibble when nibbleIndex is 0
	 */
	private static byte getNibble(byte b, int nibbleIndex) {

		byte result = 0;
		// These ranges are ASCII '0'-'9', then 'a'-'f' and 'A'-'F'. Any other byte yields 0 with
		// no error.
		if (48 <= b && b <= 57) {
			result = (byte)(b & 0xf);
		} else if (97 <= b && b <= 102) {
			result = (byte)((b - 97) + 10);
		} else if (65 <= b && b <= 70) {
			result = (byte)((b - 65) + 10);
		}

		// For example, 'A' gives 0x0A. With nibbleIndex 0 it becomes 0xA0, ready to be OR-ed with
		// the low nibble.
		if (nibbleIndex == 0) {
			result <<= 4;
		}

		return (result);
	}

	/*
	 * Converts '34AE1148' into     |{0011}{0100}|{1010}{1110}|{0001}{0001}|{0100}{1000}|
	 */
	private static byte[] convertToBinary(byte[] input) {

		// Two hex characters make one byte, and an odd trailing character is dropped. A
		// 32-character hex MD5 yields 16 bytes.
		byte[] output = new byte[input.length/2];

		for (int i = 0; i < output.length; i++) {
			byte h = getNibble(input[i*2],  0);
			byte l = getNibble(input[i*2+1],1);
			output[i] = (byte)(h|l);
		}

		return (output);
	}

}
