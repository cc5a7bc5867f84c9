/*
 * Implements CAFacade on top of remote EJBCA session beans reached through the shared
 * EJBCALocator. Each call builds an Admin from the configured server address and passes it to the
 * user-admin, RA-admin, certificate-store, signing, authorization and key-recovery sessions.
 * createCertificate needs a user that already exists in the CA, for example one registered through
 * generateEndEntity. It generates or recovers a key pair, has the CA sign it, verifies the chain
 * and returns a PKCS12 keystore as bytes. User lookups are limited by query clauses built once per
 * instance and cached in two fields. Most failures are logged and rethrown as Exception whose
 * message is a key such as security.certificate.CAException, but getCerticationInfo and isRevoked
 * absorb errors instead.
 */
package com.dorberio.cbank.utils.security.ca;

import java.io.ByteArrayOutputStream;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

import org.apache.log4j.Logger;

import se.anatom.ejbca.authorization.AuthorizationDeniedException;
import se.anatom.ejbca.authorization.IAuthorizationSessionRemote;
import se.anatom.ejbca.ca.crl.RevokedCertInfo;
import se.anatom.ejbca.ca.exception.AuthLoginException;
import se.anatom.ejbca.ca.exception.AuthStatusException;
import se.anatom.ejbca.ca.sign.ISignSessionRemote;
import se.anatom.ejbca.ca.store.ICertificateStoreSessionRemote;
import se.anatom.ejbca.keyrecovery.IKeyRecoverySessionRemote;
import se.anatom.ejbca.log.Admin;
import se.anatom.ejbca.ra.IUserAdminSessionRemote;
import se.anatom.ejbca.ra.UserAdminData;
import se.anatom.ejbca.ra.raadmin.IRaAdminSessionRemote;
import se.anatom.ejbca.util.CertTools;
import se.anatom.ejbca.util.KeyTools;
import se.anatom.ejbca.util.query.IllegalQueryException;
import se.anatom.ejbca.util.query.Query;
import se.anatom.ejbca.webdist.rainterface.CertificateView;
import se.anatom.ejbca.webdist.rainterface.RevokedInfoView;
import se.anatom.ejbca.webdist.rainterface.UserView;
import se.anatom.ejbca.webdist.rainterface.UsersView;

public class EJBCAFacadeImpl implements CAFacade {

	/**
	 * Becomes the second argument of every Admin built by getAdministrator.
	 */
	private String CA_URL = System.getProperty("ca.server.ip");
	
	/**
	 * Compared with the names in the CA id-to-name map by getCAID, and the first equal entry
	 * supplies the CA id.
	 */
	private String CA_NAME = System.getProperty("ca.server.name");
	
	/**
	 * Read from system properties when the instance is constructed. If ca.server.keyLength is
	 * absent or not a number, Integer.parseInt throws and construction fails.
	 */
	private int KEY_LENGTH = Integer.parseInt(System.getProperty("ca.server.keyLength"));

	/**
	 * Per-instance cache filled by getCAAuthorizationString. A null value means it has not been
	 * built, and an empty string means no authorized CA ids were returned.
	 */
	private String authcastring;

	/**
	 * Per-instance cache filled by getEndEntityProfileAuthorizationString. It stays null when no
	 * profile ids survive the intersection, so in that case it is rebuilt on every call.
	 */
	private String authendentityprofilestring;

	private static Logger logger = Logger.getLogger(EJBCAFacadeImpl.class);

	private static EJBCALocator locator = EJBCALocator.getInstance();

	/**
	 * 
	 * @see com.dorberio.cbank.utils.security.ca.CAFacade#generateEndEntity(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public void generateEndEntity(String userName, String password, String dn,
			String email) throws Exception {
		logger.debug("Starting => generateEndEntity");
		try {
			Admin administrator = getAdministrator();
			UserView newuser = new UserView(new HashMap());
			newuser.setUsername(userName);
			newuser.setPassword(password);
			newuser.setClearTextPassword(false);
			newuser.setSubjectDN(dn);
			newuser.setTokenType(2);
			newuser.setAdministrator(false);
			newuser.setKeyRecoverable(false);
			newuser.setEmail(email);

			newuser.setEndEntityProfileId(1);
			newuser.setCertificateProfileId(1);

			// getCAID throws when no CA carries CA_NAME, and the generic catch turns that into
			// CAException. The else branch below therefore runs only if the matching id is zero.
			newuser.setCAId(getCAID(administrator));
			logger.debug("addUser");
			IUserAdminSessionRemote adminsession = locator
					.getUserAdminSessionHome();
			if (newuser.getCAId() != 0) {
				// Subject alternative name, type and hard token issuer are never set above, so
				// they carry whatever defaults UserView holds.
				adminsession.addUser(administrator, newuser.getUsername(),
						newuser.getPassword(), newuser.getSubjectDN(), newuser
								.getSubjectAltName(), newuser.getEmail(),
						newuser.getClearTextPassword(), newuser
								.getEndEntityProfileId(), newuser
								.getCertificateProfileId(), newuser.getType(),
						newuser.getTokenType(), newuser.getHardTokenIssuerId(),
						newuser.getCAId());
			} else {
				// In this case no exception is raised, so the caller cannot tell that no user was
				// created.
				logger
						.debug("ERROR: addUser: profile id not set, user not created");
			}
		} catch (DuplicateKeyException duplicateKeyException) {
			// This catch precedes the general one, so an already registered username yields
			// existingCAUser instead of CAException.
			logger.error("", duplicateKeyException);
			throw new Exception("security.certificate.existingCAUser");
		} catch (Exception e) {
			// The original cause survives only in the log, and the caller receives just the
			// message key.
			logger.error("Message Exception :" + e.getMessage(), e);
			throw new Exception("security.certificate.CAException");
		}
		logger.debug("Finishing => generateEndEntity");
	}

	/**
	 * 
	 * @see com.dorberio.cbank.utils.security.ca.CAFacade#createCertificate(java.lang.String,
	 *      java.lang.String)
	 */
	public byte[] createCertificate(String userName, String password)
			throws Exception {
		logger.debug("Starting => createCertificate");
		try {
			logger.debug("Creating EJB Remote Interfaces ");
			IUserAdminSessionRemote adminsession = locator
					.getUserAdminSessionHome();
			IRaAdminSessionRemote raadminsession = locator
					.getRaAdminSessionHome();
			Admin administrator = getAdministrator();

			// The global key-recovery setting gates both saving keys and loading keys.
			boolean usekeyrecovery = raadminsession.loadGlobalConfiguration(
					administrator).getEnableKeyRecovery();
			UserAdminData data = adminsession.findUser(administrator, userName);

			// Raised here and caught below, where it is rethrown with the same message, so the
			// caller sees wrongCAUser.
			if (data == null) {
				throw new ObjectNotFoundException(
						"security.certificate.wrongCAUser");
			}

			// Both flags need the global setting. For example, a key-recoverable user gets
			// savekeys false when recovery is disabled globally.
			boolean savekeys = data.getKeyRecoverable() && usekeyrecovery;
			// 70: usuario en estado de recuperacion de claves
			boolean loadkeys = (data.getStatus() == 70) && usekeyrecovery;

			// createJKS is false, so the keystore is PKCS12. KEY_LENGTH matters only when a new
			// key pair is generated rather than recovered.
			KeyStore ks = generateToken(administrator, userName, password,
					data.getCAId(), KEY_LENGTH, false, loadkeys, savekeys);

			logger.debug("Finishing => createCertificate");
			// The user's password becomes the keystore password, so the same password opens the
			// returned p12.
			return saveP12Token(ks, userName, password);
		} catch (ObjectNotFoundException objectNotFoundException) {
			logger.error("Non existent username=" + userName,
					objectNotFoundException);
			throw new Exception(objectNotFoundException.getMessage());
		} catch (AuthLoginException authLoginException) {
			// A rejected login inside the try block maps to wrongCAPassword.
			logger.error("Error password incorrecta", authLoginException);
			throw new Exception("security.certificate.wrongCAPassword");
		} catch (AuthStatusException authStatusException) {
			// A user in a status that does not allow issuing maps to
			// wrongStatusGenerateCertificate.
			logger.error("Error Status incorrecto, Message Exception :"
					+ authStatusException.getMessage(), authStatusException);
			throw new Exception("security.certificate.wrongStatusGenerateCertificate");
		} catch (CreateException createException) {
			// From here on every exception type maps to CAException. The earlier catches exist
			// only so that their specific keys take priority.
			logger.error("", createException);
			throw new Exception("security.certificate.CAException");
		} catch (RemoteException remoteException) {
			logger.error("", remoteException);
			throw new Exception("security.certificate.CAException");
		} catch (FinderException e) {
			logger.error("", e);
			throw new Exception("security.certificate.CAException");
		} catch (AuthorizationDeniedException e) {
			logger.error("", e);
			throw new Exception("security.certificate.CAException");
		} catch (Exception e) {
			logger.error("", e);
			throw new Exception("security.certificate.CAException");
		} 
	}

	/**
	 * 
	 * @see com.dorberio.cbank.utils.security.ca.CAFacade#deleteUser(java.lang.String)
	 */
	public void deleteUser(String userName) throws Exception {
		try {
			logger.debug("Delete User : " + userName);
			IUserAdminSessionRemote adminsession = locator
					.getUserAdminSessionHome();
			// Any failure, including an unknown username, reaches the caller only as CAException.
			adminsession.deleteUser(getAdministrator(), userName);
		} catch (Exception exception) {
			logger.error("", exception);
			throw new Exception("security.certificate.CAException");
		}
	}

	/**
	 * 
	 * @see com.dorberio.cbank.utils.security.ca.CAFacade#getCerticationInfo(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	public Map getCerticationInfo(String userName) {
		// Stays empty when there is no certificate or any step fails. Otherwise it holds exactly
		// the VALID_FROM and VALID_TO entries.
		Map returnMap = new HashMap();
		X509Certificate cert = null;
		try {
			// Exceptions from the lookup are logged and swallowed, which leaves cert null and the
			// map empty.
			cert = getCertificate(userName);
		} catch (Exception e) {
			logger.error("", e);
		}
		if (cert != null) {
			try {
				RevokedInfoView revokedinfo = null;
				ICertificateStoreSessionRemote certificatesession = locator
						.getCertificateStoreSessionHome();
				RevokedCertInfo revinfo = certificatesession.isRevoked(
						getAdministrator(), CertTools.getIssuerDN(cert), cert
								.getSerialNumber());

				// A null revocation result leaves revokedinfo null, and the view is built without
				// revocation data.
				if (revinfo != null) {
					revokedinfo = new RevokedInfoView(revinfo);
				}
				CertificateView certificateView = new CertificateView(cert,
						revokedinfo, userName);
				returnMap.put(CAFacade.VALID_FROM, certificateView
						.getValidFrom());
				returnMap.put(CAFacade.VALID_TO, certificateView.getValidTo());
				logger.debug("Certificate Info" + returnMap);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return returnMap;
	}

	/**
	 * 
	 * @see com.dorberio.cbank.utils.security.ca.CAFacade#revokedCertificate(java.lang.String)
	 */
	public void revokedCertificate(String userName) throws Exception {
		// Lookup failures propagate already wrapped as CAException. A user without a certificate
		// makes the method return silently.
		X509Certificate cert = getCertificate(userName);
		if (cert != null) {
			try {
				IUserAdminSessionRemote adminsession = locator
						.getUserAdminSessionHome();
				// 0: motivo de revocacion no especificado
				adminsession.revokeCert(getAdministrator(), cert
						.getSerialNumber(), cert.getIssuerDN().toString(),
						userName, 0);
			} catch (Exception e) {
				logger.error("", e);
				throw new Exception("security.certificate.CAException");
			}
		}
	}

	/**
	 * 
	 * @see com.dorberio.cbank.utils.security.ca.CAFacade#isRevoked(java.security.cert.X509Certificate)
	 */
	public boolean isRevoked(X509Certificate certificate) {
		try {
			ICertificateStoreSessionRemote certificatesession = locator
					.getCertificateStoreSessionHome();
			// A null result would fail at getReason and land in the catch, so it also counts as
			// revoked.
			RevokedCertInfo revinfo = certificatesession.isRevoked(
					getAdministrator(), CertTools.getIssuerDN(certificate),
					certificate.getSerialNumber());
			// -1: certificado no revocado
			if (revinfo.getReason() != -1) {
				return true;
			}
		} catch (Exception e) {
			logger.error("", e);
			// Any failure reports the certificate as revoked rather than valid.
			return true;
		}
		return false;
	}

	/**
	 * Retorna el certificado X509 para el username indicado
	 * 
	 * @param userName
	 * 
	 * @return Certificado en X509, o null si el usuario no tiene certificado
	 * @throws Exception
	 *             security.certificate.CAException si falla la conexion o la consulta al CA
	 */
	@SuppressWarnings("unchecked")
	private X509Certificate getCertificate(String userName) throws Exception {
		X509Certificate returnCertificate = null;
		UsersView users = new UsersView();
		Query query = new Query(1);
		// busqueda por username exacto
		query.add(0, 0, userName);
		try {
			IUserAdminSessionRemote adminsession = locator
					.getUserAdminSessionHome();
			// The two helpers restrict the search to authorized CAs and end-entity profiles.
			// Either helper may return null after its own failure.
			Collection userlist = adminsession.query(getAdministrator(), query,
					getCAAuthorizationString(),
					getEndEntityProfileAuthorizationString());
			if (!userlist.isEmpty()) {
				// The CA map is cast to HashMap because setUsers takes that type.
				users.setUsers(userlist, (HashMap) getCAIdToNameMap(getAdministrator()));
				UserView[] userViews = users.getUsers(0, userlist.size());
				// Only the first matching user is used.
				UserView view = userViews[0];
				logger.debug("Retrieved UserName: " + view.getUsername());

				ICertificateStoreSessionRemote certificatesession = locator
						.getCertificateStoreSessionHome();
				Collection certs = certificatesession
						.findCertificatesByUsername(getAdministrator(), view
								.getUsername());
				// Takes the last element of the collection's array order. An empty collection
				// makes the index -1 and throws, and the generic catch below then turns that into
				// a null result.
				returnCertificate = (X509Certificate) certs.toArray()[certs
						.size() - 1];
			}
		} catch (RemoteException e) {
			logger.error("", e);
			throw new Exception("security.certificate.CAException");
		} catch (CreateException e) {
			logger.error("", e);
			throw new Exception("security.certificate.CAException");
		} catch (IllegalQueryException e1) {
			logger.error("", e1);
			throw new Exception("security.certificate.CAException");
		} catch (Exception e) {
			// Errors other than the three above are only logged, so callers see "no certificate"
			// instead of a failure.
			logger.error("", e);
		}
		return returnCertificate;
	}

	/**
	 * Retorna los endEntity profile correspondientes al administrador especial
	 * utilizado para autenticar
	 * 
	 * @return datos del endEntity profile
	 */
	@SuppressWarnings("unchecked")
	private String getEndEntityProfileAuthorizationString() {
		try {
			// Once a non-null value is built it is reused by every later call on this instance.
			if (authendentityprofilestring == null) {
				IAuthorizationSessionRemote authorizationsession = locator
						.getAuthorizationSessionHome();
				IRaAdminSessionRemote raadminsession = locator
						.getRaAdminSessionHome();
				Collection result = authorizationsession
						.getAuthorizedEndEntityProfileIds(getAdministrator(),
								"/view_end_entity");
				// retainAll keeps only the ids that both sessions authorize, changing the first
				// collection in place.
				result.retainAll(raadminsession
						.getAuthorizedEndEntityProfileIds(getAdministrator()));
				Iterator iter = result.iterator();
				while (iter.hasNext()) {
					if (authendentityprofilestring == null) {
						// For ids 1 and 3 the loop builds " endEntityprofileId = 1 OR
						// endEntityprofileId = 3", which is then wrapped in "( " and " )".
						authendentityprofilestring = " endEntityprofileId = "
								+ ((Integer) iter.next()).toString();
					} else {
						authendentityprofilestring += " OR endEntityprofileId = "
								+ ((Integer) iter.next()).toString();
					}
				}
				if (authendentityprofilestring != null) {
					authendentityprofilestring = "( "
							+ authendentityprofilestring + " )";
				}
			}
			return authendentityprofilestring;
		} catch (Exception e) {
			logger.error("", e);
			return null;
		}
	}

	/**
	 * Retorna los datos del Certificate Authority, correspondientes al usuario
	 * administrador utilizado para autenticar.
	 * 
	 * @return authorization string
	 */
	@SuppressWarnings("unchecked")
	private String getCAAuthorizationString() {
		try {
			IAuthorizationSessionRemote authorizationsession = locator
					.getAuthorizationSessionHome();
			// The field is set to an empty string before the loop. With no CAs, the empty string
			// is cached and returned, and later calls skip this block.
			if (authcastring == null) {
				Iterator iter = authorizationsession
						.getAuthorizedCAIds(getAdministrator()).iterator();
				authcastring = "";
				while (iter.hasNext()) {
					if (authcastring.equals("")) {
						// For CA ids 2 and 4 the result is "( " + " caid = 2 OR caid = 4" + " )".
						authcastring = " caid = "
								+ ((Integer) iter.next()).toString();
					} else {
						authcastring += " OR caid = "
								+ ((Integer) iter.next()).toString();
					}
				}
				if (!authcastring.equals("")) {
					authcastring = "( " + authcastring + " )";
				}
			}
			return authcastring;
		} catch (Exception e) {
			logger.error("", e);
			// A failure returns null and leaves the cache unchanged only if it happens before the
			// field is assigned.
			return null;
		}
	}

	/**
	 * Guarda el certificado en formato PKCS12 (P12)
	 * 
	 * @param ks
	 * @param username
	 * @param kspassword
	 * 
	 * @throws Exception
	 */
	private byte[] saveP12Token(KeyStore ks, String username,
			String kspassword) throws Exception {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The keystore's own type decides the output format, and kspassword protects the stored
		// bytes.
		ks.store(outputStream, kspassword.toCharArray());
		byte[] returnByteArray = outputStream.toByteArray();
		outputStream.close();
		return returnByteArray;
	}

	/**
	 * Retorna el administrador especial que se utiliza para conectarse con el
	 * servidor CA.
	 * 
	 * @return administrador especial
	 */
	private Admin getAdministrator() {
		// A new Admin is built on every call, carrying the configured CA address.
		return new Admin(5, CA_URL);
	}
	
	/**
	 * Obtiene un Map con los datos de las CAs registradas en el ES.
	 * 
	 * @param administrator
	 * @return Map { caId : caName }
	 */
	private Map getCAIdToNameMap(Admin administrator) throws Exception {
		// Logs the JNDI provider URL from the locator's context environment before the remote
		// call.
		logger.debug("Buscando el componente caadminsession en ["
				+ EJBCALocator.getInstance().getContext()
						.getEnvironment().get("java.naming.provider.url")
				+ "]");
		return EJBCALocator.getInstance().getCAAdminSessionHome()
				.getCAIdToNameMap(administrator);
	}

	/**
	 * Retorna el identificador de la CA listada.
	 * 
	 * @param administrator
	 *             
	 * @return id asociado a la CA.
	 * @throws Exception
	 */
	private int getCAID(Admin administrator) throws Exception {
		Integer returnValue = null;
		Map caMap = getCAIdToNameMap(administrator);
		Set entrys = caMap.entrySet();
		for (Iterator entrysIterator = entrys.iterator(); entrysIterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) entrysIterator.next();
			// The first entry whose name equals CA_NAME wins. If CA_NAME is null, no entry matches
			// and the method throws below.
			if (entry.getValue().equals(CA_NAME)) {
				returnValue = (Integer) entry.getKey();
				break;
			}
		}
		if (returnValue == null) {
			logger.info("No se puedo encontrar la CA, con caName=" + CA_NAME);
			throw new Exception("Not found CA, with caName=" + CA_NAME);
		}
		return returnValue.intValue();
	}

	/**
	 * Genera el Keystore el cual contendra los certificados generados para el
	 * Usuario.
	 * 
	 * 
	 * @param administrator
	 *            Informacion del administrador.
	 * @param usernameString
	 *            username del usuario.
	 * @param passwordString
	 *            password del keystore.
	 * @param caid
	 *            id de la CA.
	 * @param keylength
	 *            , for generated/RSA keys only.
	 * @param createJKS
	 *            true creates Java keystore, false creates PKCS12 keystore.
	 * @param loadkeys
	 *            , true for old keys otherwise false.
	 * @param savekeys
	 *            , true if old keys should be saved.
	 * 
	 * @return Certificado en formato (P12 o JKS).
	 * @throws Exception
	 */
	private KeyStore generateToken(Admin administrator, String usernameString,
			String passwordString, int caid, int keylength, boolean createJKS,
			boolean loadkeys, boolean savekeys) throws Exception {
		KeyPair rsaKeys = null;
		// When keys are being loaded, the stored key pair is recovered and keylength is ignored.
		// Otherwise a fresh key pair of that length is generated.
		if (loadkeys) {
			IKeyRecoverySessionRemote keyrecoverysession = locator
					.getKeyRecoverySessionHome();
			rsaKeys = keyrecoverysession.keyRecovery(administrator,
					usernameString).getKeyPair();
		} else {
			rsaKeys = KeyTools.genKeys(keylength);
		}
		ISignSessionRemote signsession = locator.getSignSessionHome();
		// The signing session authenticates the user with username and password before it signs
		// the public key.
		X509Certificate cert = (X509Certificate) signsession.createCertificate(
				administrator, usernameString, passwordString, rsaKeys
						.getPublic());
		// The chain of the given CA. Its last element is treated as the root, and its first
		// element as the issuer of the new certificate.
		Certificate[] cachain = (Certificate[]) signsession
				.getCertificateChain(administrator, caid).toArray(
						new Certificate[0]);
		// Only a self-signed root is accepted. Any other root skips this whole block and throws at
		// the end.
		if (CertTools.isSelfSigned((X509Certificate) cachain[cachain.length - 1])) {
			try {
				cachain[cachain.length - 1].verify(cachain[cachain.length - 1]
						.getPublicKey());
			} catch (GeneralSecurityException se1) {
				throw new Exception("RootCA certificate does not verify");
			}
			try {
				// The new certificate must verify against the public key of the first chain
				// element.
				cert.verify(cachain[0].getPublicKey());
			} catch (GeneralSecurityException se1) {
				throw new Exception(
						"Generated certificate does not verify using CA-certificate.");
			}
			// Key recovery data is stored only after both verifications succeed.
			if (savekeys) {
				IKeyRecoverySessionRemote keyrecoverysession = locator
						.getKeyRecoverySessionHome();
				keyrecoverysession.addKeyRecoveryData(administrator, cert,
						usernameString, rsaKeys);
			}
			// The alias is the CN of the subject DN. The username is used when the DN has no CN.
			String alias = CertTools.getPartFromDN(CertTools
					.getSubjectDN(cert), "CN");
			if (alias == null) {
				alias = usernameString;
			}
			KeyStore ks = null;
			if (createJKS) {
				ks = KeyTools.createJKS(alias, rsaKeys.getPrivate(),
						passwordString, cert, cachain);
			} else {
				// No password is given here. saveP12Token applies one when it serializes the
				// keystore.
				ks = KeyTools.createP12(alias, rsaKeys.getPrivate(), cert,
						cachain);
			}
			return ks;
		}
		throw new Exception("RootCA certificate not self-signed");
	}
}
