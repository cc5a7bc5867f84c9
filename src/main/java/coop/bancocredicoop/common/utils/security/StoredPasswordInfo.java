package coop.bancocredicoop.common.utils.security;

/**
 * Plain holder for the stored password information of a user.
 */
public class StoredPasswordInfo {

	/** Current password is kept as a sequence of 1's and 0's */
	byte[] currentPassword;

	/** Previous passwords */
	String[] passwordHistory;

	/** default constructor */
	StoredPasswordInfo() {
		currentPassword = null;
		passwordHistory = null;
	}

 /** object fields instantiation */
	StoredPasswordInfo(byte[] currentPassword, String[] passwordHistory) {
		// Both arguments must be non-null, because the setters read their length and null raises
		// NullPointerException.
		setCurrentPassword(currentPassword);
		setPasswordHistory(passwordHistory);
	}

 /** helping set method */
	void setCurrentPassword(byte[] password) {
		// This keeps a private copy, so later changes to the caller's array do not alter it. The
		// getters return the internal arrays, not copies.
		currentPassword = new byte[password.length];
		for (int i = 0; i < password.length; i++) {
			currentPassword[i] = password[i];
		}
	}

 /** helping get method */
	public byte[] getCurrentPassword() {
		return currentPassword;
	}

 /** helping set method */
	void setPasswordHistory(String history[]) {
		this.passwordHistory = new String[history.length];
		for (int i = 0; i < history.length; i++) {
			passwordHistory[i] = new String(history[i]);
		}
	}

 /** helping get method */
	public String[] getPasswordHistory()  {
		return passwordHistory;
	}

}
