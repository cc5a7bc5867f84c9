package coop.bancocredicoop.banca.domain.util.security;

import java.security.SecureRandom;

/**
 * Generates the initial passwords (PIN) given to operators.
 */
public final class PasswordGenerator {

	private static final String ALFANUMERICOS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final int LONGITUD = 8;

	private static final SecureRandom RANDOM = new SecureRandom();

	private PasswordGenerator() {
	}

	/**
	 * A random password of letters and digits.
	 */
	public static String generateAlphanumericPassword() {
		// Characters are drawn independently, so a password may be all letters or all digits.
		StringBuilder password = new StringBuilder(LONGITUD);
		for (int i = 0; i < LONGITUD; i++) {
			// nextInt(62) is uniform over 0 to 61, so each character is equally likely: 62^8
			// possible passwords.
			password.append(ALFANUMERICOS.charAt(RANDOM.nextInt(ALFANUMERICOS.length())));
		}
		return password.toString();
	}
}
