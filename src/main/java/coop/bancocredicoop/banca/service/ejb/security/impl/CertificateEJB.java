/*
 * Manages an adherent's client certificates through a two-step flow backed by a CA facade and the
 * database. requestCertificate registers an end entity with the CA under a generated user name and
 * random password, stores a pending Certificate row and mails the password. createCertificate
 * later finds that pending row by adherent and upper-cased PC name, asks the CA to issue the
 * certificate, and records its validity dates and order counters. Revocation, deletion, listing
 * and lookup work on the same rows. Every public mutating call writes a TransactionLogEvent that
 * is saved in a finally block, so failures are logged too.
 */
package coop.bancocredicoop.banca.service.ejb.security.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.framework.exceptions.security.ExceedsMaxCertifiablePCException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.security.Certificate;
import com.dorberio.cbank.utils.security.ca.CAFacade;
import com.dorberio.cbank.utils.security.ca.EJBCAFacadeImpl;
import com.dorberio.cbank.web.template.CustomMailTemplate;
import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.banca.service.ejb.schedule.impl.ScheduleServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorServiceLocal;

import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;


/**
 * Stateless session bean exposed both remotely and locally; it holds no per-client state, and each
 * call builds its own CAFacade and log event.
 */
@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@Remote(CertificateService.class)
@Local(CertificateServiceLocal.class)
@RemoteBinding(jndiBinding = "CertificateServiceEJB/remote")
@LocalBinding(jndiBinding = "CertificateServiceEJB/local")
public class CertificateEJB extends PersistenceService implements
		CertificateService, CertificateServiceLocal {

	private static Logger logger = Logger.getLogger(CertificateEJB.class);
	/**
	 * Every query, get, persist and remove in this bean goes through this one persistence context.
	 */
	@PersistenceContext (unitName = "A0")
	EntityManager entityManager;

	@EJB private LoggerServiceLocal loggerEJB;
	@EJB private SegundoFactorServiceLocal segundoFactorEJB;
	@EJB private ScheduleServiceLocal scheduleEJB;
	/**
	 * Used only by revokedCertificate, to mark the container transaction for rollback when
	 * revocation fails.
	 */
	@Resource private SessionContext sessionContext;



	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public byte[] createCertificate(Long idAdherente, String nombrePc,
			String password, Map loggerMap) throws Exception,ExceedsMaxCertifiablePCException {

				// Upper-casing here matches requestCertificate, which stores the name upper-cased,
				// so the pending-request lookup by PC name finds it.
				nombrePc=nombrePc.toUpperCase();

				Long idOperador = (Long) loggerMap.get("operatorId");
				TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
				event.log("adherente-id", idAdherente);
				event.log("certificado-terminal", nombrePc);
		        event.log("descripcion-proceso", "CREACION");
				event.log("operador-id",idOperador);

				logger.debug("Creating Certificate for Adheret id=" + idAdherente
						+ ", pcName=" + nombrePc);

				// The facade is built before the try block, but it is only used after the limit
				// and status checks pass, so no CA call is made for a rejected request.
				CAFacade caFacade = new EJBCAFacadeImpl();
				try{

			        //Finds active certificates for the adherent. If these certificates
			        //reach the adherent's max certifiable pcs an exception is thrown
			        int actives = getActiveCertificatesQuantity(idAdherente);

			        Adherente adherente = (Adherente) get(entityManager,Adherente.class, idAdherente);

			        event.log("certificado-activo", String.valueOf(actives));
			        Integer certificatesQuantity = getCertificatesCount(idAdherente);
			        event.log("cantidad-de-certificados", certificatesQuantity);

		            // Example: with a limit of 3 and 3 active certificates, 3 >= 3 throws; with 2
		            // active, creation continues.
		            if ( actives >= adherente.getMaxCertifiablePcs().intValue() ) {
		                Object []args = {adherente.getMaxCertifiablePcs()};
		                throw new
		                ExceedsMaxCertifiablePCException("security.certificate.exceedsMaxCertifiablePC",args);
		            }

			        //Verift if the certificate is alredy exists and installed. If these
		            // is true then an exception is thrown.
			        checkCertificateNotInstalled(idAdherente, nombrePc);
			        // This row is the pending request that requestCertificate persisted; its
			        // caUser is the CA end entity registered there.
			        Certificate cert = getCertificateSolicited(idAdherente, nombrePc);

			        if(cert == null) {
			            logger.info("No se pudo encontrar las solicitudes de certificados " +
			                        "para el adherente id=" + idAdherente + ", nombrePc=" + nombrePc);
			            // A missing pending request is reported with the bundle key for a wrong CA
			            // user.
			            throw new Exception("security.certificate.wrongCAUser");
			        }

			        //Creates the new certificate
			        byte[] returnByteArray = caFacade.createCertificate(cert.getCaUser(), password);

			        // The validity window comes from the CA itself rather than from local time, so
			        // the stored dates match the issued certificate.
			        Map certInfo = caFacade.getCerticationInfo(cert.getCaUser());
			        // Setting the emission date is what makes checkCertificateNotInstalled reject
			        // a second creation for the same PC.
			        cert.setEmissionDate((java.util.Date)certInfo.get("validFrom"));
			        cert.setExpirationDate((java.util.Date)certInfo.get("validTo"));
			        cert.setIdConnectionInstall(event.getConnectionID());


			        Operador operador = (Operador) get(entityManager,Operador.class, idOperador);
			        cert.setOperadorInstall(operador);
			        // activeOrden is the active count before this certificate: with 2 already
			        // active the new one gets 2.
			        cert.setActiveOrden(new Integer(actives));
			        // historicOrden counts every certificate ever recorded for the adherent plus
			        // this one, e.g. 5 earlier rows give 6.
			        Integer historic = new Integer (certificatesQuantity.intValue()+1);
			        cert.setHistoricOrden(historic);
			        cert.setCertConnectionId(event.getConnectionID());
					/*
			         * Store the certificate, its expiration data, its issuance data.
		             */
			        persist(entityManager,cert);
			        return returnByteArray;
				}
				catch ( Exception e )
	            {
	                logger.error("Message Exception :" + e.getMessage(), e);
	                event.log("error", e.getMessage());
	                // The exception is rethrown unchanged after its message has been added to the
	                // log event.
	                throw e;
	            }
				finally
	            {
	            	 // Saving in finally writes the log whether issuance succeeded or threw.
	            	 event.save(entityManager);
	            }

	}

	/**
	 * Generates a unique user name for the CA usage.
	 * The format is: Adherent id/pcName followed by the current time in milliseconds.
	 * In upper case.
	 * @param idAdherente
	 * @param nombrePc
	 * @return
	 */
	private String getCAUserName(Long idAdherente, String nombrePc) {
		// Example: adherent 42 and PC "pc1" give "42/PC1" followed by the current millisecond
		// count, so repeated requests for the same PC get distinct CA user names.
		String caUserName = idAdherente.toString()+"/"+nombrePc;
		return caUserName.toUpperCase()+Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * The named query is expected to return one row holding a Long count; the current instant is
	 * passed as "today".
	 */
	private Integer getActiveCertificatesQuantity(Long idAdherente)
			throws Exception {

		Integer activeCertificatesQuantity = new Integer(0);
		try{

		    Map parameters = CollectionFactory.createMap();
		    parameters.put("idAdherente",idAdherente);
		    parameters.put("today", new Timestamp(
	                Calendar.getInstance().getTime().getTime()));

		    List  list = select(entityManager,
                  "certificate.consulta.cantidad.activos", parameters);
		    // The Long is converted through its string form, so a count above the int range would
		    // throw NumberFormatException rather than wrap.
		    activeCertificatesQuantity = new Integer((((Long) list.get(0)))
                  .toString());

		    return activeCertificatesQuantity;
		}
		catch ( Exception e )
        {
            logger.error("Message Exception :" + e.getMessage(), e);
            // On failure the exception is rethrown, so the initial zero is never returned.
            throw e;
        }
	}
	/**
	 * Counts all certificate rows of the adherent through a single-Long-result named query;
	 * createCertificate uses it for historicOrden, and the other methods log it.
	 */
	private Integer getCertificatesCount(Long idAdherente)
	throws Exception {

		Integer count = new Integer(0);
		try{

			Map parameters = CollectionFactory.createMap();
			parameters.put("idAdherente",idAdherente);
			List list = select(entityManager,
			"certificate.consulta.cantidad.historicos", parameters);
			count = new Integer((((Long) list.get(0))).toString());

			return count;
		}
		catch ( Exception e )
        {
            logger.error("Message Exception :" + e.getMessage(), e);
            throw e;
        }
	}


	/*
	 * Buscar el certificado solicitado para un adherente con un nombre de pc
	 */
	private Certificate getCertificateSolicited(Long idAdherente, String nombrePc)
			throws Exception {
		List list = null;
		String message = "";
		try {

		    Map parameters = CollectionFactory.createMap();
		    parameters.put("idAdherente",idAdherente);
		    parameters.put("pcName",nombrePc);

		    // The message is prepared before the query runs so that a failure log names the query
		    // and its parameters.
		    message = "Executing NamedQuery="
						        +"certificate.consulta.solicitados.by.pcName"
						        +", paramters="+parameters;

		    list = select(entityManager,
		                  "certificate.consulta.solicitados.by.pcName", parameters);

		    logger.info(message + ".............[ OK ]\n");
	        message = "Commitig";

		}
		catch (Exception e) {
            logger.info(message+".............[ FAIL ]\n");
		    logger.error("Message Exception :" + e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}

		// Only the first row is used; an empty or missing result yields null, which
		// createCertificate turns into the wrongCAUser exception.
		return (list == null) || (list.isEmpty()) ? null : (Certificate) list.get(0);
	}

	/*
	 * Buscar certificado para un adherente con un nombre de pc
	 */
	private Certificate getCertificate(Long idAdherente, String nombrePc)
			throws Exception {
		List list = null;
		try {
		    Map parameters = CollectionFactory.createMap();
		    parameters.put("idAdherente",idAdherente);
		    parameters.put("pcName",nombrePc);
		    // A failed query here is logged but not rethrown, so callers see null, the same as
		    // when no certificate exists.
		    list = select(entityManager,
                    "certificate.search.by.pcName", parameters);
		}
		catch (Exception e) {
		    logger.error("Message Exception :" + e.getMessage(), e);
		}

		return (list == null) || (list.isEmpty()) ? null : (Certificate) list.get(0);
	}


	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void requestCertificate(Long idAdherente, String nombrePc, String email,
			Map loggerMap) throws Exception {

				// Stored upper-cased so that createCertificate, which also upper-cases its input,
				// can match the pending row.
				nombrePc=nombrePc.toUpperCase();

				TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
				event.log("adherente-id", idAdherente);
				event.log("certificado-terminal", nombrePc);
				event.log("email-instalacion", email);
                event.log("descripcion-proceso", "PEDIDO");

				try{

					CAFacade caFacade = new EJBCAFacadeImpl();

		     		//Verifies that no valid (not revoked, not expired) certificate
			        //already exists for the pc. If one is found an Exception is thrown.
			        checkCertificateExistence(idAdherente, nombrePc);

		            Adherente adherente = (Adherente) get(entityManager,Adherente.class, idAdherente);

			        // The subject is assembled by plain concatenation, so a comma in the company
			        // name or PC name ends up inside the DN string unescaped.
			        String dn = "CN="+adherente.getIdMainframe()+" - "+adherente.getRazonSocial()
			        +","+"GIVENNAME"
			        +"="+adherente.getIdMainframe()+","+"L"
			        +"=Buenos Aires,"
			        +"ST"+"=Buenos Aires,"
			        +"C"+"=AR,"
			        +"T"+"="+nombrePc;


			        String userName = getCAUserName(idAdherente, nombrePc);
			        // The same password is given to the CA end entity and mailed to the user;
			        // createCertificate later passes the password it receives to the CA together
			        // with the stored caUser.
			        String password = generatePassword();
	                event.log("certificado-activo", getActiveCertificatesQuantity(idAdherente));
	                event.log("cantidad-de-certificados", getCertificatesCount(idAdherente));

		            // The CA end entity is created before the database row is persisted; if the
		            // persist or anything after it fails, the CA registration has already been
		            // made.
		            caFacade.generateEndEntity(userName, password, dn, email);

			        logger.debug("requestCertificate: Before Create Certificate");
			        /*
		             * Creates a certificate object and persists it in the
		             * database. This saves the request for a certificate.
		             */
			        Certificate certificate = new Certificate();
			        certificate.setCaUser(userName);
			        certificate.setName(nombrePc);
			        certificate.setEmailUsed(email);
			        certificate.setAdherente(adherente);
			        certificate.setRequestedDate(Calendar.getInstance().getTime());
			        // New requests start as not migrated, so revokedCertificate will revoke them
			        // at the CA.
			        certificate.setMigrado(false);

			        persist(entityManager,certificate);
			        segundoFactorEJB.habilitarOperadoresFirmantes(idAdherente);
			        // The mail is sent after the row is persisted and signing operators are
			        // enabled, so a mail failure still fails the call.
			        sendMail(email, nombrePc, password, loggerMap);
			        logger.debug("requestCertificate: After Create Certificate");

				}
				catch ( Exception e )
		        {
		            logger.error("Message Exception :" + e.getMessage(), e);
                    event.log("error", e.getMessage());
		            throw e;
		        }
				finally
	            {
					 // Saved in finally so the request attempt is logged on both success and
					 // failure.
					 event.save(entityManager);
	            }

	}

	/**
	 * Verifies that no valid certificate already exists for the pc.
	 * If one exists and is neither revoked nor expired an Exception is thrown
	 * and the message is put in order to be read from bundle.
     * @param idAdherente
	 * @param nombrePc
	 * @throws Exception
	 */
	private void checkCertificateExistence(Long idAdherente, String nombrePc)
			throws Exception {

	    //The certificate to check
        Certificate certificate = getCertificate(idAdherente, nombrePc);
        /*
         * If the requested certificate is already in the database and its
         * not expired and not revoked, then throw an exception.
         */
        if ((certificate != null) && (!isRevoked(certificate))
                && (!isExpired(certificate))) {
            // A pending request has no expiration date, and isExpired treats that as not expired,
            // so an unfinished request also blocks a new one for the same PC.
            throw new Exception("security.certificate.existingCAUser");
        }
	}

	/*
	 * Verifies if the certificate already exists and is installed in the client.
	 * If so an Exception is thrown
	 * and the message is put in order to be read from bundle.
     * @param idAdherente
	 * @param nombrePc
	 * @throws Exception
	 */
	private void checkCertificateNotInstalled(Long idAdherente, String nombrePc)
			throws Exception {

	    //The certificate to check
        Certificate certificate = getCertificate(idAdherente, nombrePc);
        /*
         * If the requested certificate is already installed on the client then an
         * exception is thrown.
         */
        if ((certificate != null)
                && (certificate.getEmissionDate() != null)) {
            // The emission date is set only when createCertificate issues a certificate, so its
            // presence marks an already issued certificate for this PC.
            throw new Exception("security.certificate.wrongStatusGenerateCertificate");
        }
	}

	/**
	 * A null expiration date counts as not expired; otherwise the date must lie strictly before
	 * now.
	 */
	private boolean isExpired(Certificate certificate) {
	    Date expirationDate = certificate.getExpirationDate();
	    return (expirationDate!=null)?(expirationDate.before(Calendar.getInstance().getTime())):false;
	}

	private boolean isRevoked(Certificate certificateOld) {
		return certificateOld.getRevokedDate() != null;
	}

	private void sendMail(String email, String nombrePc, String password,
			Map loggerMap) throws Exception {
		String date;
		// Formats today's date in Argentine Spanish, e.g. a weekday name such as "lunes" first.
		SimpleDateFormat formatter = new SimpleDateFormat("EEEE d 'de' MMMM 'del' yyyy", new Locale("es","AR"));
		date = formatter.format(Calendar.getInstance().getTime());
		// Capitalizes only the first character, so "lunes ..." becomes "Lunes ..."; an empty
		// formatted string would throw here.
		date = date.substring(0,1).toUpperCase()+date.substring(1);

		MailTemplate template = new CustomMailTemplate("avisoCertificados.html");
		template.setField("ToAddress", email);
		template.setField("Subject", "Clave para Emisión de Certificado");
		template.setField("tag0", date);
		template.setField("tag1", nombrePc);
		template.setField("tag2", password);

		// The operator and adherent for the mail come from loggerMap, not from the request
		// arguments; "adherenteID" must hold a String that parses as a long, or this throws.
		Long operatorId = (Long) loggerMap.get("operatorId");
		Operador operador = (Operador) get(entityManager,Operador.class, operatorId);
		Long adhid = new Long((String) loggerMap.get("adherenteID"));
		Adherente adherente = (Adherente) get(entityManager,Adherente.class, adhid);

		template.setField("tag3", adherente.getIdMainframe());
		template.setField("tag4", adherente.getRazonSocial());
		template.setField("tag5", operador.getName()+" "+operador.getLastName());
		template.setField("tag6", email);

		// This log event is separate from the caller's and is saved immediately, before the mail
		// is handed to the scheduler.
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("email-instalacion", email);
		event.log("certificado-terminal", nombrePc);
		event.save(entityManager);
		// The template is handed to the schedule bean together with loggerMap.
		scheduleEJB.sendMail(template, loggerMap);
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void changeSafeMail(Long idAdherente, String mail, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", idAdherente);
        try
        {
    		Adherente adherente = (Adherente) get(entityManager,Adherente.class, idAdherente);
    		// The previous address is logged before it is overwritten, so the log keeps both
    		// values.
    		event.log("email-instalacion-anterior", adherente.getMail());
    		event.log("email-instalacion-actual", mail);

            adherente.setMail(mail);

		    // The adherent is already managed after get, so persist mainly makes the update
		    // explicit within this transaction.
		    persist(entityManager,adherente);

	    	logger.debug("changeSafeMail: After Store Adherente");
        }
        catch (Exception e)
        {

            logger.error("Message Exception :" + e.getMessage(), e);
            event.log("error", e.getMessage());
            throw e;
        }
        finally
        {
            event.save(entityManager);
        }
	}


	/**
	 * Returns maps built by Certificate.toHashMap instead of entities, covering every certificate
	 * linked to the adherent.
	 */
	@Override
	public List searchAllCertificateFor(Long idAdherente, Map loggerMap) throws Exception {


		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", idAdherente);

		List returnList = CollectionFactory.createList();
		try{
		    Adherente adherente = (Adherente) get(entityManager,Adherente.class, idAdherente);

			Iterator iterator = adherente.getCertificates().iterator();
			setSerializableCertificates(returnList, iterator);
		}
		catch ( Exception e )
        {
            logger.error("Message Exception :" + e.getMessage(), e);
            event.log("error", e.getMessage());
            throw e;
        }
		finally
        {
             event.save(entityManager);
        }
		return returnList;
	}

	/**
	 * Appends one toHashMap result per certificate into the caller's list, in iterator order; an
	 * empty iterator leaves the list unchanged.
	 */
	private void setSerializableCertificates(List returnList,
			Iterator iterator) {
		Certificate cert;
		while(iterator.hasNext()){
			cert = (Certificate) iterator.next();
			returnList.add(cert.toHashMap());
		}
	}

	/**
	 * Draws 20 random bytes and returns their Base64 text without padding.
	 */
	private String generatePassword() throws Exception {

		byte nonce[] = new byte[20];

		Random rand = SecureRandom.getInstance("SHA1PRNG");
	    rand = SecureRandom.getInstance("SHA1PRNG");
	    rand.nextBytes(nonce);

	    // 20 bytes encode to 28 characters, the last being a single "=", and 28 is below the
	    // 76-character line length, so no line separator is inserted.
	    String passwordAux = java.util.Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(nonce) + "\n";
	    // Cutting at the first "=" leaves the 27 data characters; the appended newline is
	    // discarded with it, and "=" never appears earlier because it is not a Base64 data
	    // character.
	    return passwordAux.substring(0,passwordAux.indexOf("="));

	}

	/**
	 * Lists installed certificates through a named query; loggerMap is not used here and no log
	 * event is written.
	 */
	@Override
	public List searchAllInstalledCertificateFor(Long idAdherente, Map loggerMap)throws Exception {
		List returnList = CollectionFactory.createList();
		try {
		    Map parameters = CollectionFactory.createMap();
		    parameters.put("idAdherente",idAdherente);
		    List installedCertificates=select(entityManager,"certificate.consulta.instalados",parameters);
		    setSerializableCertificates(returnList, installedCertificates.iterator());
		}
		catch (Exception e) {
		    logger.error("Message Exception :" + e.getMessage(), e);
		    throw e;
		}
		return returnList;
	}

	/**
	 * Lists pending requests through a named query, converted to maps like the other search
	 * methods; loggerMap is unused.
	 */
	@Override
	public List searchAllRequestedCertificateFor(Long idAdherente, Map loggerMap)
			throws Exception {
		List returnList = CollectionFactory.createList();
		try{
		    Map parameters = CollectionFactory.createMap();
	        parameters.put("idAdherente",idAdherente);

		    List list = select(entityManager, "certificate.consulta.solicitados", parameters);

			setSerializableCertificates(returnList, list.iterator());
		}
		catch ( Exception e )
        {
            logger.error("Message Exception :" + e.getMessage(), e);
            throw e;
        }
		return returnList;
	}


	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void anularCertificate(Long idCertificate, Map loggerMap) throws Exception{

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("id-certificado", idCertificate);
		 event.log("descripcion-proceso", "ANULACION");

		try
        {
			Certificate cert = (Certificate) get(entityManager,Certificate.class, idCertificate);
			// Values are logged while the row still exists, since it is removed below.
			event.log("certificado-activo", cert.getActiveOrden());
			event.log("cantidad-de-certificados", getCertificatesCount(cert.getAdherente().getId()));
			event.log("email-instalacion", cert.getEmailUsed());
			event.log("adherente-id", cert.getAdherente().getId());

			    CAFacade caFacade = new EJBCAFacadeImpl();
			    // The CA user is deleted first; if that call throws, the database row is not
			    // removed.
			    caFacade.deleteUser(cert.getCaUser());
			    remove(entityManager,cert);
        }
        catch (Exception e)
        {
            logger.error("Message Exception :" + e.getMessage(), e);
            event.log("error", e.getMessage());
            throw e;
        }
        finally
        {

             event.save(entityManager);
        }

	}


	/**
	 * Recupera un certificado del adherente.
	 * @param idCertificate
	 * @param loggerMap
	 * @return
	 */
	@Override
	public Map retrieveCertificate(Long idCertificate, Map loggerMap) throws Exception{

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("id-certificado", idCertificate);
		event.log("descripcion-proceso", "OBTENCION");

		try
        {
			// Returns the certificate as a map; the log event records the lookup whether or not it
			// succeeds.
			Certificate certificate =  (Certificate) get(entityManager,Certificate.class, idCertificate);
			event.log("certificado-activo", certificate.getActiveOrden());
			event.log("cantidad-de-certificados", getCertificatesCount(certificate.getAdherente().getId()));
			event.log("email-instalacion", certificate.getEmailUsed());
			event.log("adherente-id", certificate.getAdherente().getId());
			return certificate.toHashMap();
        }
        catch (Exception e)
        {
            logger.error("Message Exception :" + e.getMessage(), e);
            event.log("error", e.getMessage());
            throw e;
        }
        finally
        {
             event.save(entityManager);
        }
	}
	

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void revokedCertificate(Long idCertificate, String motivo, Map loggerMap) throws Exception {

        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("id-certificado", idCertificate);
        event.log("motivo-rechazo", motivo);
        event.log("descripcion-proceso", "REVOCACION");

        try {
             Certificate certificate = (Certificate) get(entityManager,Certificate.class, idCertificate);
             certificate.setCause(motivo);
             Long idOperador = (Long)loggerMap.get("operatorId");


             // An operatorId of 0 means no operator is recorded, so the revoking operator stays
             // unset; the Long is unboxed for this comparison.
             if(idOperador != 0){
                 Operador operador = (Operador) get(entityManager,Operador.class, idOperador);
                 event.log("operador-revocante",operador.getId());
                 certificate.setOperadorRevoked(operador);
             }

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
            // The same instant is logged in dd/MM/yyyy - HH:mm:ss form and stored as the
            // revocation date, which isRevoked later checks.
            Date revokedDate =Calendar.getInstance().getTime();
            event.log("fecha-revocacion",sdf.format(revokedDate));
            event.log("certificado-activo", certificate.getActiveOrden());
            event.log("cantidad-de-certificados", getCertificatesCount(certificate.getAdherente().getId()));
            event.log("email-instalacion", certificate.getEmailUsed());
            event.log("adherente-id", certificate.getAdherente().getId());
            certificate.setRevokedDate(revokedDate);

            // Stores the log event's connection id as the connection of the revocation, mirroring
            // what createCertificate stores for installation.
            certificate.setIdConnectionRevoked(event.getConnectionID());

            // Migrated certificates are revoked only in the database; the CA call is made only for
            // certificates not flagged as migrated.
            if(!certificate.isMigrado()){

                 CAFacade caFacade = new EJBCAFacadeImpl();
                 caFacade.revokedCertificate(certificate.getCaUser());
            }

            persist(entityManager, certificate);
        } catch (Exception e) {
            logger.error("Message Exception :" + e.getMessage(), e);
            event.log("error", e.getMessage());
            // A failed revocation, at the CA or here, leaves the certificate as it was.
            sessionContext.setRollbackOnly();
            throw e;
        } finally {

            event.save(entityManager);
        }

    }


}
