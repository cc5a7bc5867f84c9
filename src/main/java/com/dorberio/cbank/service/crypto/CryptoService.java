package com.dorberio.cbank.service.crypto;

import com.dorberio.cbank.service.ServiceEnabled;

import coop.bancocredicoop.common.exception.BusinessException;

import java.security.Key;
import java.security.cert.X509Certificate;

/**
 * Defines crypto services.
 */
public interface CryptoService extends ServiceEnabled
{
	/** reads a file
	 * @param filePath the file's location
	 * @return the content of the file
	 */
	public byte[] readFile(String filePath) throws BusinessException;

	/** stores some bytes into a file
	 * @param fileContent the data that will be stored
	 * @param filePath where the data should be stored
	 */
	public void writeToFile(byte[] fileContent, String filePath) throws BusinessException;

	/**
	 * Encrypts the <code>text</code> using the <code>key</code>.
	 * @param key	:	the public key used to encrypt the text
	 * @param text 	:	the text to be encrypted
	 * @return	the text encrypted
	 */
	public byte[] encrypt ( Key key, String text ) throws BusinessException;
	/**
	 * Encrypts the <code>text</code> using the given public key certificate as Key.
	 * @param text 	:	the text to be encrypted
	 * @return	the text encrypted
	 */
	public byte[] encrypt ( String text ) throws BusinessException;

	/**
	 * Decrypts the <code>text</code> using the <code>key</code>.
	 * @param key	:	the private key used to decrypt the text
	 * @param encText 	:	the text to be decrypted
	 * @return	the descrypted text
	 */
	byte[] decrypt(Key key, byte[] encText) throws BusinessException;
	/**
	 * Decrypts the <code>encText</code> using the public key certificate as Key.
	 * @param encText 	:	the encrypted text to be decrypted
	 * @return	the descrypted text
	 */
	byte[] decrypt(byte[] encText) throws BusinessException;

	/**
	 * Unsigns the <code>signedData</code>, using PKCS7 algorithm.
	 * @param signedData :	the signed data.
	 * @return			the unsigned data.
	 */
	byte[] unsignData(byte[] signedData) throws BusinessException;

	/**
	 * Signs the <code>dataToBeSigned</code>, using PKCS7 algorithm.
	 * @param dataToBeSigned :	the data to be signed.
	 * @return			the signed data.
	 */
	byte[] signData(byte[] dataToBeSigned) throws BusinessException;

	/**
	 * Operates sequentially: encrypting using the default certificate, and, signing;
	 * using certificate and private key to generate the SgnrInfo.
	 * @param plainText	the text to be encrypted and signed.
	 * @return the encrypted and signed data.
	 */
	byte[] encryptAndSign(String plainText) throws BusinessException;

	/** Operates sequentially: unsigning and decrypting.
	 * @param signAndEncText :	the signed and encrypted text.
	 * @return	the decrypted and unsigned text.
	 */
	byte[] unsignAndDecrypt(byte[] signAndEncText) throws BusinessException;

	/** Returns the certificate that will be used to encrypt and decrypt data.
	 * @return the certificate that will be used to encrypt and decrypt data
	 */
	X509Certificate getCertificate() throws BusinessException;

	/** converts the provided content into a string with delimiters for PKCS7
	 * @param content the raw content
	 * @return a string representing the content with PKCS7 header representation with delimiters
	 */
	public String toPKCS7(byte[] content) throws BusinessException;
}
