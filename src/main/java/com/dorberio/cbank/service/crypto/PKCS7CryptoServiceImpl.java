package com.dorberio.cbank.service.crypto;

import com.dorberio.cbank.service.ServiceEnabledImpl;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.bouncycastle.util.encoders.Base64;


/**
 * Implements certificate - based crypto services using PKCS7 format.
 */
public class PKCS7CryptoServiceImpl extends ServiceEnabledImpl implements CryptoService
{
	// the certificate that will be used to encrypt and decrypt data
	private X509Certificate certificate;

	// Algorithm: Name of the desired Cipher algorithm; Algorithm parameters: (optional) algorithm-specific parameters; Modes: Block Cipher mode; Padding Scheme
	private String algorithmIndex = "Blowfish/CBC/PKCS7Padding";

	// is it needed an Initialization Vector to encrypt objects?
	private boolean ivSpecNeeded = true;

	private String certificateFilePath;
	private String privateKeyFilePath;

	/**
	 * Registered by the constructor; Security.addProvider does nothing when a provider of the same
	 * name is already installed, so repeated construction adds no duplicates.
	 */
	private Provider provider = new BouncyCastleProvider();

	/** Builds a <code>PKCS7CryptoServiceImpl</code>
	 * @param cerFileName the path for the PKCS7's public certificate
	 */
	public PKCS7CryptoServiceImpl(String cerFileName)
	{
		// add JCE security provider
		Security.addProvider(provider);

		// where the public certificate is stored
		this.certificateFilePath = cerFileName;
	}

	/** Builds a <code>PKCS7CryptoServiceImpl</code>
	 * @param cerFileName the path for the PKCS7's public certificate
	 * @param pkeyFileName the path for the PKCS7's private key certificate
	 */
	public PKCS7CryptoServiceImpl(String cerFileName, String pkeyFileName)
	{
		// Delegates so that provider registration and the certificate path apply to both
		// constructors.
		this(cerFileName);

		// where the private certificate is stored
		this.privateKeyFilePath = pkeyFileName;
	}

	/**
	 * Returns the cryptographic algorithm to be used.
	 * @return the javax.crypto.Cipher object that will be used.
	 */
	private Cipher getCipher() throws BusinessException
	{
		try
		{
			Cipher cipher = null;
			Security.addProvider(new BouncyCastleProvider());
			// A new Cipher per call, because a Cipher holds state between init and doFinal. "BC"
			// must name an installed provider, which the line above ensures.
			cipher = Cipher.getInstance(algorithmIndex, "BC");
			return cipher;
		}
		catch (Exception e)
		{
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
	}

	public void writeToFile(byte[] fileContent, String filePath) throws BusinessException
	{
		try
		{
			FileOutputStream contentStream = new FileOutputStream(filePath);
			// Same framing as toPKCS7, with CRLF line breaks. The content is written unchanged, so
			// it should already be the Base64 text from signData.
			contentStream.write("-----BEGIN PKCS7-----".getBytes());
			contentStream.write("\r\n".getBytes());
			contentStream.write(fileContent);
			contentStream.write("\r\n".getBytes());
			contentStream.write("-----END PKCS7-----".getBytes());
			contentStream.close();
		}
		catch (Exception e)
		{
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
	}

	/**
	 * Encrypts the <code>text</code> using the given key.
	 * @param text 	:	the text to encrypt.
	 * @return	the encrypted text, Base64 encoded
	 */
	public byte[] encrypt(final Key encriptationKey, String text) throws BusinessException
	{
		try
		{
			// gets the UTF8 bytes of the text
			byte[] input = text.getBytes("UTF8");

			// inicia el cipher
			Cipher cipher = initCipher(Cipher.ENCRYPT_MODE, encriptationKey);

			// encripta el texto
			byte[] cry = cipher.doFinal(input);

			// lo codifica (Base64 encoding)
			return Base64.encode(cry);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
	}

	/**
	 * Obtains a cipher and initializes it in the given mode, with an IV if needed.
	 */
	private Cipher initCipher(final int cipherMode, final Key encriptationKey) throws BusinessException,
			InvalidKeyException, InvalidAlgorithmParameterException
	{
		Cipher cipher = getCipher();
		// getIVSpec builds the same IV on every call, so encrypt and decrypt agree without the IV
		// being stored or sent.
		if (isIvSpecNeeded())
		{
			IvParameterSpec ivSpec = getIVSpec(cipher);
			cipher.init(cipherMode, encriptationKey, ivSpec);
		}
		else
		{
			cipher.init(cipherMode, encriptationKey);
		}
		return cipher;
	}

	public byte[] encrypt(String text) throws BusinessException
	{
		//encrypting with the certificate
		PublicKey pubKey = this.getCertificate().getPublicKey();
		return encrypt(pubKey, text);
	}

	/**
	 * Returns a <code>IvParameterSpec</code> the <code>cihper</code>.
	 * @param cipher	specifies the cipher used.
	 * @return	a <code>IvParameterSpec</code>
	 */
	private IvParameterSpec getIVSpec(Cipher cipher)
	{
		// IV length follows the cipher's block size, for example 8 bytes for Blowfish.
		final byte[] fakeInitVector = new byte[cipher.getBlockSize()];
		for (int i = 0; i < fakeInitVector.length; i++)
		{
			fakeInitVector[i] = (byte) 0;
		}
		return new IvParameterSpec(fakeInitVector);
	}

	public byte[] decrypt(final Key desencryptationKey, byte[] encryptedText) throws BusinessException
	{
		byte[] plain;
		try
		{
			// decode the BASE64 content
			byte[] dec = Base64.decode(encryptedText);

			// initializes the cipher
			Cipher cipher = initCipher(Cipher.DECRYPT_MODE, desencryptationKey);

			// decrypts text
			plain = cipher.doFinal(dec);
		}
		catch (Exception e)
		{
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
		return plain;
	}

	private boolean isIvSpecNeeded()
	{
		return ivSpecNeeded;
	}

	public byte[] decrypt(byte[] encryptedText) throws BusinessException
	{
		//decrypting with the certificate
		PublicKey pubKey = this.getCertificate().getPublicKey();
		return decrypt(pubKey, encryptedText);
	}

	public byte[] unsignData(byte[] signedData) throws BusinessException
	{
		try
		{
			ByteArrayInputStream is = new ByteArrayInputStream(signedData);
			// The MIME decoder skips line separators, so it accepts the 76-character,
			// newline-wrapped output of signData.
			byte[] decoded = java.util.Base64.getMimeDecoder().decode(signedData);
			CMSSignedData sd = new CMSSignedData(new ByteArrayInputStream(decoded));

			// Works only when the content is encapsulated, as signData does with generate(...,
			// true, ...). A detached signature has no content here, and the failure surfaces as a
			// BusinessException.
			byte[] unsignedData = (byte[]) sd.getSignedContent().getContent();
			return unsignedData;
		}
		catch (Exception e)
		{
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
	}

	/**
	 * Signs the <code>dataToBeSigned</code>, using PKCS7 algorithm.
	 * @param dataToBeSigned :	the data to be signed.
	 * @return			the signed data.
	 */
	public byte[] signData(byte[] dataToBeSigned) throws BusinessException
	{
		try
		{
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();

			X509Certificate cert = this.getCertificate();

			//Create a certificate store containing cer. certificate.
			ArrayList certList = new ArrayList();
			certList.add(cert);
			// Ships the signing certificate inside the message so the receiver can check the
			// signature without a separate copy.
			CertStore certs = CertStore.getInstance("Collection", new CollectionCertStoreParameters(certList), "BC");

			// The private key must match the certificate's public key, or the signature will not
			// verify against the embedded certificate.
			gen.addSigner(this.getPrivateKey(), cert, CMSSignedDataGenerator.DIGEST_SHA1);
			gen.addCertificatesAndCRLs(certs);

			//Create an object containing the bytes to be signed.
			CMSProcessableByteArray process = new CMSProcessableByteArray(dataToBeSigned);

			// create and sign the message
			CMSSignedData data = gen.generate(process, true, "BC");

			// MIME Base64 in lines of 76 characters separated by "\n" only.
			return java.util.Base64.getMimeEncoder(76, new byte[] {'\n'}).encode(data.getEncoded());
		}
		catch (Exception e)
		{
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
	}

	/**
	 * Encrypts first, then signs the Base64 ciphertext; unsignAndDecrypt undoes the steps in
	 * reverse order.
	 */
	public byte[] encryptAndSign(String plainText) throws BusinessException
	{
		//encrypting
		byte[] encrypted = encrypt(plainText);

		//signing
		return signData(encrypted);
	}

	public byte[] unsignAndDecrypt(byte[] encSignText) throws BusinessException
	{
		//unsigning
		byte[] unsigned = unsignData(encSignText);

		//decrypting
		return decrypt(unsigned);
	}

	/**
	 * Loads the X.509 certificate from the certificate file.
	 */
	private void loadCertificate()
	{
		InputStream inStream;
		try
		{
			inStream = new FileInputStream(this.certificateFilePath);
			// On any failure the trace is printed and certificate stays null, so the next
			// getCertificate call tries the load again.
			certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inStream);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public X509Certificate getCertificate() throws BusinessException
	{
		// Loaded on first use and cached afterwards; a failed load is retried on later calls.
		if (certificate == null)
		{
			loadCertificate();	//loading direcly from the certificate file
		}

		return certificate;
	}

	private PrivateKey getPrivateKey() throws BusinessException
	{
		try
		{
			// The key file is read again on every signData call. It must hold a PEM key pair,
			// since anything else fails the KeyPair cast and becomes a BusinessException.
			Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.privateKeyFilePath)));

			// read private key from file
			PEMReader pemReader = new PEMReader(reader);
			KeyPair keyPair = (KeyPair) pemReader.readObject();

			//return private key
			return keyPair.getPrivate();
		}
		catch (Exception e)
		{
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
	}

	public byte[] readFile(String filePath) throws BusinessException
	{
		try
		{
			File file = new File(filePath);
			InputStream is = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int) length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than requested, so the loop continues until the array is
			// full or the stream ends.
			while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
			{
				offset += numRead;
			}

			return bytes;
		}
		catch (Exception e)
		{
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
	}


	public String getName()
	{
		return getClass().getName();
	}

	public String toPKCS7(byte[] content) throws BusinessException
	{
		try
		{
			StringBuffer buffer = new StringBuffer();

			buffer.append("-----BEGIN PKCS7-----");
			buffer.append("\r\n");
			// Decoded as UTF-8, so the content should be text such as the Base64 output of
			// signData.
			buffer.append(new String(content, "UTF8"));
			buffer.append("\r\n");
			buffer.append("-----END PKCS7-----");

			return buffer.toString();
		}
		catch (Exception e)
		{
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
	}
}
