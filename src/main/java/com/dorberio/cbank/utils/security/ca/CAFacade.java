package com.dorberio.cbank.utils.security.ca;

import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * 
 * 
 * Interfaz que define los servicios que se pueden utilizar para tramitar
 * certificados emitidos por una CA (Certification Authority)
 * 
 * 
 */

public interface CAFacade {

	/**
	 * Keys of the map returned by getCerticationInfo.
	 */
	public final String VALID_TO = "validTo";
	public final String VALID_FROM = "validFrom";

	/**
	 * Permite crear (alta)una entidad final
	 * 
	 * @param userName
	 * @param password
	 * @param dn
	 * @param email
	 * 
	 * @throws Exception
	 */
	public void generateEndEntity(String userName, String password, String dn,
			String email) throws Exception;

	/**
	 * A petici?n del usuario genera un certificado para una entidad final
	 * 
	 * @param userName
	 * @param password
	 * @return Certificado codificado en PKCS12 (p12)
	 * @throws Exception
	 */
	public byte[] createCertificate(String userName, String password)
			throws Exception;

	/**
	 * Obtiene el estado de un certificado en X509
	 * 
	 * @param userName
	 * 
	 * @return Map con informaci?n del certificado
	 */
	public Map getCerticationInfo(String userName);

	/**
	 * Borrar una entidad final del servidor CA
	 * 
	 * @param userName
	 *            userName de la entidad final
	 * @throws Exception
	 */
	public void deleteUser(String userName) throws Exception;

	/**
	 * Revocar el certificado de la entidad final
	 * 
	 * @param userName
	 *            userName entidad final asociada al certificado
	 * 
	 * @throws Exception
	 */
	public void revokedCertificate(String userName) throws Exception;

	/**
	 * Retorna saber si un certificado esta revocado o no
	 * 
	 * @param certificate
	 *            Certificado en X509
	 * 
	 * @return true, sino false
	 */
	public boolean isRevoked(X509Certificate certificate);
}
