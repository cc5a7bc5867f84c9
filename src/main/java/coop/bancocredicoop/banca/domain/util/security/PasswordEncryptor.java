/*
 * Hashes text with one lazily created, process-wide MessageDigest. encrypt locks the digest so
 * concurrent callers cannot interleave update and digest.
 */
package coop.bancocredicoop.banca.domain.util.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordEncryptor {
	private MessageDigest messageDigest;
	private static PasswordEncryptor instance; 
	
	private PasswordEncryptor(String cryptographicAlgorithm) throws NoSuchAlgorithmException {
		if (cryptographicAlgorithm != null)	messageDigest = MessageDigest.getInstance(cryptographicAlgorithm);
	}
	
	/**
	 * Only the algorithm from the first successful call counts. If construction fails, the error
	 * is printed, null is returned and a later call tries again.
	 */
	public static synchronized PasswordEncryptor getinstance(String cryptographicAlgorithm) {
		if (instance == null){
			try{
				instance = new PasswordEncryptor(cryptographicAlgorithm);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return instance;
	}
	
	public byte[] encrypt(String textToEncrypt) throws UnsupportedEncodingException{
		synchronized (messageDigest) {
			messageDigest.update(textToEncrypt.getBytes("ASCII"));
			return messageDigest.digest();
		}
	}	
}
